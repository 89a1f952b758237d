/*
 * Lets the user write a comment on an item, or a reply to another user, and sends it as request 39
 * when goBack is called with action 0. The item, seller and reply target come from the "params"
 * map and the "isReply" flag in the starting intent, read in onCreate. On success it returns a
 * DetailActivity.DetailItem, built from the sent comment and the current account, with result code
 * 1, and finishes.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;

import java.util.Date;
import java.util.Map;

public class CommentPushActivity extends BaseActivity
{
	private boolean isReply;
	private String itemId;
	private EditText commentEdit;
	private EasyMap params;
	private String sellerId;

	@Override
	public void goBack(int action)
	{
		if (action == 0)
		{
			String content = commentEdit.getText().toString();
			// Empty text sends nothing; the text is not trimmed, so spaces alone still count as
			// content.
			if (!content.isEmpty())
			{
				NetworkTask task = new NetworkTask(39);
				Comment comment = new Comment();
				comment.setContent(content);
				comment.setBuyerId(ServiceManager.getInstance().getValidAccount().getId());
				comment.setItemId(itemId);
				comment.setSellerId(sellerId);
				// Only replies carry a target user, taken from the "replyId" and "replyName"
				// entries.
				if (isReply)
				{
					comment.setReplyToUserId(params.getString("replyId"));
					comment.setReplyToUserNick(params.getString("replyName"));
				}
				task.putParam("comment", comment);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}	
		}
		super.goBack(action);
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task)
	{
		if (requestCode == 39)
		{
			hideDialog();
			if (task.getCode() == 1)
			{
				Comment comment = (Comment)task.getParam("comment");
				String headUrl = ServiceManager.getInstance().getValidAccount().getHeadUrl();
				String nick = ServiceManager.getInstance().getValidAccount().getNick();
				String content = comment.getContent();
				// The post time is the device's current time when the success reply arrives.
				String postTime = CommonUtils.getFullDateFormat().format(new Date());
				DetailActivity.DetailItem item = new DetailActivity.DetailItem(comment.id, 
												 headUrl, 
												 nick, 
												 content, 
												 postTime, 
												 comment.buyerId, 
												 comment.getReplyToUserNick());
				setResult(1, new Intent().putExtra("result", item));
				finish();
			}
			else
				CommonUtils.showToast(this, task.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_comment_push);
		setTitle("我要评论");
		setRightText("完成");
		commentEdit = (EditText)findViewById(R.id.comment_push_edit);
		// Keys read later are "id", "userid", "replyId" and "replyName".
		params = new EasyMap((Map)getIntent().getSerializableExtra("params")) ;
		isReply = getIntent().getBooleanExtra("isReply", false);
		itemId = params.getString("id");
		sellerId = params.getString("userid");
		if (isReply)
			commentEdit.setHint("回复：" + params.getString("replyName"));
	}
}
