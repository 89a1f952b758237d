/*
 * Shows another user's profile page with a header (portrait, names, counts, follow and message
 * actions) above a pull-to-refresh list with three tabs. onCreate works out the user id and sends
 * request 24. Its answer in onResponse fills the header through initHeader. initHeader selects the
 * first tab, and onRefresh then requests that tab's rows. The tabType field decides which of three
 * backing lists hasItems, getItemCount, getItemArray and getItemView read, and which list a
 * response fills. The refreshing and hasMore flags, shared by onRefresh, onLastItemVisible and
 * onResponse, decide whether a reply replaces or extends a list.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.protocol.models.FindSellingItems;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.protocol.models.GetOtherPosts;
import com.valvarel.feature.yabe.protocol.models.GetUserProfileResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult.OtherPost;
import com.valvarel.feature.yabe.ui.view.JoinPinItemView;
import com.valvarel.feature.yabe.ui.view.OtherPostItemView;
import com.valvarel.feature.yabe.ui.view.SendPinItemView;
import com.valvarel.feature.yabe.utils.CacheUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileActivity extends BaseListActivity {

	private TextView nicknameView, markView, descView, fansView, contentText, followView;

	private String remarkName = "", nickname = "";
	private View messageView;

	/**
	 * Resolves userId in this order: the serialized UserInfo extra, then the "msg_user" string
	 * extra, then the "user_id" query parameter of the intent's data URI. From a UserInfo it
	 * prefers getUser_id() and falls back to its id field. No header view is filled here; that
	 * waits for the reply to request 24.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		headerView = getLayoutInflater().inflate(R.layout.veiw_head_profile, null);
		listView.getRefreshableView().addHeaderView(headerView);
		userInfo = (UserInfo) getIntent().getSerializableExtra("param_userinfo");
		if (userInfo == null) {
			userId = getIntent().getStringExtra("msg_user");
			if (userId == null || TextUtils.isEmpty(userId)) {
				Uri uri = getIntent().getData();
				userId = uri.getQueryParameter("user_id");
			}
		} else {
			if (userInfo.getUser_id() != null) {
				userId = userInfo.getUser_id();
			} else {
				userId = userInfo.id;
			}
		}
		// The remark icon appears only when an account is signed in and its id differs from
		// userId, ignoring case. Otherwise the header's action layout is hidden.
		if (ServiceManager.getInstance().getValidAccount() != null
				&& !ServiceManager.getInstance().getValidAccount().getId().equalsIgnoreCase(userId)) {
			setRightIcon(getResources().getDrawable(R.drawable.ic_remarks));
		} else {
			headerView.findViewById(R.id.action_layout).setVisibility(View.GONE);
		}

		NetworkTask task = new NetworkTask(24);
		task.putParam("to_userid", userId);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
		listView.getRefreshableView().setOnItemClickListener(new ProfileItemClickListener(this));

	}

	/**
	 * Runs only after request 24 succeeds, because it reads userInfo, remarkName and the follow
	 * and fan totals that the reply stored.
	 */
	private void initHeader() {

		introText = (CharSequence) getIntent().getSerializableExtra("userinfo_content");
		portraitView = (ImageView) findViewById(R.id.img_portrait);

		ImageLoader.getInstance().displayImage(userInfo.getHead_pic() + ImageConfig.imageSuffix, portraitView,
				CommonUtils.imageOptions);

		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		nicknameView.setText(userInfo.getNickname());
		markView = (TextView) findViewById(R.id.tv_mark);

		if (!DeviceInfo.isEmpty(remarkName)) {
			markView.setText("(" + remarkName + ")");
		} else {
			markView.setText("");
		}

		descView = (TextView) headerView.findViewById(R.id.tv_desc);
		if (!DeviceInfo.isEmpty(userInfo.getIntroduce())) {
			descView.setVisibility(View.VISIBLE);
			descView.setText(userInfo.getIntroduce());
		} else {
			descView.setVisibility(View.GONE);
		}

		followView = (TextView) headerView.findViewById(R.id.tv_follow);
		String follow_text = String.format(getString(R.string.follow_total), followTotal);
		SpannableString string = new SpannableString(follow_text);
		StyleSpan style = new StyleSpan(Typeface.BOLD);
		// Bolds from index 2 to the end of the formatted text, so its first two characters stay in
		// normal weight. The same StyleSpan object is reused for the fans text below.
		string.setSpan(style, 2, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		followView.setText(string);
		followView.setOnClickListener(this);

		fansView = (TextView) headerView.findViewById(R.id.tv_fans);
		String fan_text = String.format(getString(R.string.fan_total), fansTotal);
		SpannableString fanString = new SpannableString(fan_text);
		fanString.setSpan(style, 2, fanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fansView.setText(fanString);
		fansView.setOnClickListener(this);

		contentText = (TextView) headerView.findViewById(R.id.tv_content);
		contentText.setText(introText);

		followButton = (TextView) headerView.findViewById(R.id.tv_veiw_profile);
		followButton.setOnClickListener(this);
		messageView = headerView.findViewById(R.id.tv_send_message);
		messageView.setOnClickListener(this);
		// no follow/message actions for the system account or for oneself
		if ("100".equalsIgnoreCase(userId) || ServiceManager.getInstance().getValidAccount().getId().equals(userId)) {
			headerView.findViewById(R.id.profile_action_layout).setVisibility(View.INVISIBLE);
		}

		tabViews[0] = (TextView) headerView.findViewById(R.id.tv_share);
		tabViews[1] = (TextView) headerView.findViewById(R.id.tv_join);
		tabViews[2] = (TextView) headerView.findViewById(R.id.tv_send);
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabLayouts[0] = (LinearLayout) headerView.findViewById(R.id.ll_share);
		tabLayouts[1] = (LinearLayout) headerView.findViewById(R.id.ll_join);
		tabLayouts[2] = (LinearLayout) headerView.findViewById(R.id.ll_send);
		// Calling onClick directly selects the first tab, sets tabType to 1 and starts a refresh,
		// so the list loads without a tap.
		onClick(tabViews[0]);

		portraitView.setOnClickListener(new ProfileHeadClickListener(this));
	}

	/**
	 * Each case matches the number of a NetworkTask created in this class, and the reply arrives
	 * through the shared handler.
	 */
	@Override
	protected void onResponse(int what, NetworkTask task) {

		switch (what) {
		case 73:

			listView.onRefreshComplete();
			OtherPostsResult result = (OtherPostsResult) task.getData();

			if (result != null && result.data.list != null) {

				// Results for tab 1 go to otherPosts and all other results go to pagePosts,
				// although the same request code also serves tabs 2 and 4. When refreshing is
				// true, the list is cleared first so a refresh replaces the rows instead of
				// appending.
				if (tabType == 1) {
					if (refreshing) {
						otherPosts.clear();
					}
					if (result.data.list.length == 0) {
						hasMore = false;
					}
					otherPosts.addAll(Arrays.asList(result.data.list));
				} else {
					if (refreshing) {
						pagePosts.clear();
					}
					if (pagePosts.size() == 0) {
						hasMore = false;
					}
					pagePosts.addAll(Arrays.asList(result.data.list));
				}
			} else {
				hasMore = false;
			}

			errorMessage = "";

			refreshAdapter();

			break;

		case 24:

			hideDialog();
			if (task.getCode() != 1) {
				CommonUtils.showToast(ProfileActivity.this, task.getMessage());
			} else {
				GetUserProfileResult profileResult = (GetUserProfileResult) task.getData();
				userInfo = profileResult.data.user;
				remarkName = profileResult.data.link.user.getMarkName();
				nickname = profileResult.data.link.user.getAddressNick();
				followTotal = profileResult.data.followTotal;
				fansTotal = profileResult.data.fansTotal;
				// initHeader must run before updateFollowButton, because followButton is only
				// assigned inside initHeader.
				initHeader();
				updateFollowButton(profileResult);
				// The second request, 55, fills the relationship line only when no text came in
				// through the "userinfo_content" extra.
				if (TextUtils.isEmpty(introText)) {
					NetworkTask userTask = new NetworkTask(55);
					userTask.putParam("link_user_id", userInfo.id);
					userTask.setHandler(handler);
					ServiceManager.getInstance().onResponse(userTask);
				}
			}
			break;
		case 55:
			hideDialog();
			if (task.getCode() == 1) {
				FindItemLineUsersResult find_result = (FindItemLineUsersResult) task.getData();
				// With no shared links, link_type picks the text. For type 1 the address-book
				// nickname, when present, overwrites the nickname text. Any other type leaves
				// introText as it was.
				if (find_result != null && find_result.data != null && (find_result.data.link == null || find_result.data.link.length == 0)) {
					if (find_result.data.link_type == 1) {
						if (!TextUtils.isEmpty(find_result.data.user.nickname)) {
							introText = "TA是你的好友：" + find_result.data.user.nickname;
						}
						if (!TextUtils.isEmpty(find_result.data.user.address_book_nickname)) {
							introText = "TA是你通讯录好友：" + find_result.data.user.address_book_nickname;
						}
					} else if (find_result.data.link_type == 4) {
						introText = "TA是你的邻居";
					} else if (find_result.data.link_type == 0) {
						introText = "TA是陌生人";
					}
				} else {
					if (find_result != null) {
						// lists the shared friends, cut short after the fifth one
						SpannableStringBuilder builder = new SpannableStringBuilder("TA是");
						// Example with 7 links A to G. The loop appends A、B、C、D、E、, then at i = 4
						// cuts the trailing separator and appends 等7位. The result is
						// TA是A、B、C、D、E等7位的好友. With exactly 5 links, i = 4 is the last index, so
						// all five names are listed with no count.
						for (int i = 0; i < find_result.data.link.length; i++) {
							builder.append(find_result.data.link[i].nickname);
							if (i < find_result.data.link.length - 1) {
								builder.append("、");
							}
							if (i > 3 && i < find_result.data.link.length - 1) {
								builder = new SpannableStringBuilder(builder.toString().substring(0, builder.length() - 1));
								builder.append("等");
								builder.append(find_result.data.link.length + "位");
								break;
							}
						}
						builder.append("的好友");
						introText = builder.toString();
					}
				}
				contentText.setText(introText);
			}

			break;
		case 81:
		case 82:
			if (task.getCode() != 1) {
				CommonUtils.showToast(ProfileActivity.this, task.getMessage());
			} else {
				CacheUtils.clearFollowCache(LinkeApplication.instance);
				// A success toggles the local state, since the request sent was chosen from the
				// old isFollowing value: 81 while following, 82 while not. The follow cache is
				// cleared and the shared recommendation entry with the same id is updated to
				// match.
				isFollowing = !isFollowing;
				if (isFollowing) {
					followButton.setBackgroundResource(R.drawable.ic_ta_plusinterest_select);
					followButton.setTextColor(Color.rgb(196, 204, 204));
					followButton.setText("已关注");
					setRecommendSelected(task.getParam("id").toString(), true);
				} else {
					followButton.setBackgroundResource(R.drawable.ic_plusinterest);
					followButton.setTextColor(Color.rgb(252, 86, 42));
					followButton.setText("加关注");
					setRecommendSelected(task.getParam("id").toString(), false);
				}
			}
			break;

		// Holds the rows for tab 3. refreshing decides between replace and append, as in case 73.
		case 101:
			listView.onRefreshComplete();

			FindPostOrdersResult pinResult = (FindPostOrdersResult) task.getData();

			if (pinResult != null && pinResult.data.list != null) {

				if (refreshing) {
					postOrders.clear();
				}
				if (postOrders.size() == 0) {
					hasMore = false;

				}
				postOrders.addAll(Arrays.asList(pinResult.data.list));
			} else {
				hasMore = false;
			}

			errorMessage = "";

			refreshAdapter();

			break;
		}
	}

	UserInfo userInfo;
	private String userId;

	private CharSequence introText;

	/**
	 * Only tabs 1, 3 and 4 have backing lists; any other tabType counts as empty.
	 */
	@Override
	public boolean hasItems() {

		boolean hasItems = true;
		if (tabType == 1) {
			hasItems = otherPosts.size() != 0;
		} else if (tabType == 3) {
			hasItems = postOrders.size() != 0;
		} else if (tabType == 4) {
			hasItems = pagePosts.size() != 0;
		} else {
			hasItems = false;
		}

		return hasItems;
	}

	/**
	 * Wraps the single row at position in a one-element array typed for the current tab. Returns
	 * null for tab types that have no list.
	 */
	public Object[] getItemArray(int position) {

		if (tabType == 1) {
			return new OtherPostsResult.OtherPost[] { otherPosts.get(position) };
		} else if (tabType == 3) {
			return new PostOrder[] { postOrders.get(position) };
		} else if (tabType == 4) {
			return new OtherPostsResult.OtherPost[] { pagePosts.get(position) };
		} else {

			return null;
		}
	}

	@Override
	public Object getItem(int position) {
		return getItemArray(position);
	}

	@Override
	public int getItemCount() {

		if (tabType == 1) {
			return otherPosts.size();
		} else if (tabType == 3) {
			return postOrders.size();
		} else if (tabType == 4) {
			return pagePosts.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean hasMoreItems() {

		return hasMore;
	}

	/**
	 * Nothing happens while a pull refresh is running. Only tab 1 asks for a next page: it starts
	 * at the current otherPosts size and uses a page size of 100, for example offset 100 after one
	 * full page. refreshing is set to false so the reply appends, and the footer spinner is shown
	 * on every tab.
	 */
	@Override
	public void onLastItemVisible() {
		if (!listView.isRefreshing()) {
			if (tabType == 1) {
				NetworkTask task = new NetworkTask(73);
				task.putParam("post", new GetOtherPosts(userId, "2", otherPosts.size() + "", 100 + ""));
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			}
			refreshing = false;
			footerView.showLoading();

		}

	}

	/**
	 * Stores the follow state from the profile reply and styles the button to match. The same two
	 * looks are repeated in case 81/82 of onResponse.
	 */
	private void updateFollowButton(GetUserProfileResult result) {
		if (result.data.isfollow) {
			isFollowing = true;
			followButton.setBackgroundResource(R.drawable.ic_ta_plusinterest_select);
			followButton.setTextColor(Color.rgb(196, 204, 204));
			followButton.setText("已关注");
		} else {
			isFollowing = false;
			followButton.setBackgroundResource(R.drawable.ic_plusinterest);
			followButton.setTextColor(Color.rgb(252, 86, 42));
			followButton.setText("加关注");
		}
	}

	/**
	 * Scans the whole shared ImageConfig.recommendUsers list and sets the flag on every entry
	 * whose id equals the given id, not just the first one.
	 */
	private void setRecommendSelected(String string, boolean selected) {
		for (int i = 0; i < ImageConfig.recommendUsers.size(); i++) {
			FindSysRecoomendResult.RecommendUsers obj = (FindSysRecoomendResult.RecommendUsers) ImageConfig.recommendUsers.get(i);
			if (obj.id.equals(string)) {
				obj.isSelected = selected;
			}
		}
	}

	/**
	 * Stack 0 opens the remark editor. It pre-fills the current remark, or the nickname when there
	 * is no remark. Request code 11 is checked in onActivityResult.
	 */
	@Override
	public void goBack(int stack) {
		super.goBack(stack);
		switch (stack) {
		case 0:
			Intent i = new Intent(this, ModifyRemarkActivity.class);
			String remarkString = remarkName;
			if (DeviceInfo.isEmpty(remarkString)) {
				remarkString = nickname;
			}
			i.putExtra("remark", remarkString);
			i.putExtra("friend_user_id", userId);
			startActivityForResult(i, 11);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 11 updates the remark. An empty remark clears the
		// bracketed label.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			remarkName = data.getStringExtra("remark");
			if (!DeviceInfo.isEmpty(remarkName)) {
				markView.setText("(" + remarkName + ")");
			} else {
				markView.setText("");
			}
		}
	}

	/**
	 * Sends a request only while the list reports isRefreshing, which both a pull and refreshList
	 * produce. Each tab asks for the first page (offset 0). Setting refreshing and hasMore
	 * afterwards makes the reply replace the list and re-enables paging.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (listView.isRefreshing()) {

			if (tabType == 0) {
				NetworkTask task = new NetworkTask(36);
				FindSellingItems items = new FindSellingItems();
				items.sellerId = userId;
				items.status = 1;
				items.visibility = 15;
				items.pageSize = 25;
				items.startRow = 0;
				task.putParam("find_seller_item", items);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			} else if (tabType == 2) {
				NetworkTask task = new NetworkTask(73);
				// The second GetOtherPosts argument picks the post kind for each tab: "1" for tab
				// 2, "2" for tab 1 and "6" for tab 4. Replies for all three arrive as case 73.
				task.putParam("post", new GetOtherPosts(userId, "1", 0 + "", pageSize + ""));
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			} else if (tabType == 1) {
				NetworkTask task = new NetworkTask(73);
				task.putParam("post", new GetOtherPosts(userId, "2", 0 + "", pageSize + ""));
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			} else if (tabType == 3) {
				NetworkTask task = new NetworkTask(101);
				task.putParam("user_id", userId);
				// startRow is never changed here, so tab 3 always asks from row 0.
				task.putParam("startRow", startRow);
				task.putParam("pageSize", pageSize);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);

			} else if (tabType == 4) {
				NetworkTask task = new NetworkTask(73);
				task.putParam("post", new GetOtherPosts(userId, "6", 0 + "", pageSize + ""));
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);

			}

			refreshing = true;
			hasMore = true;

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The follow button sends 81 when already following and 82 otherwise. The button is
		// restyled only after the reply succeeds.
		if (v == followButton) {
			NetworkTask task;
			if (isFollowing) {
				task = new NetworkTask(81);
			} else {
				task = new NetworkTask(82);

			}
			task.setHandler(handler);
			task.putParam("id", userId);
			ServiceManager.getInstance().onResponse(task);
		} else if (v == tabViews[0]) {
			// Each tab click shows only its own underline layout, marks only its own label as
			// selected, and sets tabType (1, 3 or 4) before refreshList. The adapter and the
			// refresh then read the new tab's list.
			tabLayouts[0].setVisibility(View.VISIBLE);
			tabLayouts[1].setVisibility(View.INVISIBLE);
			tabLayouts[2].setVisibility(View.INVISIBLE);

			tabViews[0].setSelected(true);
			tabViews[1].setSelected(false);
			tabViews[2].setSelected(false);
			tabType = 1;
			refreshList();
		} else if (v == tabViews[1]) {
			tabLayouts[0].setVisibility(View.INVISIBLE);
			tabLayouts[1].setVisibility(View.VISIBLE);
			tabLayouts[2].setVisibility(View.INVISIBLE);

			tabViews[1].setSelected(true);
			tabViews[0].setSelected(false);
			tabViews[2].setSelected(false);
			tabType = 3;
			refreshList();
		} else if (v == tabViews[2]) {
			tabLayouts[0].setVisibility(View.INVISIBLE);
			tabLayouts[1].setVisibility(View.INVISIBLE);
			tabLayouts[2].setVisibility(View.VISIBLE);

			tabViews[1].setSelected(false);
			tabViews[0].setSelected(false);
			tabViews[2].setSelected(true);
			tabType = 4;
			refreshList();
		} else if (v == messageView) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userid", userId);
			intent.putExtra("nickname", userInfo.getNickname());
			// The portrait's drawing cache bitmap is passed as the "head" extra, so the chat
			// screen can show the avatar without loading it again.
			ImageView portraitView = (ImageView) headerView.findViewById(R.id.img_portrait);
			portraitView.buildDrawingCache();
			intent.putExtra("head", portraitView.getDrawingCache());
			startActivity(intent);
		} else if (v == fansView) {
			Intent intent = new Intent(this, UserFansActivity.class);
			// The fans screen receives the plain userId under the "user_fans_json" key.
			intent.putExtra("user_fans_json", userId);
			startActivity(intent);
		} else if (v == followView) {
			Intent intent = new Intent(this, UserFollowActivity.class);
			intent.putExtra("link_user_id", userId);
			startActivity(intent);
		}
	}

	// 1: shared posts, 3: joined pins, 4: sent pins
	private int tabType = 1;
	/**
	 * One backing list per tab: otherPosts for tab 1, postOrders for tab 3 and pagePosts for tab
	 * 4. Each is filled by onResponse and read by the adapter methods.
	 */
	private List<OtherPost> otherPosts = new ArrayList<OtherPost>();
	private List<PostOrder> postOrders = new ArrayList<PostOrder>();
	private List<OtherPost> pagePosts = new ArrayList<OtherPost>();

	private View headerView;
	private TextView followButton;
	private TextView[] tabViews = new TextView[3];
	private LinearLayout[] tabLayouts = new LinearLayout[3];
	private ImageView portraitView;
	private boolean isFollowing;

	/**
	 * pageSize sets the first-page size for each tab in onRefresh. It is 100, the same number used
	 * as the literal in onLastItemVisible.
	 */
	private int startRow = 0, pageSize = 100;
	private boolean isLoading = false;
	/**
	 * Set from the profile reply and formatted into the follow and fan labels by initHeader.
	 */
	private int fansTotal, followTotal;

	/**
	 * Redraws the list from the current tab's rows, then starts a refresh so onRefresh fetches
	 * fresh data.
	 */
	private void refreshList() {

		refreshAdapter();
		listView.setRefreshing();

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		View view = null;

		if (tabType == 1) {
			OtherPostItemView viewitem = new OtherPostItemView(this, otherPosts.get(position), false);
			view = viewitem.getView();
		} else if (tabType == 3) {
			JoinPinItemView item = new JoinPinItemView(this, postOrders.get(position));
			view = item.getView();
		} else if (tabType == 4) {
			SendPinItemView item = new SendPinItemView(this, pagePosts.get(position));
			view = item.getView();
		}

		return view;
	}
}
