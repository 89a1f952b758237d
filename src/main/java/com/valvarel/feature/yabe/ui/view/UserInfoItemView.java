/*
 * Row view that shows one user from an AttentionUserResult: setUserInfo loads the avatar with the
 * shared image options, sets the nickname and the relation label, and keeps the record for
 * getUserInfo.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoItemView extends LinearLayout implements
		android.view.View.OnClickListener {

	private CircleImageView avatarView;
	private TextView nicknameView;
	private TextView contentView;

	public UserInfoItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_userinfo_list_item, this);
		avatarView = (CircleImageView) findViewById(R.id.img_portrait);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		contentView = (TextView) findViewById(R.id.tv_content);
	}

	/**
	 * Protocol-model record given to setUserInfo; distinct from the imported model UserInfo
	 * returned by getUser.
	 */
	private com.valvarel.feature.yabe.protocol.models.AttentionUserResult.UserInfo userInfo;

	private UserInfo user;

	public void setUserInfo(
			com.valvarel.feature.yabe.protocol.models.AttentionUserResult.UserInfo userInfo) {
		this.userInfo = userInfo;
		ImageLoader.getInstance().displayImage(
				userInfo.head_pic + ImageConfig.imageSuffix, avatarView,
				CommonUtils.imageOptions);
		// An empty nickname leaves the text view unchanged, so a second call keeps the nickname
		// set by an earlier one.
		if (!TextUtils.isEmpty(userInfo.nickname))
			this.nicknameView.setText(userInfo.nickname);

		// The relation label is set only when a link is present; otherwise the earlier text stays.
		if (userInfo.link != null) {
			contentView.setText(CommonUtils.getRelationLabel(userInfo.link.type));
		}
	}

	public UserInfo getUser() {
		return user;
	}

	public com.valvarel.feature.yabe.protocol.models.AttentionUserResult.UserInfo getUserInfo() {
		return this.userInfo;
	}

	@Override
	public void onClick(View v) {
	}
}
