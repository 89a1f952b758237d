package com.valvarel.feature.yabe.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickSpan extends ClickableSpan {
	final LinkTextBuilder owner;
	final String url;

	LinkClickSpan(LinkTextBuilder owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	/**
	 * Spans are only created when the listener is non-null, so owner.listener is set here.
	 */
	public void onClick(View widget) {
		owner.listener.onLinkClick(this.url);
	}

	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(this.owner.context.getResources().getColor(android.R.color.holo_blue_light));
		// Links draw in holo blue with no underline or shadow.
		ds.setUnderlineText(false);
		ds.clearShadowLayer();
	}
}
