/*
 * Row view for one Comment: bindComment fills the avatar, nickname, content and relative time, and
 * keeps the comment so an avatar tap can open the author's profile. When the comment replies to
 * someone, the content gets a reply prefix and the nickname is coloured.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论 信息 view
 */
public class CommentItemView extends LinearLayout implements
		View.OnClickListener {

	private CircleImageView avatar;
	private TextView timeText;
	private TextView nicknameText;
	private TextView contentText;
	/**
	 * Set by bindComment and null until then, so avatar taps before binding do nothing.
	 */
	private Comment comment;

	public CommentItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_comment_list_small_item, this);
		avatar = (CircleImageView) findViewById(R.id.img_portrait);
		avatar.setOnClickListener(this);
		nicknameText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		timeText = (TextView) findViewById(R.id.tv_time);
	}

	public void bindComment(Comment comment) {
		this.comment = comment;

		// A null head picture loads an empty URI; otherwise the image suffix from ImageConfig is
		// appended to the URL.
		ImageLoader
				.getInstance()
				.displayImage(comment.buyer_head_pic == null ? "" : comment.buyer_head_pic + ImageConfig.imageUrlSuffix,
						avatar, CommonUtils.imageOptions);
		nicknameText.setText(comment.buyer_nickname);
		if (!TextUtils.isEmpty(comment.replyToUserNick)) {
			SpannableString replySpan = new SpannableString(
					"回复："
							+ comment.replyToUserNick
							+ " "
							+ comment.content);
			// The span starts after the three-character prefix and ends one past the nickname, so
			// the following space is coloured too; for nickname "Al" and content "hi" the text is
			// "回复：Al hi" and indices 3 to 6 are coloured.
			replySpan.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.nick_blue)), 3, "回复：".length() + 1
							+ comment.replyToUserNick.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setText(replySpan);
		} else {
			contentText.setText(comment.content);
		}
		// Without a create time the time text keeps whatever it showed before.
		if (comment.createTime != null) {
			String time = CommonUtils.formatTimeAgo(getContext(),
					CommonUtils.parseDate(comment.createTime));
			timeText.setText(time);
		}
	}

	@Override
	public void onClick(View view) {
		if(comment == null)
			return;
		// The profile screen receives the buyer id under the "msg_user" extra.
		getContext().startActivity(new Intent(getContext(), ProfileActivity.class).putExtra("msg_user", comment.getBuyerId()));
	}
}
