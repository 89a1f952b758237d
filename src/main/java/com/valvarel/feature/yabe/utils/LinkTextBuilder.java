package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.valvarel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将文本中的网页链接转成带跳转功能的超连接
 */
public class LinkTextBuilder {
	Context context;
	OnLinkClickListener listener;
	private List<String> links = new ArrayList<String>();
	private String linkLabel = "@网页链接";

	public LinkTextBuilder(Context context, OnLinkClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	private ImageSpan createLinkIcon() {
		Drawable dr = context.getResources().getDrawable(R.drawable.ic_linked);
		dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		return new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
	}

	/**
	 * Each URL is replaced by linkLabel and appended to links in match order. The i-th label must
	 * line up with the i-th stored URL.
	 */
	private String linkifyUrls(String text) {
		// 如果字符中（除可点击URL外）还包含HTML标记，需要先进行Html.fromHtml(text);转换，再解析
		Pattern urlPattern = Pattern.compile("(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))",
				Pattern.CASE_INSENSITIVE);
		Matcher urlMatcher = urlPattern.matcher(text);

		while (urlMatcher.find()) {
			final String prefix = urlMatcher.group().substring(0, 3);
			final String strUrl = prefix.equals("www") ? "http://" + urlMatcher.group() : urlMatcher.group();
			links.add(strUrl);

			// replace swaps every occurrence of the trimmed match, not only this one.
			text = text.toString().replace(urlMatcher.group().trim(), linkLabel);
		}
		return text;
	}

	private ClickableSpan createClickSpan(final String url) {
		return new LinkClickSpan(this, url);
	}

	public SpannableStringBuilder buildLinkedText(final String text) {
		String textReplaced = linkifyUrls(text);
		SpannableStringBuilder style = new SpannableStringBuilder(textReplaced);

		if (listener != null) {
			final int linkLabelLength = linkLabel.length();
			int i, pos = -1;
			for (i = 0; i < links.size(); i++) {
				// Searches from one past the previous label's start, so each label is found once,
				// in order.
				pos = textReplaced.indexOf(linkLabel, ++pos);
				style.setSpan(createClickSpan(links.get(i)), pos, pos + linkLabelLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The icon covers the label's first character.
				style.setSpan(createLinkIcon(), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return style;
	}

	public interface OnLinkClickListener {
		public void onLinkClick(String url);
	}
}
