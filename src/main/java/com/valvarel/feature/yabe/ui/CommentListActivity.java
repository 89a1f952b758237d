/*
 * Lists replies to comments in a pull-to-refresh list and lets the user answer one through a
 * popup. onRefresh sends request 51 when the list is empty, and onResponse fills replies, which
 * backs the count, item and view methods. A row tap opens a CommentPopup and stores the reply in
 * selectedReply. The popup then calls submit, which sends request 39 addressed to that reply's
 * author.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.protocol.models.FindCommentReplyResult;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;
import com.valvarel.feature.yabe.ui.view.CommentReplyItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseListActivity implements CommentPopup.CommentSubmitListener
{
	private CommentPopup replyPopup;
	private FindCommentReplyResult replyResult;
	private List<FindCommentReplyResult.Reply> replies = new ArrayList<FindCommentReplyResult.Reply>();
	/**
	 * Set by each accepted row tap and read by submit, so submit must follow such a tap.
	 */
	private FindCommentReplyResult.Reply selectedReply;
	
	/**
	 * Reuses the recycled view only when it is already a CommentReplyItemView, otherwise builds a
	 * new one on the application context.
	 */
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		CommentReplyItemView itemView;
		if (convertView instanceof CommentReplyItemView)
			itemView = (CommentReplyItemView)convertView;
		else
			itemView = new CommentReplyItemView(getApplication());
		itemView.bindReply(getReply(position));
		return itemView;
	}

	@Override
	public void onLastItemVisible()
	{
	}

	@Override
	public void goBack(int action)
	{
		super.goBack(action);
	}
	
	@Override
	protected void onResponse(int requestCode, NetworkTask task)
	{
		// 51: reply list, 39: reply to a comment
		if (requestCode == 51)
		{
			markLoaded();
			if (task.getCode() == 1)
			{
				replyResult = (FindCommentReplyResult)task.getData();
				// A null result or a null reply array keeps the current list, yet the error text
				// is still cleared and the list redrawn.
				if ((replyResult != null) && (replyResult.data.replies != null))
				{
					// Each load replaces the whole list, because onLastItemVisible does nothing and there
					// are no further pages to append.
					replies.clear();
					for (int i = 0; i < replyResult.data.replies.length; i++)
						replies.add(replyResult.data.replies[i]);
				}
				errorMessage = "";
				refreshAdapter();
			}
			else
			{
				// The old replies stay shown; only the error text changes.
				errorMessage = task.getMessage();
				CommonUtils.showToast(this, task.getMessage());
				refreshAdapter();
			}
			listView.onRefreshComplete();
		}
		else if (requestCode == 39)
		{
			hideDialog();
			if (task.getCode() != 1)
				CommonUtils.showToast(this, task.getMessage());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// With replies already shown, a CommentRefreshTask is posted after 50 ms instead of a
		// request; only an empty list that is actually refreshing loads the first 25 from offset
		// 0.
		if (hasItems())
			listView.postDelayed(new CommentRefreshTask(this), 50);
		else
		{
			if (listView.isRefreshing())
			{
				NetworkTask task = new NetworkTask(51);
				task.putParam("protocol_element", new FindItemFavorite(3, null, null, 0, 25));
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			}	
		}
	}

	public FindCommentReplyResult.Reply getReply(int position)
	{
		return replies.get(position);
	}

	@Override
	public void submit(String content)
	{
		NetworkTask task = new NetworkTask(39);
		Comment comment = new Comment();
		comment.setContent(content);
		comment.setItemId(selectedReply.item_id);
		comment.setSellerId(selectedReply.sellerid);
		comment.setReplyToUserId(selectedReply.from_user_id);
		comment.setReplyToUserNick(selectedReply.nickname);
		task.putParam("comment", comment);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	@Override
	public boolean hasItems()
	{
		return replies.size() != 0;
	}

	@Override
	public int getItemCount()
	{
		return replies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getReply(position);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("最新评论");
		// In the pull-to-refresh library this makes onRefresh run, which performs the first load.
		listView.setRefreshing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A header row shifts adapter positions by one, so with a header the first reply arrives
		// as position 1 and becomes 0.
		if (parent.getAdapter() instanceof HeaderViewListAdapter)
			position--;
		// Ignored while a popup is still open, so the reply being answered cannot change under it;
		// each accepted tap builds a fresh popup.
		if (hasItems() && ((replyPopup == null) || (!replyPopup.isShowing())))
		{
			replyPopup = new CommentPopup(this, this, null);
			replyPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
			selectedReply = getReply(position);
		}
	}
}
