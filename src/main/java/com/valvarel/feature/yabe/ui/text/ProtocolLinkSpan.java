/*
 * A clickable text span that opens the in-app web activity on a fixed protocol page. Its text is
 * drawn in a fixed colour with no underline.
 */
package com.valvarel.feature.yabe.ui.text;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valvarel.feature.yabe.ui.ActivityWeb;

public class ProtocolLinkSpan extends ClickableSpan {
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, ActivityWeb.class);
        // The page address is passed to ActivityWeb under the extra key url.
        intent.putExtra("url", "http://app.example/site/protocol.html");
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(-833024);
        ds.setUnderlineText(false);
    }
}
