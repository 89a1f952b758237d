/*
 * Lists recommended users loaded as task 76 under a header, and lets the user follow or unfollow
 * them as tasks 82 and 81. Loaded users are kept in items and also copied into the shared
 * ImageConfig.recommendUsers. Both lists hold the same objects, so a selection change made by
 * updateSelection shows in both. onResume refills items from the shared list once the adapter
 * exists. Follow replies mark the matching users selected or not and redraw the list, and an empty
 * or failed load shows the empty view instead.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuperFriendActivity extends BaseActivity implements
		ViewHolderAdapter.ViewBinder {
	private List<Object> items = new ArrayList<Object>();
	private View emptyView;
	private ListView listView;
	private ViewHolderAdapter adapter;

	private View.OnClickListener createClickListener(final FindSysRecoomendResult.RecommendUsers recommendUsers,
			final int position) {
		// Returns a SuperFriendItemClickListener bound to this row's user, used for both the
		// avatar and the check icon.
		return new SuperFriendItemClickListener(this, recommendUsers);
	}

	private void loadRecommendations() {
		NetworkTask task = new NetworkTask(76);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	@SuppressLint("InflateParams")
	private void setupList() {
		// The header is added before setAdapter, which older ListView versions require.
		View header = getLayoutInflater().inflate(R.layout.view_superman_head,
				null);
		listView.addHeaderView(header);
		int[] imageViewResIds = { R.id.item_superman_img1,
				R.id.item_superman_img2, R.id.item_superman_img3,
				R.id.item_superman_img4, R.id.item_superman_head,
				R.id.item_superman_check, R.id.item_superman_name,
				R.id.item_superman_content, R.id.item_superman_attention };
		adapter = new ViewHolderAdapter(this, items,
				R.layout.item_superman, null, imageViewResIds, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 关注某个用户
	 * 
	 * @param id
	 *            被关注的用户id
	 */
	void follow(String id) {
		// The id stays in the task params so the reply handler can find the user again.
		NetworkTask task = new NetworkTask(82);
		task.putParam("id", id);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	/**
	 * 取消关注某个用户
	 * 
	 * @param id
	 *            被取消关注的用户id
	 */
	final void unfollow(String id) {
		// Unfollow counterpart of follow, answered as task 81.
		NetworkTask task = new NetworkTask(81);
		task.putParam("id", id);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	public void goBack(int flag) {
		super.goBack(flag);
		if (flag == 0) {
			finish();
		}
	}

	@Override
	protected void onResponse(int taskId, NetworkTask task) {
		switch (taskId) {
		case 82: {
			// Failures show the server message; success marks the user as followed.
			if (task.getCode() != 1) {
				CommonUtils.showToast(this, task.getMessage());
			} else {
				FileUtils.createFileOrFail(CommonUtils.myFriendsDir);
				updateSelection(task.getParam("id").toString(), true);
			}
		}
			break;
		case 81: {
			// Failures show the server message; success marks the user as not followed.
			if (task.getCode() != 1) {
				CommonUtils.showToast(this, task.getMessage());
			} else {
				FileUtils.createFileOrFail(CommonUtils.myFriendsDir);
				updateSelection(task.getParam("id").toString(), false);
			}
		}
			break;
		case 76:
		{
			// The list and adapter are built only when at least one user came back. Otherwise, or
			// on failure, the empty view replaces the list and adapter stays null.
			hideDialog();
			if (task.getCode() == 1) {
				FindSysRecoomendResult result = (FindSysRecoomendResult) task.getData();
				items.addAll(Arrays.asList(result.data.list));
				if(items.size() != 0) {
					setupList();
					// The shared list is replaced with references to the same user objects.
					ImageConfig.recommendUsers.clear();
					ImageConfig.recommendUsers.addAll(items);
				}
				else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		}
	}

	@Override
	public void onBind(View parent, ViewHolderAdapter.ViewHolder vh, Object item,
			int position) {
		// Binds the avatar to image slot 4 and each post's first picture to slot i, hiding the
		// post group when posts is null. Slot 5 shows the follow state, and the third label is
		// empty when followed and reads 关注 otherwise.
		View postsGroup = parent.findViewById(R.id.item_superman_group);
		FindSysRecoomendResult.RecommendUsers recommendUser = (FindSysRecoomendResult.RecommendUsers) item;
		ImageLoader.getInstance().displayImage(recommendUser.head_pic,
				vh.imageViews.get(4), CommonUtils.imageOptions);
		if (recommendUser.posts != null) {
			postsGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < recommendUser.posts.length; i++) {
				ImageLoader.getInstance().displayImage(
						recommendUser.posts[i].first_pic,
						vh.imageViews.get(i), CommonUtils.imageOptions);
			}
		} else {
			postsGroup.setVisibility(View.GONE);
		}
		vh.textViews.get(0).setText(recommendUser.nickname);
		vh.textViews.get(1).setText(
				recommendUser.recommend_reason);
		vh.imageViews.get(5).setSelected(recommendUser.isSelected);
		if (recommendUser.isSelected) {
			vh.textViews.get(2).setText("");
		} else {
			vh.textViews.get(2).setText("关注");
		}
		vh.imageViews.get(4).setOnClickListener(
				createClickListener(recommendUser, position));
		vh.imageViews.get(5).setOnClickListener(
				createClickListener(recommendUser, position));
	}

	/**
	 * 更新指定用户的关注选择状态
	 * @param id 用户id
	 * @param selected 是否关注该用户
	 */
	public void updateSelection(String id, boolean selected) {
		// Every item with that id is updated, not only the first, and then the whole list is
		// redrawn; adapter must already exist.
		for (int i=0; i<items.size(); i++) {
			FindSysRecoomendResult.RecommendUsers recommendUsers = (FindSysRecoomendResult.RecommendUsers) items.get(i);
			if(recommendUsers.id.equals(id)) {
				recommendUsers.isSelected = selected;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_superman);
		setTitle("好友推荐");
		setRightText("完成");
		emptyView = findViewById(R.id.superman_tip);
		listView = (ListView) findViewById(R.id.superman_listview);
		loadRecommendations();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills items from the shared list on each resume once the adapter exists; before a
		// successful load adapter is null and nothing happens.
		if(ImageConfig.recommendUsers.size() > 0 && adapter != null) {
			items.clear();
			items.addAll(ImageConfig.recommendUsers);
			adapter.notifyDataSetChanged();
		}
	}
}
