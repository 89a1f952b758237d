/*
 * Lets the user write a reason for recommending a post, whose image and text arrive as intent
 * extras. When goBack has type 0 and the reason is not empty, request 90 sends a Recommend built
 * from the post id, the user id and the reason. On success a DetailItem describing the new entry
 * is returned with result code 2, a success broadcast is sent and the screen finishes; on failure
 * a toast shows the server message.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Recommend;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class RecommendPushActivity extends BaseActivity {
	private ImageView imageView;
	private TextView contentText;
	private EditText reasonEdit;
	/**
	 * Both come from the id and userid extras as strings and are parsed with Integer.valueOf when
	 * sending, so they must hold decimal integers.
	 */
	private String postId;
	private String userId;

	@Override
	public void goBack(int type) {
		if (type == 0) {
			String content = reasonEdit.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				NetworkTask task = new NetworkTask(90);
				Recommend pushRecommend = new Recommend(); // 把要添加的参数封装
				pushRecommend.setPostId(Integer.valueOf(postId));
				pushRecommend.setUserId(Integer.valueOf(userId));
				pushRecommend.setReason(content);
				task.putParam("post_retweet_json", pushRecommend);// json格式
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				// super.goBack below still runs for every type, after the request has been queued.
				showLoading(-1);
			}
		}
		super.goBack(type);
	}

	@Override
	protected void onResponse(int requestId, NetworkTask task) {
		if (requestId == 90) {// 添加转推
			hideDialog();
			if (task.getCode() == 1) {
				// The Recommend is read back from the task's own parameters and not from response
				// data; its id and user id go into the DetailItem as strings.
				Recommend recommendPush = (Recommend) task
						.getParam("post_retweet_json");

				String userHeadUrl = ServiceManager.getInstance()
						.getValidAccount().getHeadUrl();
				String userNick = ServiceManager.getInstance().getValidAccount()
						.getNick();
				String comment = recommendPush.getReason();
				// The time shown is the device's current time, formatted when the response
				// arrives.
				String time = CommonUtils.getFullDateFormat()
						.format(new Date());

				DetailActivity.DetailItem detailItem = new DetailActivity.DetailItem(recommendPush.getId()
						+ "", userHeadUrl, userNick, comment, time,
						recommendPush.getUserId() + "", null);

				// 把当前的comment进行回传方便detailactivity显示
				Intent data = new Intent();
				data.putExtra("result", detailItem);
				// The caller receives result code 2 with the DetailItem under result.
				setResult(2, data);

				Intent intent = new Intent("com.valvarel.LINK_ACTION_POST_NEW_SUCCESS");
				intent.putExtra("info", "推荐成功！");
				sendBroadcast(intent);
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_recommend_push);
		setTitle("我要推荐");
		setRightText("完成");
		postId = getIntent().getStringExtra("id");
		userId = getIntent().getStringExtra("userid");
		String url = getIntent().getStringExtra("url");
		String content = getIntent().getStringExtra("content");
		reasonEdit = (EditText) findViewById(R.id.recommend_push_edit);
		imageView = (ImageView) findViewById(R.id.recommend_push_img);
		contentText = (TextView) findViewById(R.id.recommend_push_content);
		// With no url the image view is left as laid out.
		if(!TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, imageView,
					CommonUtils.imageOptions);
		}
		contentText.setText(content);
	}

}
