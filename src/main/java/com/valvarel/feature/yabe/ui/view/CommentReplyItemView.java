/*
 * Row view for a comment reply: bindReply loads the reply's first picture and the author's avatar,
 * then fills nickname, content and time. The raw time string is shown first and is replaced by a
 * relative time whenever create_time is present.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.protocol.models.FindCommentReplyResult;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论 信息 view
 */
public class CommentReplyItemView extends LinearLayout implements
		View.OnClickListener {

	private CircleImageView avatar;
	private ImageView pictureView;
	private TextView timeText;
	private TextView nicknameText;
	private TextView contentText;

	public CommentReplyItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_comment_list_item, this);
		avatar = (CircleImageView) findViewById(R.id.img_portrait);
		avatar.setOnClickListener(this);
		pictureView = (ImageView) findViewById(R.id.img_pic);
		nicknameText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		timeText = (TextView) findViewById(R.id.tv_time);
	}

	public void bindReply(FindCommentReplyResult.Reply reply) {
		// Null picture URLs become an empty URI, so the loader always gets a non-null string for
		// both images.
		ImageLoader.getInstance().displayImage(
				reply.first_pic == null ? "" : reply.first_pic, pictureView,
				CommonUtils.imageOptions);
		ImageLoader.getInstance().displayImage(
				reply.head_pic == null ? "" : reply.head_pic, avatar,
				CommonUtils.imageOptions);
		nicknameText.setText(reply.nickname);
		contentText.setText(reply.content);
		timeText.setText(reply.time == null ? "" : reply.time);

		// This overrides the raw time set just above; a null create_time leaves the raw value, or
		// an empty string, in place.
		if (reply.create_time != null) {
			String time = CommonUtils.formatTimeAgo(getContext(),
					CommonUtils.parseDate(reply.create_time));
			timeText.setText(time);
		}
	}

	@Override
	public void onClick(View view) {

	}
}
