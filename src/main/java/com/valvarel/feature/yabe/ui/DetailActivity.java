/*
 * Shows the detail screen for one post. loadIntentData works out the post and owner ids, either
 * from a serialized feed item or from the launch URI's query, and sends a request. onResponse
 * stores the returned post, pictures, comments, retweets and recommended goods, then
 * refreshContent wraps comments and retweets into DetailItem rows. DetailListAdapter lays out a
 * header, a likes/tab row, one page of the active list, an optional load-more footer and a
 * trailing goods block. Clicks go through onClick, onItemClick and the menu callback, and results
 * from child screens come back through onActivityResult with request codes 17, 18 and 19.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.Recommend;
import com.valvarel.feature.yabe.model.RecommendGoods;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.protocol.models.Topic;
import com.valvarel.feature.yabe.ui.view.AutoNewLineLayout;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.ui.view.LoginPopupWindow;
import com.valvarel.feature.yabe.ui.view.MenuPopup;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.JsonUtils;
import com.valvarel.feature.yabe.utils.LinkTextBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Views wired with setOnClickListener(this) reach the onClick override below. This only compiles
 * because BaseActivity supplies the View.OnClickListener type.
 */
@SuppressLint("InflateParams")
public class DetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, MenuPopup.OnMenuItemSelectedListener, LinkTextBuilder.OnLinkClickListener {
	/**
	 * Holds the latest successful post response. It stays null until the first response, and
	 * nearly every view builder, menu and click path dereferences it.
	 */
	GetPostResult postResult;
	/**
	 * Supplies object_id and owner_id as the request parameters. It is rebuilt from the URI query
	 * when no serialized item was passed.
	 */
	FeedUserNewResult.FeedItem feedItem;
	private SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	/**
	 * Created once, in refreshContent on the first successful load. While it is null,
	 * loadIntentData shows the loading dialog.
	 */
	private DetailListAdapter adapter;
	// 最新点赞用户
	private List<UserInfo> likeUsers = new LinkedList<UserInfo>();

	// 当前显示用户的评论
	private List<DetailItem> displayItems = new ArrayList<DetailItem>();
	// 保存推荐的Item
	private List<DetailItem> recommendItems = new ArrayList<DetailItem>();
	// 保存评论的Item
	private List<DetailItem> commentItems = new ArrayList<DetailItem>();
	// 当前显示的是否评论列表
	private boolean showComments;
	// 每页的显示条数
	private int pageSize = 10;

	/** 点击更多喜欢的人 */
	private View.OnClickListener moreLikesListener = new LikeUserClickListener(this);
	/**
	 * A separate Animation instance is kept for the like button and for the collect button, so
	 * each one can carry its own listener.
	 */
	private Animation likeAnimation;
	private Animation.AnimationListener likeAnimListener = new LikeAnimationListener(this);

	private Animation collectAnimation;
	private Animation.AnimationListener collectAnimListener = new GoodsAnimationListener(this);

	/**
	 * Builds the view for one picture entry. A null type is written back into pic as "1". Type "1"
	 * gives a sized image with an optional linked description, "2" gives a product link card, and
	 * any other type leaves picView null.
	 */
	private View createPicView(Pic pic, int position) {
		if (pic.type == null) {
			pic.type = "1";
		}

		View picView = null;
		if (pic.type.equals("1")) {
			picView = getLayoutInflater().inflate(R.layout.view_detail_pic, null);
			final ImageView imageView = (ImageView) picView
					.findViewById(R.id.detail_pic_item);
			TextView descView = (TextView) picView
					.findViewById(R.id.detail_pic_item_content);
			// Size is a "WxH" string. The image is fitted to screen width minus 10dp while keeping
			// the aspect ratio. For example, "800x600" on a 1080px screen where 10dp is 30px gives
			// width 1050 and height 600*1050/800 = 787 (integer division drops the .5).
			if (!DeviceInfo.isEmpty(pic.size)) {
				String[] sizes = pic.size.split("x");
				if (sizes.length == 2) {
					// Both parts must be decimal integers; otherwise Integer.valueOf throws
					// NumberFormatException, and nothing here catches it.
					int width = Integer.valueOf(sizes[0]);
					int height = Integer.valueOf(sizes[1]);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

					if (height > 0 && width > 0) {
						//计算实际显示高度
						Point point = ScreenUtils.getScreenSize(this);
						params.width = point.x - ScreenUtils.dpToPx(this, 10.0F);
						// Multiplying before dividing keeps precision in integer arithmetic.
						params.height = height * (point.x - ScreenUtils.dpToPx(this, 10.0F)) / width;
						imageView.setLayoutParams(params);
					}
				}
			}

			ImageLoader
					.getInstance()
					.displayImage(pic.getUrl(), imageView,
							CommonUtils.imageOptions, new DetailImageSizer(this));
			// The tag holds the index into picItems, which onClick passes to the gallery as the
			// start position.
			imageView.setTag(position);
			imageView.setOnClickListener(this);

			if (!TextUtils.isEmpty(pic.getDescription())) {
				// Link taps in the description are delivered to onLinkClick.
				descView.setText(new LinkTextBuilder(this, this).buildLinkedText(pic
						.getDescription()));
				descView.setMovementMethod(LinkMovementMethod.getInstance());
				descView.setVisibility(View.VISIBLE);
			}
		} else if (pic.type.equals("2")) {
			picView = getLayoutInflater().inflate(R.layout.view_item_link, null);
			ImageView imageView = (ImageView) picView
					.findViewById(R.id.item_link_img);
			TextView nameView = (TextView) picView
					.findViewById(R.id.item_link_title);
			TextView descView = (TextView) picView
					.findViewById(R.id.item_link_price);

			ImageLoader.getInstance().displayImage(pic.getUrl(), imageView,
					CommonUtils.imageOptions);
			// ext_data is parsed as a JSON map, and price is shown divided by 100. For example,
			// "1999" shows "￥19.99". Any parse or number failure is only printed, and the texts
			// keep their layout defaults.
			try {

				EasyMap ext = JsonUtils.parseJsonMap(pic.ext_data);
				String price = ext.getString("price");

				nameView.setText(ext.getString("title"));
				descView.setText("￥" + (Double.valueOf(price) / 100));
			} catch (Exception e) {
				e.printStackTrace();
			}

			imageView.setTag(position);
			imageView.setOnClickListener(this);
			View rightView = (View) picView
					.findViewById(R.id.item_link_right);
			// The right half is tagged with the target URL, which onClick opens in ActivityWeb.
			rightView.setTag(pic.getTarget_url());
			rightView.setOnClickListener(this);
		}

		return picView;
	}

	/**
	 * Shows a topic as "#name#" and tags it with the topic id. onClick's detail_topic case does
	 * nothing with it.
	 */
	private View createTopicView(Topic topic) {
		View topicView = getLayoutInflater()
				.inflate(R.layout.view_detail_topic, null);
		TextView textView = (TextView) topicView
				.findViewById(R.id.detail_topic);
		textView.setText("#" + topic.name + "#");
		textView.setTag(topic.id);
		textView.setOnClickListener(this);
		return topicView;
	}

	/**
	 * items always has two slots. Slot 0 must be non-null; a null slot 1 hides the right half,
	 * which happens for the last row of an odd count. A price of 2550 shows "￥25.5".
	 */
	private View createRecommendRow(RecommendGoods[] items) {
		View rowView = getLayoutInflater().inflate(
				R.layout.view_item_more_recommend, null);
		View left = rowView.findViewById(R.id.more_recommend_left);
		View right = rowView.findViewById(R.id.more_recommend_right);

		ImageView leftImage = (ImageView) rowView
				.findViewById(R.id.more_recommend_left_img);
		TextView leftText = (TextView) rowView
				.findViewById(R.id.more_recommend_left_content);
		TextView leftPrice = (TextView) rowView
				.findViewById(R.id.more_recommend_left_price);

		ImageLoader.getInstance().displayImage(items[0].pic_url, leftImage,
				CommonUtils.imageOptions);
		leftText.setText(items[0].title.trim());
		leftPrice.setText("￥" + items[0].price / 100.0);
		left.setTag(items[0].target_url);
		left.setOnClickListener(this);

		if (items[1] != null) {
			ImageView rightImage = (ImageView) rowView
					.findViewById(R.id.more_recommend_right_img);
			TextView rightText = (TextView) rowView
					.findViewById(R.id.more_recommend_right_content);
			TextView rightPrice = (TextView) rowView
					.findViewById(R.id.more_recommend_right_price);

			ImageLoader.getInstance().displayImage(items[1].pic_url, rightImage,
					CommonUtils.imageOptions);
			rightText.setText(items[1].title.trim());
			rightPrice.setText("￥" + items[1].price / 100.0);

			right.setTag(items[1].target_url);
			right.setOnClickListener(this);
		} else {
			right.setVisibility(View.GONE);
		}
		return rowView;
	}

	/**
	 * Replaces the shown rows with the whole given list and skips paging.
	 */
	private void setDisplayItems(List<DetailItem> list) {
		displayItems.clear();
		displayItems.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Read from the "action_comment" extra. It is only acted on when refreshContent first creates
	 * the adapter.
	 */
	private boolean scrollToComments;

	/**
	 * A serialized "param_post" extra takes precedence. Otherwise the data URI is read: item_id,
	 * falling back to post_id, and seller_id, falling back to user_id. Missing ids show a toast
	 * and finish. onActivityResult calls this again to reload the post.
	 */
	final void loadIntentData() {
		feedItem = (FeedUserNewResult.FeedItem) getIntent().getSerializableExtra("param_post");
		if (feedItem == null) {
			String itemId = getIntent().getData().getQueryParameter("item_id");
			if (TextUtils.isEmpty(itemId)) {
				itemId = getIntent().getData().getQueryParameter("post_id");
			}

			String userId = getIntent().getData().getQueryParameter("seller_id");
			if (TextUtils.isEmpty(userId)) {
				userId = getIntent().getData().getQueryParameter("user_id");
			}

			feedItem = new FeedUserNewResult.FeedItem();
			feedItem.owner_id = userId;
			feedItem.object_id = itemId;

			// 校验
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(itemId)) {
				CommonUtils.showToast(DetailActivity.this, "id不能为空");
				finish();
				return;
			}
		}

		// Captured before the request so that refreshContent can scroll once the rows exist.
		scrollToComments = getIntent().getBooleanExtra("action_comment", false);

		NetworkTask networkTask = null;
		// The request id depends on whether an account is logged in. onResponse handles 68 and 98
		// identically.
		if (ServiceManager.getInstance().getValidAccount() != null) {
			networkTask = new NetworkTask(68);
		} else {
			networkTask = new NetworkTask(98);
		}

		// Both ids must parse as integers; otherwise Integer.valueOf throws before the request is
		// sent.
		networkTask.putParam("id", Integer.valueOf(feedItem.object_id));
		networkTask.putParam("user_id", Integer.valueOf(feedItem.owner_id));
		networkTask.setHandler(handler);
		ServiceManager.getInstance().onResponse(networkTask);

		// The dialog only shows on the first load. Later reloads rely on the swipe indicator, and
		// onResponse calls hideDialog in either case.
		if (adapter == null) {
			showLoading(-1);
		}
	}

	// 加载头部布局
	private View createHeaderView() {
		// Called from getItem(0) every time the list asks for the header, so the header is rebuilt
		// each time. orderLayout and orderFollowText always point at the newest copy.
		View headerView = getLayoutInflater().inflate(R.layout.view_detail_head, null);

		orderLayout = headerView.findViewById(R.id.detail_order);
		// Post type 6 is the only type that shows the order block, its price and its follow
		// button.
		orderLayout.setVisibility(postResult.data.post.getType() == 6 ? View.VISIBLE : View.GONE);
		orderFollowText = (TextView) headerView.findViewById(R.id.detail_order_follow);
		orderFollowText.setOnClickListener(this);
		// 如果是拼单，显示价格
		if (postResult.data.post.getType() == 6) {
			TextView orderText = (TextView) headerView.findViewById(R.id.detail_order_price);
			// The estimate is divided by 100.0; for example, 5000 becomes "￥50.0". The 22dp size
			// span starts at index 1, so the currency sign keeps its default size, while the red
			// span covers the whole string.
			SpannableString priceString = new SpannableString("￥" + postResult.data.post.post_ext_data.estimate_price / 100.0);
			priceString.setSpan(new AbsoluteSizeSpan(22, true), 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderText.append(priceString);
			TextView howText = (TextView) headerView.findViewById(R.id.detail_order_how);
			howText.append(new LinkTextBuilder(this, this).buildLinkedText(postResult.data.post.post_ext_data.buy_channel));
			howText.setMovementMethod(LinkMovementMethod.getInstance());
			// Status 2 disables the follow button and relabels it.
			if (postResult.data.post.getStatus() == 2) {
				orderFollowText.setEnabled(false);
				orderFollowText.setText("已截止");
			}
		}

		CircleImageView pictureView = (CircleImageView) headerView.findViewById(R.id.detail_head_pic);
		TextView nameView = (TextView) headerView.findViewById(R.id.detail_head_name);
		TextView timeView = (TextView) headerView.findViewById(R.id.detail_head_time);
		TextView contentView = (TextView) headerView.findViewById(R.id.detail_head_content);
		TextView relationView = (TextView) headerView.findViewById(R.id.detail_head_relation);

		LinearLayout picGroup = (LinearLayout) headerView.findViewById(R.id.detail_head_list);
		AutoNewLineLayout topicGroup = (AutoNewLineLayout) headerView.findViewById(R.id.detail_topic);

		ImageLoader.getInstance().displayImage(postResult.data.post.getHead_pic(), pictureView, CommonUtils.imageOptions);
		nameView.setText(postResult.data.post.getNickname());
		// 设置关系
		relationView.setText(CommonUtils.getRelationLabel(postResult.data.userLinkMap.linkType));

		timeView.setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(postResult.data.post.getCreate_time())));
		contentView.setText(new LinkTextBuilder(this, this).buildLinkedText(postResult.data.post.getDescription()));
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		pictureView.setTag(postResult.data.post.user_id);
		pictureView.setOnClickListener(this);

		// topics may be null or empty, and in that case the topic row is hidden.
		if (postResult.data.post.topics != null && postResult.data.post.topics.length > 0) {
			for (int i = 0; i < postResult.data.post.topics.length; i++) {
				topicGroup.addView(createTopicView(postResult.data.post.topics[i]));
			}
			topicGroup.setVisibility(View.VISIBLE);
		} else {
			topicGroup.setVisibility(View.GONE);
		}

		// Each picture's array index is passed as its position, which becomes its click tag.
		if (picItems != null && picItems.length > 0) {
			for (int i = 0; i < picItems.length; i++) {
				picGroup.addView(createPicView(picItems[i], i));
			}
		}

		return headerView;
	}

	private View likesLayout;
	TextView collectText;
	TextView likeText;
	private TextView commentText;
	private TextView recommendText;
	private View orderLayout;
	private TextView orderFollowText;

	// 创建喜欢的人
	private View createLikesView() {
		// Rebuilt on every getView for position 1. As a result, the tab highlight and counts
		// follow showComments and postResult after each notifyDataSetChanged.
		View likesView = getLayoutInflater().inflate(R.layout.view_detail_likes, null);
		likesLayout = likesView.findViewById(R.id.detail_likes_like);

		TextView ordersText = (TextView) likesView.findViewById(R.id.detail_likes_orders);
		ordersText.setVisibility(postResult.data.post.getType() == 6 ? View.VISIBLE : View.GONE);
		// The order count is appended after the layout's label.
		ordersText.append("(" + postResult.data.post.order_count + ")");
		ordersText.setOnClickListener(this);

		TextView shareText = (TextView) likesView.findViewById(R.id.detail_likes_recommend);
		// This local variable shadows the commentText field, which is the bottom-bar counter set
		// in bindViews.
		TextView commentText = (TextView) likesView.findViewById(R.id.detail_likes_comment);

		shareText.append(" " + postResult.data.post.retweet_count);
		// 是否显示推荐
		shareText.setSelected(!showComments);

		commentText.append(" " + postResult.data.post.getComment_count());
		// 是否显示评论
		commentText.setSelected(showComments);

		if (commentText.isSelected()) {
			commentText.setTextColor(getResources().getColor(R.color.text_dark));
			commentText.getPaint().setFakeBoldText(true);
		} else {
			commentText.setTextColor(getResources().getColor(R.color.text_grey));
			commentText.getPaint().setFakeBoldText(false);
		}

		if (shareText.isSelected()) {
			shareText.setTextColor(getResources().getColor(R.color.text_dark));
			shareText.getPaint().setFakeBoldText(true);
		} else {
			shareText.setTextColor(getResources().getColor(R.color.text_grey));
			shareText.getPaint().setFakeBoldText(false);
		}

		shareText.setOnClickListener(this);
		commentText.setOnClickListener(this);

		if (likeUsers.size() > 0) {
			TextView titleText = (TextView) likesView.findViewById(R.id.detail_likes_title);
			LinearLayout picGroup = (LinearLayout) likesView.findViewById(R.id.detail_likes_group);
			Point point = ScreenUtils.getScreenSize(this);
			// Avatar slots are the screen width minus 30dp, divided by 40dp, minus one, which
			// leaves room for the "more" icon. For example, with 1080px width, 30dp=90px and
			// 40dp=120px, (990)/120 = 8, minus 1 gives 7 slots.
			int size = (point.x - ScreenUtils.dpToPx(this, 30.0F)) / ScreenUtils.dpToPx(this, 40.0F) - 1;
			titleText.setText(likeUsers.size() + "人喜欢");

			// The slot count is capped at the list size. With 10 likers, 7 avatars plus the more
			// icon are shown; with 5 likers, 5 avatars and no icon.
			size = likeUsers.size() > size ? size : likeUsers.size();
			for (int i = 0; i < size; i++) {
				View userView = getLayoutInflater().inflate(R.layout.view_single_circleimageview, null);
				CircleImageView circleImageView = (CircleImageView) userView.findViewById(R.id.single_civ);
				ImageLoader.getInstance().displayImage(likeUsers.get(i).getHead_pic() + ImageConfig.thumbSuffix,
						circleImageView, CommonUtils.imageOptions);
				// The user id tag routes avatar taps to onClick's default case, which opens
				// ProfileActivity.
				circleImageView.setTag(likeUsers.get(i).getId());
				circleImageView.setOnClickListener(this);
				picGroup.addView(userView);
			}
			// 显示更多
			if (likeUsers.size() > size) {
				View userView = getLayoutInflater().inflate(R.layout.view_single_circleimageview, null);
				CircleImageView circleImageView = (CircleImageView) userView.findViewById(R.id.single_civ);
				circleImageView.setImageResource(R.drawable.ic_more);
				circleImageView.setOnClickListener(moreLikesListener);
				picGroup.addView(userView);
			}

			likesLayout.setVisibility(View.VISIBLE);
		} else {
			likesLayout.setVisibility(View.GONE);
		}
		return likesView;
	}

	// 创建推荐的商品
	private View createRecommendView() {
		View recommendView = getLayoutInflater().inflate(R.layout.view_detail_recommend_goods, null);
		// Goods are paired two per row. Five goods give rows (0,1), (2,3) and (4,null).
		if (recommendGoods != null && recommendGoods.length > 0) {
			LinearLayout rowGroup = (LinearLayout) recommendView.findViewById(R.id.detail_recommend_list);
			for (int i = 0; i < recommendGoods.length; i = i + 2) {
				RecommendGoods[] items = new RecommendGoods[2];
				items[0] = recommendGoods[i];
				if (i + 1 < recommendGoods.length) {
					items[1] = recommendGoods[i + 1];
				}
				rowGroup.addView(createRecommendRow(items));
			}
		} else {
			recommendView.setVisibility(View.GONE);
		}
		return recommendView;
	}

	// 显示删除对话框
	private void showDeleteDialog() {
		// The confirm button's handling lives in DetailActionListener. The message names the post
		// kind according to type 6.
		PromptDialogs.DialogBuilder
				.create(DetailActivity.this, new DetailActionListener(this))
				.setMessage("要删除这个"
						+ (postResult.data.post.getType() == 6 ? "拼单"
						: "分享") + "吗？").setLastButtonText(getString(R.string.delete))
				.setFirstButtonText(getString(R.string.cancel)).create().show();
	}

	// 创建分享菜单
	public List<MenuPopup.MenuItem> shareItems;

	/**
	 * Requires a logged-in account, since getValidAccount() is dereferenced without a check;
	 * goBack checks this first. The two share entries are always added. The owner also gets edit
	 * (when not type 6) and delete (when not type 6, or when order_count is 0).
	 */
	public void buildShareItems() {
		shareItems = new ArrayList<MenuPopup.MenuItem>(2);
		MenuPopup.MenuItem wxSession = new MenuPopup.MenuItem(getString(R.string.share_to_weixin),
				11);
		shareItems.add(wxSession);

		MenuPopup.MenuItem wxTimeline = new MenuPopup.MenuItem(getString(R.string.share_to_wxserrsion),
				12);
		shareItems.add(wxTimeline);

		if (postResult.data.post.user_id.equals(ServiceManager.getInstance()
				.getValidAccount().getId())) {
			// 非订单可以编辑
			if (postResult.data.post.getType() != 6) {
				MenuPopup.MenuItem editItem = new MenuPopup.MenuItem(getString(R.string.edit),
						13);
				shareItems.add(editItem);
			}

			// 若是订单无人跟单则可以删除
			if (postResult.data.post.getType() != 6 || postResult.data.post.order_count == 0) {
				MenuPopup.MenuItem deleteItem = new MenuPopup.MenuItem(getString(R.string.delete),
						14);
				shareItems.add(deleteItem);
			}
		}

		// Account id "100" also gets delete. The check on the last item's id prevents adding
		// delete (14) twice when the owner branch already added it.
		if ("100".equals(ServiceManager.getInstance()
				.getValidAccount().getId())
				&& (shareItems.isEmpty() || shareItems.get(shareItems.size() - 1).id != 14)) {
			MenuPopup.MenuItem deleteItem = new MenuPopup.MenuItem(getString(R.string.delete),
					14);
			shareItems.add(deleteItem);
		}
	}

	@Override
	public void goBack(int id) {
		// For id 0, guests get the login popup and return early. Logged-in users get the menu, and
		// super.goBack(0) still runs afterwards.
		if (id == 0) {
			if (ServiceManager.getInstance().getValidAccount() == null) {
				new LoginPopupWindow(this).showAtLocation(listView,
						Gravity.CENTER, 0, 0);
				return;
			}

			buildShareItems();
			new MenuPopup(DetailActivity.this, shareItems, this).showAtLocation(
					listView, Gravity.CENTER, 0, 0);
		}

		super.goBack(id);
	}

	// 获取所有图片
	private Pic[] picItems;
	// 评论
	private Comment[] comments;
	// 推荐列表
	private Recommend[] retweets;
	// 商品推荐
	private RecommendGoods[] recommendGoods;

	/**
	 * Dispatches on the request id. hideDialog runs first to close any loading dialog opened by
	 * loadIntentData or shareToChannel.
	 */
	@Override
	protected void onResponse(int actionId, NetworkTask networkTask) {
		hideDialog();
		if (actionId == 68
				|| actionId == 98) {
			if (networkTask.getCode() == 1) {
				postResult = (GetPostResult) networkTask.getData();
				// 已删除跳出
				if (postResult.data.post.getStatus() == 0) {
					CommonUtils
							.showToast(getApplicationContext(), "该内容已删除");
					finish();
				}

				picItems = postResult.data.post.item_pics;
				comments = postResult.data.itemCommentList;
				retweets = postResult.data.retweetList;
				recommendGoods = postResult.data.recommendList;

				refreshContent();
				// refreshContent may have just created the adapter, so the notify comes after it.
				adapter.notifyDataSetChanged();
				if (swipeRefresh.isRefreshing()) {
					swipeRefresh.setRefreshing(false);
				}
			} else if (swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(false);
			}
		} else if (actionId == 56
				|| actionId == 42
				|| actionId == 27
				|| actionId == 26) {
			// For these requests only failures matter: they toast the server message. For 42, the
			// failure also clears collectText's selected state.
			if (networkTask.getCode() != 1) {
				if (actionId == 42) {
					collectText.setSelected(false);
				}
				CommonUtils.showToast(DetailActivity.this,
						networkTask.getMessage());
			}
		} else if (actionId == 71
				|| actionId == 80) {
			// 71 and 80 both mean delete: success closes the screen, failure shows the message.
			if (networkTask.getCode() == 1) {
				CommonUtils.showToast(this, "删除成功");

				finish();
			} else {
				CommonUtils.showToast(DetailActivity.this,
						networkTask.getMessage());
			}
		} else if (actionId == 64) {
			// The share param is read back under the same key that shareToChannel stored it. It
			// goes to ShareImageCallback together with the loaded first picture.
			if (networkTask.getCode() == 1) {
				GetShareUrlResult shareResult = (GetShareUrlResult) networkTask
						.getData();
				GetShareUrlParam shareParam = (GetShareUrlParam) networkTask
						.getParam("share_item_json");
				ImageLoader.getInstance().loadImage(
						postResult.data.post.first_pic,
						CommonUtils.imageOptions,
						new ShareImageCallback(this, shareResult, shareParam));
			} else {
				CommonUtils.showToast(DetailActivity.this,
						networkTask.getMessage());
			}
		} else if (actionId == 40) {
			// A successful 40 lowers the comment count and removes the comment whose id matches
			// the request's "id" param. The full comment list is then shown.
			if (networkTask.getCode() == 1) {
				postResult.data.post
						.setComment_count(postResult.data.post
								.getComment_count() - 1);
				String id = (String) networkTask.getParam("id");
				for (int i = 0; i < commentItems.size(); i++) {
					if (commentItems.get(i).id.equals(id)) {
						commentItems.remove(i);
						showComments = true;
						setDisplayItems(commentItems);
					}
				}
			}
		}
	}

	@Override
	public void setNavigationListener(MenuPopup.MenuItem item) {
		if (item.id == 11) {
			shareToChannel(1);
		} else if (item.id == 12) {
			shareToChannel(0);
		} else if (item.id == 13) {
			Intent intent = new Intent(DetailActivity.this,
					SubmitRecommendActivity.class);
			intent.putExtra("postId", postResult.data.post.getId());
			finish();
			startActivity(intent);
		} else if (item.id == 14) {
			showDeleteDialog();
		}
	}

	/**
	 * Sends request 64 with the post, seller, channel and type. onResponse picks the result up
	 * from there.
	 */
	protected void shareToChannel(int shareChannelId) {
		NetworkTask networkTask = new NetworkTask(64);
		GetShareUrlParam shareParam = new GetShareUrlParam();
		shareParam.item_id = postResult.data.post.getId();
		shareParam.seller_id = postResult.data.post.user_id;
		shareParam.share_channel_id = shareChannelId;
		shareParam.type = postResult.data.post.getType();

		networkTask.putParam("share_item_json", shareParam);
		networkTask.setHandler(handler);
		ServiceManager.getInstance().onResponse(networkTask);

		showLoading(-1);
	}

	@Override
	public void onLinkClick(String url) {
		startActivity(new Intent(DetailActivity.this, ActivityWeb.class)
				.putExtra("url", url));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if(requestCode == 18){
				Serializable item = data.getSerializableExtra("result");
				if (item != null) {
					DetailItem recommend = (DetailItem) item;
					postResult.data.post.setComment_count(postResult.data.post.getComment_count().intValue() + 1);
					commentItems.add(0, recommend);
					displayItems.clear();
					displayItems.addAll(commentItems);
					showComments = true;
					adapter.notifyDataSetChanged();
				}
			} else if(requestCode == 17){
				Serializable item = data.getSerializableExtra("result");
				if (item != null) {
					DetailItem recommend = (DetailItem) item;
					postResult.data.post.retweet_count++;
					recommendItems.add(0, recommend);
					displayItems.clear();
					displayItems.addAll(recommendItems);
					showComments = false;
					adapter.notifyDataSetChanged();
					recommendText.setSelected(true);
				}
			}
		} else {
			if (requestCode == 19
					&& resultCode == Activity.RESULT_OK) {
				// 更新view
				loadIntentData();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Guests may still open pictures, switch tabs, open goods and open links. Every other
		// click shows the login popup instead.
		if (view.getId() != R.id.item_link_img
				&& view.getId() != R.id.detail_pic_item
				&& view.getId() != R.id.detail_likes_recommend
				&& view.getId() != R.id.detail_likes_comment
				&& view.getId() != R.id.more_recommend_left
				&& view.getId() != R.id.more_recommend_right
				&& view.getId() != R.id.item_link_right
				&& ServiceManager.getInstance().getValidAccount() == null) {
			new LoginPopupWindow(this).showAtLocation(listView, Gravity.CENTER,
					0, 0);
		} else {
			switch (view.getId()) {
			case R.id.detail_like:
				// These taps only start the animations. Any follow-up is left to the listeners
				// attached in bindViews.
				view.startAnimation(likeAnimation);
				break;
			case R.id.detail_collect:
				view.startAnimation(collectAnimation);
				break;
			case R.id.detail_order_follow:
				startActivityForResult(new Intent(this, FollowOrderActivity.class)
						.putExtra("post_id", postResult.data.post.getId())
						.putExtra("owner_id", postResult.data.post.user_id),
						19);
				break;
			case R.id.detail_likes_orders:
				startActivity(new Intent(this, FollowRecordActivity.class)
						.putExtra("post_id", postResult.data.post.getId())
						.putExtra("owner_id", postResult.data.post.user_id));
				break;
			case R.id.detail_recommend:
				// Selected means already retweeted, either from is_retweet or after a 17 result.
				if (view.isSelected()) {
					CommonUtils.showToast(DetailActivity.this, "无法重复推荐");
				} else {

					startActivityForResult(new Intent(this, RecommendPushActivity.class)
							.putExtra("url", postResult.data.post.first_pic)
							.putExtra("content", postResult.data.post.getDescription())
							.putExtra("id", postResult.data.post.getId())
							.putExtra("userid", postResult.data.post.user_id),17);
				}
				break;
			case R.id.detail_comment:
				EasyMap params = new EasyMap();
				params.put("id", postResult.data.post.getId());
				params.put("userid", postResult.data.post.user_id);

				startActivityForResult(new Intent(this, CommentPushActivity.class)
						.putExtra("params", params),
						18);
				break;
			case R.id.detail_pic_item:
			case R.id.item_link_img:
				Intent intent = new Intent(this, GalleryActivity.class);
				ArrayList<CharSequence> images = new ArrayList<CharSequence>();
				// The gallery receives every picture URL, including link-card entries. The tapped
				// view's index tag is used as the start position.
				for (int i = 0; i < picItems.length; i++) {
					images.add(picItems[i].getUrl());
				}
				intent.putExtra("POSITION", (Integer) view.getTag());
				intent.putCharSequenceArrayListExtra("param_image_urls", images);
				startActivity(intent);
				break;
			case R.id.item_link_right:
			case R.id.more_recommend_left:
			case R.id.more_recommend_right:
				startActivity(new Intent(this, ActivityWeb.class).putExtra("url",
						(String) view.getTag()));
				break;
			case R.id.detail_topic:
				break;
			case R.id.detail_likes_recommend:
				// Switching tabs resets to the first page, taking the smaller of the list size and
				// pageSize.
				showComments = false;
				displayItems.clear();
				displayItems.addAll(recommendItems.subList(0,
						recommendItems.size() > pageSize ? pageSize
								: recommendItems.size()));
				adapter.notifyDataSetChanged();
				break;
			case R.id.detail_likes_comment:
				showComments = true;
				displayItems.clear();
				displayItems.addAll(commentItems.subList(0,
						commentItems.size() > pageSize ? pageSize
								: commentItems.size()));
				adapter.notifyDataSetChanged();
				break;
			// Avatar views carry a user id string tag, which opens that user's profile.
			default:
				startActivity(new Intent(this, ProfileActivity.class).putExtra(
						"msg_user", (String) view.getTag()));
				break;
			}
		}
	}

	/**
	 * showComments is set before loading, so the comment tab is the default. refreshContent reads
	 * collectText, likeText and recommendText, so bindViews must have run before the first
	 * response is handled.
	 */
	@Override
	@SuppressLint({ "InflateParams", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_detail);
		setRightIcon(getResources().getDrawable(R.drawable.icon_more));

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.detail_swiper);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.swipe_a, R.color.swipe_b,
				R.color.swipe_c, R.color.swipe_d);
		listView = (ListView) findViewById(R.id.detail_list);
		showComments = true;
		loadIntentData();
		bindViews();
	}

	/**
	 * Looks up the bottom-bar buttons, routes their clicks to onClick and attaches the like and
	 * collect animations.
	 */
	private void bindViews() {
		// 赞
		likeText = (TextView) findViewById(R.id.detail_like);
		// 收藏
		collectText = (TextView) findViewById(R.id.detail_collect);
		// 评论
		commentText = (TextView) findViewById(R.id.detail_comment);
		// 推荐
		recommendText = (TextView) findViewById(R.id.detail_recommend);
		// 事件绑定
		likeText.setOnClickListener(this);
		collectText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		recommendText.setOnClickListener(this);

		// 动画效果
		likeAnimation = AnimationUtils.loadAnimation(this, R.anim.detail_like);
		likeAnimation.setAnimationListener(likeAnimListener);

		// Uses the same animation resource as the like button, but in its own instance, so the
		// collect listener stays separate.
		collectAnimation = AnimationUtils
				.loadAnimation(this, R.anim.detail_like);
		collectAnimation.setAnimationListener(collectAnimListener);
	}

	/**
	 * Rebuilds the wrapped lists from the stored arrays. like_users, comments and retweets must be
	 * non-null, because Arrays.asList and for-each would throw otherwise. The current tab is kept,
	 * and the list resets to its first page.
	 */
	private void refreshContent() {
		// 更新标题
		setTitle(postResult.data.post.getType() == 6 ? "拼单详情" : "分享详情");

		// 保存喜欢的用户
		likeUsers.clear();
		likeUsers.addAll(Arrays.asList(postResult.data.post.like_users));

		// 将评论包装为Item
		commentItems.clear();
		for (Comment c : comments) {
			commentItems.add(new DetailItem(c.getId(), c.buyer_head_pic, c
					.buyer_nickname, c.content, c.createTime, c
					.buyerId, c.getReplyToUserNick()));
		}

		// 保存转发列表
		recommendItems.clear();
		for (Recommend recommend : retweets) {
			// Numeric ids become strings. replyName is empty, so retweet rows never show a reply
			// prefix.
			recommendItems.add(new DetailItem("" + recommend.getId(), recommend
					.getRetweetUserHeadPic(), recommend.getRetweetUserNickname(),
					recommend.getReason(), recommend.getCreateTime(), "" + recommend
					.getRetweetUserId(), ""));
		}

		// 设置第一页显示内容
		displayItems.clear();
		displayItems
				.addAll(showComments ? commentItems.subList(
						0,
						commentItems.size() > pageSize ? pageSize : commentItems
						.size()) : recommendItems.subList(0, recommendItems
						.size() > pageSize ? pageSize : recommendItems.size()));

		// Runs once only: the first load sets the adapter, the button states, item clicks,
		// scrolling and own-post hiding.
		if (adapter == null) {
			adapter = new DetailListAdapter();
			listView.setAdapter(adapter);

			collectText.setSelected(postResult.data.is_favorite);
			likeText.setSelected(postResult.data.post.isIs_like());
			recommendText.setSelected(postResult.data.post.is_retweet);

			listView.setOnItemClickListener(this);

			// 定位到评论
			if (scrollToComments) {
				// Position 2 is the first list row, so 3 is chosen when rows exist. Otherwise 2 is
				// the goods block.
				listView.setSelection(displayItems.size() > 0 ? 3 : 2);
			}

			// 自己的分享不能二次转发
			if (ServiceManager.getInstance().getValidAccount() != null
					&& ServiceManager.getInstance().getValidAccount().getId()
					.equals(postResult.data.post.user_id)) {
				findViewById(R.id.detail_recommend_view).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row model shared by comments and retweets. It is Serializable so that the push screens can
	 * return a new row as the "result" extra.
	 */
	public static class DetailItem implements Serializable {
		private static final long serialVersionUID = -1993526432687717832L;
		// itemId
		public String id;
		public String url;
		public String name;
		public String content;
		public String time;
		// 作者
		public String ownerId;
		// 回复对象
		public String replyName;

		public DetailItem(String id, String url,
						  String name, String content, String time,
						  String ownerId, String replyName) {
			this.id = id;
			this.url = url;
			this.name = name;
			this.content = content;
			this.time = time;
			this.ownerId = ownerId;
			this.replyName = replyName;
		}
	}

	/**
	 * Only acts for logged-in users on the comment tab. The instanceof check skips the header,
	 * likes, footer and goods positions. Tapping your own comment asks to delete it; tapping
	 * anyone else's opens a reply carrying replyId and replyName, with result code 18.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (ServiceManager.getInstance().getValidAccount() != null) {
			Object itemObject = adapter.getItem(position);
			// 自己的评论删除
			if (showComments && itemObject instanceof DetailItem) {
				DetailItem item = (DetailItem) itemObject;
				if (item.ownerId.equals(ServiceManager.getInstance()
						.getValidAccount().getId())) {
					PromptDialogs.DialogBuilder
							.create(DetailActivity.this,
									new DetailItemDeleteListener(this, item))
							.setMessage("确定删除这条评论吗？").setLastButtonText(getString(R.string.ok))
							.setFirstButtonText(getString(R.string.cancel)).create().show();
				} else {
					// 不能回复自己
					// 如果是回复评论
					EasyMap params = new EasyMap();
					params.put("id", postResult.data.post.getId());
					params.put("userid", postResult.data.post.user_id);
					params.put("replyId", item.ownerId);
					params.put("replyName", item.name);

					startActivityForResult(new Intent(this, CommentPushActivity.class)
							.putExtra("params", params)
							.putExtra("isReply", true),
							18);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// The refresh work runs in DetailRunnable after a 500 ms delay.
		new Handler().postDelayed(new DetailRunnable(this), 500);
	}

	/**
	 * Positions are laid out as: 0 the header, 1 the likes row, then the shown items, then the
	 * footer when more remain, then the goods block last. For example, showing 10 of 23 comments
	 * gives count 14: items at 2–11, the footer at 12 and goods at 13.
	 */
	public class DetailListAdapter extends BaseAdapter {

		/**
		 * Always inflates a new row. The colour span covers only the first two characters, the
		 * reply label, and not the name.
		 */
		private View createItemView(DetailItem item) {
			View rowView = getLayoutInflater().inflate(R.layout.view_detail_item, null);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.detail_item_pic);
			TextView nameView = (TextView) rowView.findViewById(R.id.detail_item_name);
			TextView contentView = (TextView) rowView.findViewById(R.id.detail_item_content);
			TextView timeView = (TextView) rowView.findViewById(R.id.detail_item_time);

			ImageLoader.getInstance().displayImage(item.url, imageView, CommonUtils.imageOptions);
			nameView.setText(item.name);
			if (!TextUtils.isEmpty(item.replyName)) {
				SpannableString replyString = new SpannableString("回复 " + item.replyName);
				replyString.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.nick_blue)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameView.append(" ");
				nameView.append(replyString);
			}
			contentView.setText(item.content);
			timeView.setText(CommonUtils.formatTimeAgo(DetailActivity.this,
					CommonUtils.parseDate(item.time)));

			imageView.setTag(item.ownerId);
			imageView.setOnClickListener(DetailActivity.this);
			return rowView;
		}

		// 加载跟多按钮
		private LoadMoreView footerView = new LoadMoreView(DetailActivity.this);
		// 加载更多处理
		private View.OnClickListener footerClickListener = new ActionClickListener(this);

		// 是否还有更多数据
		private boolean hasMoreItems() {
			// displayItems is kept as a leading slice of the active list, so a size comparison
			// tells whether rows remain.
			if (showComments) {
				return displayItems.size() < commentItems.size();
			} else {
				return displayItems.size() < recommendItems.size();
			}
		}

		// 加载下一页评论或推荐
		final void loadMoreItems() {
			// 显示正在加载
			footerView.showLoading();

			// 计算本页结束位置
			int size = displayItems.size() + pageSize;
			// Appends the next slice. For example, with 10 of 23 shown, size becomes 20 and rows
			// 10–19 are added; the next call caps at 23.
			if (showComments) {
				displayItems
						.addAll(commentItems.subList(
								displayItems.size(),
								size > commentItems.size() ? commentItems.size()
										: size));
			} else {
				displayItems.addAll(recommendItems.subList(displayItems.size(),
						size > recommendItems.size() ? recommendItems.size()
								: size));
			}
			notifyDataSetChanged();
		}

		/**
		 * Adds three fixed positions (header, likes, goods), plus one for the footer while more
		 * rows remain.
		 */
		@Override
		public int getCount() {
			int count = displayItems.size() + 3;
			return hasMoreItems() ? count + 1 : count;
		}

		/**
		 * Returns fresh Views for the fixed positions and a DetailItem for list rows. The footer
		 * is tested before the last position.
		 */
		@Override
		public Object getItem(int position) {
			if (position == 0) {
				return createHeaderView();
			} else if (position == 1) {
				return createLikesView();
			} else {
				// 倒数第二个为加载更多
				if (hasMoreItems() && position == getCount() - 2) {
					footerView.setBackgroundResource(R.color.white);
					footerView.showMore();
					footerView.setOnClickListener(footerClickListener);
					return footerView;
				} else if (position == getCount() - 1) {
					return createRecommendView();
				} else {
					return displayItems.get(position - 2);
				}
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Also refreshes the bottom-bar counters on every call. The like count is likeUsers' size,
		 * not a server field.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			likeText.setText("" + likeUsers.size());
			commentText.setText("" + postResult.data.post.getComment_count());
			recommendText.setText(""+postResult.data.post.retweet_count);
			Object itemObject = getItem(position);
			// Fixed-position Views are returned as-is, and convertView is never reused.
			if (itemObject instanceof View) {
				return (View) itemObject;
			}
			return createItemView((DetailItem) itemObject);
		}

	}


	/** 在喜欢列表中添加或删除自己
	 * @param self 是否喜欢
	 */
	void updateSelfLike(boolean self) {
		// Removes or prepends the current account's entry. A valid account is required. The notify
		// rebuilds the likes row and the counters.
		if (!self) {
			for (UserInfo item : likeUsers) {
				if (item.getId().equals(
						ServiceManager.getInstance().getValidAccount().getId())) {
					likeUsers.remove(item);
					break;
				}
			}
		} else {
			UserInfo likeUser = new UserInfo();
			likeUser.id = ServiceManager.getInstance().getValidAccount().getId();
			likeUser.setUser_id(ServiceManager.getInstance().getValidAccount()
					.getId());
			likeUser.setHead_pic(ServiceManager.getInstance().getValidAccount()
					.getHeadUrl());
			likeUser.setNickname(ServiceManager.getInstance().getValidAccount()
					.getNick());
			likeUsers.add(0, likeUser);
		}

		adapter.notifyDataSetChanged();
	}
}
