/*
 * Shows one topic and its entries. onCreate reads the topic id extra and calls loadTopic, which
 * sends request 87 and shows a loading indicator. onResponse then fills the title, cover image and
 * description, and inflates one card per list entry into cardsLayout. The join view opens
 * SubmitRecommendActivity, prefilled with the title after a login check. The open view toggles the
 * description between 8 and 50 lines.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindTopicsResult;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.ui.view.LoginPopupWindow;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TopicActivity extends BaseActivity {
	/**
	 * Intent extra key for the topic id, passed as a string that must parse as an integer.
	 */
	public static String EXTRA_TOPIC_ID = "TOPICID";

	/**
	 * Starts empty and is set only from a non-empty tag_name; onClick uses its emptiness to decide
	 * whether to check login and attach the topic.
	 */
	private String topicTitle = "";
	private LinearLayout cardsLayout;
	private ImageView topicImage;
	private TextView contentText;
	private TextView joinView;
	private TextView openView;
	private String topicId;

	/**
	 * The paging values are fixed, so each call asks for rows from 0 with page size 100 and no
	 * later page is requested.
	 */
	private void loadTopic(Integer id) {
		NetworkTask task = new NetworkTask(87);
		task.putParam("id", id);
		task.putParam("pageSize", Integer.valueOf(100));
		task.putParam("startRow", Integer.valueOf(0));
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);

		showLoading(-1);
	}

	/**
	 * Inflates one card and fills it; an empty text or URL leaves that view as inflated, so a card
	 * without a picture URL loads no image.
	 */
	@SuppressLint("InflateParams")
	private void addTopicCard(String id, String createId, String topicPicUrl,
			String createNickName, String description, String createPicUrl,
			String itemType) {
		View item = getLayoutInflater().inflate(R.layout.view_topic_card, null);
		ImageView pictureView = (ImageView) item.findViewById(R.id.iv_pic);
		CircleImageView avatarView = (CircleImageView) item
				.findViewById(R.id.img_portrait);
		TextView contentView = (TextView) item.findViewById(R.id.tv_content);
		TextView nicknameView = (TextView) item.findViewById(R.id.tv_nickname);

		if (!TextUtils.isEmpty(topicPicUrl)) {
			ImageLoader.getInstance().displayImage(topicPicUrl, pictureView,
					CommonUtils.imageOptions);
		}

		if (!TextUtils.isEmpty(createNickName)) {
			nicknameView.setText(createNickName);
		}

		if (!TextUtils.isEmpty(createPicUrl)) {
			// The avatar URL gets ImageConfig.avatarSuffix appended, while the card picture URL is
			// used as given.
			ImageLoader.getInstance().displayImage(
					createPicUrl + ImageConfig.avatarSuffix, avatarView,
					CommonUtils.imageOptions);
		}

		if (!TextUtils.isEmpty(description)) {
			contentView.setText(description);
		}

		// Avatar and card taps go to separate listeners: the avatar one gets the creator's id,
		// picture and nickname, the card one the item type, item id and creator id.
		avatarView.setOnClickListener(new TopicUserClickListener(this,
				createId, createPicUrl, createNickName));
		item.setOnClickListener(new TopicItemClickListener(this, itemType, id,
				createId));

		cardsLayout.addView(item);
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task) {
		if (requestCode == 87) {
			// The indicator is hidden for every 87 reply, failed ones included; a code other than
			// 1 changes nothing else.
			hideDialog();
			if (task.getCode() == 1) {
				FindTopicsResult result = (FindTopicsResult) task.getData();
				int count = result.data.list.length;

				if (!TextUtils.isEmpty(result.data.topic.tag_name)) {
					topicTitle = result.data.topic.tag_name;
					setTitle(topicTitle);
				}
				if (!TextUtils.isEmpty(result.data.topic.pic_url)) {
					ImageLoader.getInstance().displayImage(
							result.data.topic.pic_url + ImageConfig.coverSuffix,
							topicImage, CommonUtils.imageOptions);
					joinView.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(result.data.topic.description)) {
					contentText.setText(result.data.topic.description);
					// Example: a 12-line description is clipped to 8 and the open view shown; a
					// 5-line one hides the open view.
					if (contentText.getLineCount() > 8) {
						contentText.setMaxLines(8);
						openView.setVisibility(View.VISIBLE);
					} else {
						openView.setVisibility(View.GONE);
					}
				}

				for (int i = 0; i < count; i++) {
					addTopicCard(result.data.list[i].id,
							result.data.list[i].user_id,
							result.data.list[i].first_pic,
							result.data.list[i].nickname,
							result.data.list[i].description,
							result.data.list[i].head_pic,
							result.data.list[i].type);
				}
			}
		} else if (requestCode == 82) {
			if (task.getCode() == 1) {
				// Success deletes CommonUtils.myFriendsDir, and any other code toasts the server
				// message; request 81 below is handled the same way.
				FileUtils.deleteFilePath(CommonUtils.myFriendsDir);
				// 需要刷新关注人列表
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		} else if (requestCode == 81) {
			if (task.getCode() == 1) {
				FileUtils.deleteFilePath(CommonUtils.myFriendsDir);
				// 需要刷新关注人列表
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == joinView) {
			Intent intent = new Intent(this, SubmitRecommendActivity.class);
			// With no title the intent is sent bare and no login check is made; with a title, a
			// logged-out user gets the login popup instead.
			if (!TextUtils.isEmpty(topicTitle)) {
				if (ServiceManager.getInstance().getValidAccount() == null) {
					// 界面未登录，弹出对话框
					ScrollView scrollView = (ScrollView) findViewById(R.id.main);
					LoginPopupWindow loginPop = new LoginPopupWindow(this);
					loginPop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
					// Returning here skips super.onClick, which every other path calls.
					return;
				}

				ArrayList<String> list = new ArrayList<String>();
				list.add(topicTitle);
				intent.putStringArrayListExtra("topic", list);
			}
			startActivity(intent);
		} else if (v == openView) {
			// The shown label picks the direction: "展开更多描述..." expands to 50 lines and relabels to
			// "收缩"; any other label collapses to 8.
			if ("展开更多描述...".equals(openView.getText())) {
				contentText.setMaxLines(50);
				openView.setText("收缩");
			} else {
				contentText.setMaxLines(8);
				openView.setText("展开更多描述...");
			}
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_topic);

		cardsLayout = (LinearLayout) findViewById(R.id.ll_cards);
		topicImage = (ImageView) findViewById(R.id.iv_topic);
		contentText = (TextView) findViewById(R.id.tv_content);
		joinView = (TextView) findViewById(R.id.tv_join);
		openView = (TextView) findViewById(R.id.tv_open);
		topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
		joinView.setOnClickListener(this);
		openView.setOnClickListener(this);
		// A missing or empty extra loads nothing; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(topicId)) {
			loadTopic(Integer.valueOf(topicId));
		}
	}
}
