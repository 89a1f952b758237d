/*
 * Shows one second-hand item as a pull-to-refresh list: a header view with seller, title,
 * description and prices sits above rows for the item's pictures, then an option bar for likes,
 * favourites and the comment count, then the comments. The item comes from an intent extra or from
 * a deep-link URI, and requestDetail fetches it with request 35 for a signed-in account or 99 for
 * a guest. Every network reply arrives in onResponse, which switches on the request id and updates
 * the shared fields itemResult, comments, likeUsers and commentTotal before calling
 * notifyDataSetChanged on DetailAdapter. A submitted bid (18) goes through an address check (9)
 * when it is a first bid, then onBidSubmitted reloads the detail with firstLoad cleared so
 * comments and like users are not appended twice. Likes, favourites, comments, sharing and
 * deletion each send their own NetworkTask from click or menu handlers.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FindBuyerBidsResult;
import com.valvarel.feature.yabe.protocol.models.FindCommentsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.protocol.models.GetItemResult;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.protocol.models.ItemBidJson;
import com.valvarel.feature.yabe.protocol.models.OfferPriceRequestParam;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.ui.view.CommentItemView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.ui.view.PromptDialogs.DialogBuilder;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.ui.view.LoginPopupWindow;
import com.valvarel.feature.yabe.ui.view.MenuPopup;
import com.valvarel.feature.yabe.ui.view.MenuPopup.MenuItem;
import com.valvarel.feature.yabe.ui.view.PicItemView;
import com.valvarel.feature.yabe.ui.view.UserProfilePopup;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDetailNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, CommentPopup.CommentSubmitListener, MenuPopup.OnMenuItemSelectedListener, PromptDialogs.ChoiceCallback,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * The item being shown; requests need only its item_id and seller_id, which is why a deep link
	 * can build one from two query parameters.
	 */
	MixedGoods goods;
	/**
	 * 显示评论回复对象
	 */
	Comment replyTarget;
	/**
	 * Bottom comment box; its hint reads "回复：<nickname>" while replyTarget is set, and submit
	 * resets it.
	 */
	EditText commentInput;
	/**
	 * 头部视图
	 */
	private View headerView;
	/**
	 * 头部有关喜欢、收藏和评论信息的optionBar
	 */
	private View headerOptionBar;
	private ImageView favIcon;
	private ImageView likeIcon;
	Dialog deleteDialog;
	/**
	 * Comments shown after the option bar row. DetailAdapter indexes straight into this list, so
	 * every change is followed by notifyDataSetChanged; newly posted comments go to index 0.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	/**
	 * Last successful detail reply; null until request 35 or 99 succeeds. Several click paths read
	 * itemResult.data directly, so they depend on the detail having loaded.
	 */
	private GetItemResult itemResult;
	private View likerButton;
	private Button moreGoodsButton;
	private Button bidInputButton;
	private EditText bidMemo;
	private EditText bidPrice;
	private TextView offerPriceButton;
	private TextView orgPriceView;
	/**
	 * Set true when a pull-to-refresh starts and false when a comment page comes back empty or
	 * without a list.
	 */
	private boolean hasMore = false;
	/**昵称view***/
	private TextView nicknameView;
	private TextView linkTypeView;
	/**
	 * From the "action_comment" extra; together with pointComment it makes the detail reply scroll
	 * to that comment.
	 */
	private boolean scrollToComment = false;
	public List<MenuItem> menuItems;
	/**
	 * Set by onRefresh so that reply 41 replaces the comment list instead of extending it.
	 */
	private boolean refreshing;
	private PullToRefreshListView listView;
	private DetailAdapter adapter;
	private Comment pointComment;
	private PopupWindow bidPopup;
	private Button sendButton;
	private CircleImageView portraitView;
	private TextView descView;
	private TextView titleView;
	private Pic[] pics;
	private String errorMessage;
	private LoadMoreView loadingDialog;
	private FindCommentsResult commentsResult;
	/**
	 * Server total from the comment pager, changed by one on each local add or delete; only the
	 * delete path shows it in the comment title.
	 */
	private int commentTotal;
	/**
	 * Optional "anchor" extra: "like" scrolls to the like area, any other non-empty value scrolls
	 * one row further.
	 */
	private String anchor;
	private View shareButton;
	private View saveButton;
	private View chatButton;
	/**
	 * True once this screen has placed a bid, so reopening the bid popup is treated as a
	 * modification, the same as bidStatus 1.
	 */
	private boolean bidChanged = false;
	private ArrayList<UserInfo> likeUsers = new ArrayList<UserInfo>();
	/**
	 * Guards the copying of comments and like users from a detail reply; onBidSubmitted clears it
	 * before reloading so the lists are not filled twice.
	 */
	private boolean firstLoad = true;
	private int selectedCommentPos;
	/**
	 * Own comment chosen for deletion in onItemClick; reply 40 removes the list entry with the
	 * same id.
	 */
	private Comment selectedComment;

	/***
	 * 宝贝的展示图片，简介，中间的操作选项和评论
	 */
	private class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows are all pictures first, then the single option bar, then the comments. With 3
			// pictures and 2 comments the count is 3 + 2 + 1 = 6.
			return (itemResult != null && itemResult.data.itemsPic != null ? itemResult.data.itemsPic.length : 0) + comments.size() + 1; //加1为中间的操作选项
		}

		@Override
		public Object getItem(int position) {
			// Continuing the example: positions 0 to 2 return pictures, 3 returns the option bar,
			// and 4 and 5 become comments.get(0) and get(1) after subtracting picLength + 1.
			int picLength = itemResult != null && itemResult.data.itemsPic != null ? itemResult.data.itemsPic.length : 0;
			if (position < picLength) {
				return itemResult.data.itemsPic[position];
			} else if (position == picLength) {
				// createHeaderView inflates the bar only once and refreshes its like and comment
				// labels on each call, so each lookup of this row updates them.
				return createHeaderView();
			} else {
				return comments.get(position - picLength - 1);
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row type follows the class of getItem's result; convertView is reused only when
			// it is already the needed view class, otherwise a fresh view is built.
			if (getItem(position) instanceof Pic) {
				PicItemView picItemView;
				if (convertView instanceof PicItemView) {
					picItemView = (PicItemView) convertView;
				} else {
					picItemView = new PicItemView(ProductDetailNewActivity.this);
				}
				// The binder gets the whole pics array and the row position besides the single
				// Pic, plus goods and the same 3 that the like and favourite requests send.
				picItemView.bind((Pic) getItem(position), pics, ProductDetailNewActivity.this, position, goods, 3);
				return picItemView;
			} else if (getItem(position) instanceof Comment) {
				CommentItemView commentItemView;
				if (convertView instanceof CommentItemView) {
					commentItemView = (CommentItemView) convertView;
				} else {
					commentItemView = new CommentItemView(ProductDetailNewActivity.this);
				}
				commentItemView.bindComment((Comment) getItem(position));
				return commentItemView;
			} else if (getItem(position) instanceof View) {
				// The option bar is one shared view returned as is; it never goes through
				// convertView reuse.
				return (View) getItem(position);
			} else {
				return null;
			}
		}

	}

	/**
	 * Receives the "finish" broadcast; registered at the end of onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver detailFinishReceiver = new ProductDetailFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_product_detail);

		// An intent extra supplies the whole item; without it the screen was opened from a URI and
		// the ids come from its query string.
		goods = (MixedGoods) getIntent().getSerializableExtra("param_product");
		anchor = getIntent().getStringExtra("anchor");
		if (goods == null) {
			// item_id falls back to post_id, and below seller_id falls back to user_id, when the
			// first name is absent or empty.
			String viewItemId = getIntent().getData().getQueryParameter("item_id");
			if (TextUtils.isEmpty(viewItemId)) {
				viewItemId = getIntent().getData().getQueryParameter("post_id");
			}
			String viewSellerId = getIntent().getData().getQueryParameter("seller_id");
			if (TextUtils.isEmpty(viewSellerId)) {
				viewSellerId = getIntent().getData().getQueryParameter("user_id");
			}
			goods = new MixedGoods();
			goods.seller_id = viewSellerId;
			goods.item_id = viewItemId;
			// Both ids are required; if one is missing the activity finishes here, before
			// initViews, the detail request and the receiver registration run.
			if (TextUtils.isEmpty(viewSellerId) || TextUtils.isEmpty(viewItemId)) {
				CommonUtils.showToast(this, "id不能为空");
				finish();
				return;
			}
		}

		scrollToComment = getIntent().getBooleanExtra("action_comment", false);
		// Comment to scroll to once the detail arrives; found in comments with indexOf.
		pointComment = (Comment) getIntent().getSerializableExtra("pointObj");
		setRightIcon(getResources().getDrawable(R.drawable.icon_more));

		// Views must exist before requestDetail, because its reply binds straight into them.
		initViews();

		requestDetail();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish");
		registerReceiver(detailFinishReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(detailFinishReceiver);
		} catch (IllegalArgumentException e) {
			// onCreate returned before registering the receiver
		}
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void goBack(int actionId) {
		// The menu is rebuilt on every open so the favourite entry matches the current
		// is_favorite. Guests get the login popup instead of the menu.
		if (actionId == 0) {
			if (ServiceManager.getInstance().getValidAccount() == null) {
				new LoginPopupWindow(this).showAtLocation(listView,
						Gravity.CENTER, 0, 0);
				return;
			}
			buildMenuItems(this, goods);
			MenuPopup popup = new MenuPopup(this, menuItems, this);
			popup.showAtLocation(listView, Gravity.CENTER, 0, 0);
		}
		// The base handler runs for every action id, including 0 after the menu has been shown.
		super.goBack(actionId);
	}

	@Override
	protected void onResponse(int requestId, NetworkTask task) {
		// Each case handles the reply to the NetworkTask of the same request id created elsewhere
		// in this class; hideDialog closes the loading view opened by showLoading(-1).
		switch (requestId) {
		// Address list fetched after a first successful bid. An empty or missing list only brings
		// a reminder toast, and the detail is reloaded whatever the result code.
		case 9:
			hideDialog();
			if (task.getCode() == 1) {
				GetAllAddResult addResult = (GetAllAddResult) task.getData();
				if (addResult == null || addResult.data.list == null || addResult.data.list.length == 0) {
					CommonUtils.showToast(this, "您还没有设置收货地址，请到设置中添加");
				}
			}
			onBidSubmitted();
			break;
		// Bid reply. A modified bid (offerDialogPending) reloads at once; a first bid first asks
		// for the address list (9), whose reply then does the reload.
		case 18:
			hideDialog();
			if (task.getCode() == 1) {
				if (offerDialogPending) {
					onBidSubmitted();
				} else {
					NetworkTask getAddTask = new NetworkTask(9);
					getAddTask.setHandler(this.handler);
					ServiceManager.getInstance().onResponse(getAddTask);
					showLoading(-1);
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// The buyer's existing bids; the first entry pre-fills the popup's price and remark.
		case 23:
			hideDialog();
			if (task.getCode() == 1) {
				FindBuyerBidsResult result = (FindBuyerBidsResult) task.getData();
				if (result.data.list != null && result.data.list.length > 0) {
					bidPrice.setText(CommonUtils.formatPrice(result.data.list[0].bid_price));
					bidMemo.setText(result.data.list[0].buyer_remark);
				}
			}
			break;
		// Detail reply for the account (35) and guest (99) variants. Status 2 swaps in the empty
		// layout and hides the title bar's right side; any other status binds the header and fills
		// the lists.
		case 35:
		case 99:
			hideDialog();
			if (task.getCode() == 1) {
				itemResult = (GetItemResult) task.getData();
				if (itemResult.data.item.getStatus() == 2) {
					findViewById(R.id.product_detail_layout).setVisibility(View.GONE);
					findViewById(R.id.nothing_layout).setVisibility(View.VISIBLE);
					titleBar.rightContainer.setVisibility(View.INVISIBLE);
				} else {
					findViewById(R.id.product_detail_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.nothing_layout).setVisibility(View.GONE);
					titleBar.rightContainer.setVisibility(View.VISIBLE);
					bindItemDetail();
					// The offer button shows when bidStatus is non-zero and the signed-in viewer
					// is not the seller.
					if (itemResult.data.bidStatus != 0 && !itemResult.data.item.getSellerId().equals(ServiceManager.getInstance().getValidAccount().getId())) {
						offerPriceButton.setVisibility(View.VISIBLE);
					} else {
						offerPriceButton.setVisibility(View.GONE);
					}
					// Comments are copied only on the first load; reloads after a bid keep the
					// list already held.
					for (int start = 0; start < itemResult.data.itemCommentList.length; start++) {
						if (firstLoad) {
							comments.add(itemResult.data.itemCommentList[start]);
						}
					}
					adapter.notifyDataSetChanged();
				}
				if (scrollToComment && pointComment != null && pics != null) {
					// Scroll example: with 3 pictures and the target comment at index 1 of
					// comments, row 3 + 2 + 1 + 1 = 7 is selected.
					listView.getRefreshableView().setSelection(pics.length + 2 + 1 + comments.indexOf(pointComment));
				} else if (listView != null && pics != null && !TextUtils.isEmpty(anchor)) {
					// With 3 pictures, the "like" anchor selects row 5 and any other anchor row 6.
					listView.getRefreshableView().setSelection(pics.length + (anchor.equals("like") ? 2 : 3));
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Comment page from a pull-to-refresh. A refresh clears the list first, an empty page ends
		// hasMore, and the title counts the comments now held rather than the pager total.
		case 41:
			loadingDialog.showMore();
			if (task.getCode() == 1) {
				commentsResult = (FindCommentsResult) task.getData();
				if (commentsResult != null && commentsResult.data != null && commentsResult.data.list != null) {
					if (refreshing) {
						comments.clear();
					}
					if (commentsResult.data.list.length == 0) {
						hasMore = false;
					}
					for (int i = 0; i < commentsResult.data.list.length; i++) {
						comments.add(commentsResult.data.list[i]);
					}
					commentTotal = commentsResult.data.pager.total;

					if (headerOptionBar != null) {
						if (itemResult == null || comments.size() == 0)
							headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
						else {
							headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);
							((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText(comments.size() + "人评论");
						}
					}
				} else {
					hasMore = false;
				}
				// errorMessage is cleared on success and holds the server message on failure.
				errorMessage = "";
				adapter.notifyDataSetChanged();
			} else {
				errorMessage = task.getMessage();
				CommonUtils.showToast(this, task.getMessage());
				adapter.notifyDataSetChanged();
			}
			// Ends the pull-to-refresh animation on both success and failure.
			listView.onRefreshComplete();
			break;
		// A posted comment. The reply lacks the author's display data, so nickname, avatar and a
		// creation time formatted now are filled from the current account before it goes to the
		// top of the list.
		case 39:
			hideDialog();
			if (task.getCode() == 1) {
				Comment comment = (Comment) task.getData();
				comment.buyer_nickname = ServiceManager.getInstance().getValidAccount().getNick();
				comment.buyer_head_pic = ServiceManager.getInstance().getValidAccount().getHeadUrl();
				comment.createTime = CommonUtils.getFullDateFormat().format(new Date());
				comments.add(0, comment);
				commentTotal++;

				if (headerOptionBar != null) {
					if (itemResult == null || comments.size() == 0)
						headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
					else {
						headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);
						((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText(comments.size() + "人评论");
					}
				}

				adapter.notifyDataSetChanged();
				listView.getRefreshableView().setSelection(listView.getChildCount() + 1);
				// Tells other screens that a comment was added, with the item id carried in the
				// URI query.
				sendBroadcast(new Intent("com.valvarel.LINK_ACTION_COMMENT_ADD", Uri.parse("firstlinkapp://post.example/itemdetial/comment?item_id=" + comment.itemId)));
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Comment deleted. The entry is found by selectedComment's id, and the title then shows
		// commentTotal, already reduced by one.
		case 40:
			hideDialog();
			if (task.getCode() == 1) {
				commentTotal--;
				for (int j = 0; j < comments.size(); j++) {
					// The deleted comment is the one onItemClick kept in selectedComment. It is
					// matched by id so that a shifted list still finds it.
					Comment commentDeleted = selectedComment;
					if (comments.get(j).id.equals(commentDeleted.id)) {
						comments.remove(j);
						adapter.notifyDataSetChanged();
					}
				}
				if (headerOptionBar != null) {
					if (itemResult == null || comments.size() == 0)
						headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
					else {
						headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);
						((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText(commentTotal + "人评论");
					}
				}
				// The item id comes from the task's own "itemId" parameter.
				sendBroadcast(new Intent("com.valvarel.LINK_ACTION_COMMENT_DELETE", Uri.parse("firstlinkapp://post.example/itemdetial/comment?item_id=" + (String) task.getParam("itemId"))));
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Favourite added. is_favorite is updated so that the next buildMenuItems and save-button
		// click offer removal instead.
		case 42:
			hideDialog();
			if (task.getCode() == 1) {
				itemResult.data.is_favorite = true;
				if (favIcon != null) {
					favIcon.setImageResource(R.drawable.ic_favorite_selected);
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Favourite removed; the flag and icon go back so the next action is an add.
		case 56:
			hideDialog();
			if (task.getCode() == 1) {
				itemResult.data.is_favorite = false;
				if (favIcon != null) {
					favIcon.setImageResource(R.drawable.ic_favorite_nomal);
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Item deleted; a success toast is shown and the screen closes. Case 79 below does the
		// same.
		case 59:
			hideDialog();
			if (task.getCode() == 1) {
				CommonUtils.showToast(this, "删除成功");
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Seller relationship reply; the profile popup opens over the portrait only when the reply
		// carries a user.
		case 55:
			hideDialog();
			if (task.getCode() == 1) {
				FindItemLineUsersResult result = (FindItemLineUsersResult) task.getData();
				if (result.data.user != null) {
					UserInfo linkUser = new UserInfo();
					linkUser.setNickname(result.data.user.nickname);
					linkUser.setHeadurl(result.data.user.head_pic);
					UserProfilePopup popup = new UserProfilePopup(this, portraitView, result.data);
					popup.showAtLocation(portraitView, Gravity.CENTER, 0, 0);
				}
			}
			break;
		case 79:
			hideDialog();
			if (task.getCode() == 1) {
				CommonUtils.showToast(this, "删除成功");
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		// Share link reply. The channel id sent by shareToWechat picks the target: 10 posts to a
		// chat session, any other value to the timeline. Title and description come from the
		// loaded item.
		case 64:
			hideDialog();
			if (task.getCode() == 1) {
				GetShareUrlResult shareUrlResult = (GetShareUrlResult) task.getData();
				GetShareUrlParam param = (GetShareUrlParam) task.getParam("share_item_json");
				if (param.share_channel_id == 10) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrlResult.data.url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = itemResult.data.item.getTitle();
					msg.description = itemResult.data.item.getDesc();
					IWXAPI api = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds gives each request its own transaction
					// string.
					req.transaction = System.currentTimeMillis() + "";
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// The thumbnail is the first picture, loaded off the UI thread before the send.
					PostDetailNewActivity.sendReqWithThumb(api, req, itemResult.data.item.getFirstPicUrl());
				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrlResult.data.url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = itemResult.data.item.getTitle();
					msg.description = itemResult.data.item.getDesc();
					IWXAPI api = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = System.currentTimeMillis() + "";
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					PostDetailNewActivity.sendReqWithThumb(api, req, itemResult.data.item.getFirstPicUrl());

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server for a share URL; the WeChat message is only built once reply 64 arrives.
	 * Callers pass 11 for the timeline and 10 for a chat session.
	 */
	private void shareToWechat(int wxSceneId) {
		NetworkTask task = new NetworkTask(64);
		GetShareUrlParam param = new GetShareUrlParam();
		param.item_id = goods.item_id;
		param.seller_id = goods.seller_id;
		param.share_channel_id = wxSceneId;
		task.putParam("share_item_json", param);
		task.setHandler(this.handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	/**
	 * Picks request 35 when an account is signed in and 99 otherwise; onResponse handles both in
	 * one case.
	 */
	private void requestDetail() {
		NetworkTask task;
		if (ServiceManager.getInstance().getValidAccount() != null) {
			task = new NetworkTask(35);
		} else {
			task = new NetworkTask(99);
		}
		task.putParam("id", goods.getId());
		task.putParam("sellerId", goods.seller_id);
		task.setHandler(this.handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	/**
	 * Fills the header view from itemResult. The header texts, prices and flag are set only when
	 * the item has at least one picture.
	 */
	private void bindItemDetail() {
		pics = itemResult.data.itemsPic;
		// Like users are copied only on the first load, like the comments.
		for (int i = 0; itemResult.data.item_like_users != null && i < itemResult.data.item_like_users.length; i++) {
			if (firstLoad) {
				likeUsers.add(itemResult.data.item_like_users[i]);
			}
		}
		if (pics != null && pics.length > 0) {

			/**时间**/
			String link = CommonUtils.getRelationLabel(itemResult.data.userLinkMap.linkType);
			// The relation label is blanked when the seller's id is "100".
			link = itemResult.data.userLinkMap.user != null && "100".equalsIgnoreCase(itemResult.data.userLinkMap.user.id) ? "" : link;
			// The line reads as the relative update time, a dot, then the relation label.
			linkTypeView.setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(itemResult.data.item.update_time)) + "·" + link);
			String prefix = "[闲置]";
			prefix += " ";
			String art = prefix + itemResult.data.item.getTitle();
			titleView.setText(art);
			descView.setMovementMethod(LinkMovementMethod.getInstance());
			if (TextUtils.isEmpty(itemResult.data.item.getDesc())) {
				descView.setVisibility(View.GONE);
			} else {
				descView.setText(itemResult.data.item.getDesc());
			}

			nicknameView.setText(itemResult.data.userLinkMap.user.getNickname());

			ImageLoader.getInstance().displayImage(itemResult.data.userLinkMap.user.getHead_pic() + ImageConfig.thumbSuffix, portraitView, CommonUtils.imageOptions);
			setTitle("闲置详情");
			// bidStatus 1 means this user has already bid, so the offer button switches to the
			// modify label.
			if (itemResult.data.bidStatus == 1) {
				offerPriceButton.setVisibility(View.VISIBLE);
				offerPriceButton.setText("修改出价");
			}

			// The price line is rebuilt from empty: the purchase price part only when non-zero,
			// then the bid count appended, so bidTotal 3 adds "已有3人出价"; with both zero the view is
			// hidden.
			orgPriceView.setText("");
			if (itemResult.data.item.original_price != 0) {
				orgPriceView.setText("购入价：￥" + CommonUtils.formatPrice(itemResult.data.item.original_price) + "  ");
			}
			if (itemResult.data.bidTotal != 0) {
				orgPriceView.setText(orgPriceView.getText().toString() + "已有" + itemResult.data.bidTotal + "人出价");
			}
			if (itemResult.data.item.original_price == 0 && itemResult.data.bidTotal == 0) {
				orgPriceView.setVisibility(View.GONE);
			}

			// Status 0 shows the stopped-selling tag; otherwise stock 0 shows the sold tag; in
			// other cases the flag image is left unchanged.
			if (itemResult.data.item.getStatus() == 0) {
				((ImageView) headerView.findViewById(R.id.ic_flag)).setImageResource(R.drawable.tag_stopselling);
			} else if (itemResult.data.item.getStock() == 0) {
				((ImageView) headerView.findViewById(R.id.ic_flag)).setImageResource(R.drawable.tag_sold);
			}

		}
	}

	/**
	 * True when the bid popup was opened for an existing bid; reply 18 then skips the address
	 * check.
	 */
	private boolean offerDialogPending = false;

	/**
	 * The popup is built once and reused; later calls only show it again.
	 */
	private void showBidPopup() {
		if (bidPopup == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.view_bid_popup, null);
			bidMemo = (EditText) view.findViewById(R.id.bid_memo);
			bidPrice = (EditText) view.findViewById(R.id.bid_price);
			// The existing bid is fetched (23) only when the popup is first built and the item
			// already carries this user's bid.
			if (itemResult != null && itemResult.data.bidStatus == 1) {
				NetworkTask task = new NetworkTask(23);
				ItemBidJson param = new ItemBidJson();
				param.item_id = goods.getId();
				param.page_size = 25;
				param.start_row = 0;

				task.putParam("item_bid_json", param);
				task.setHandler(this.handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}

			bidPrice.addTextChangedListener(new BidPriceWatcher(this));
			bidInputButton = (Button) view.findViewById(R.id.bid_input);
			bidInputButton.setOnClickListener(this);
			// The popup is focusable so its EditText fields receive keyboard input.
			bidPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			bidPopup.setAnimationStyle(R.style.AnimBottom);
			bidPopup.setFocusable(true);
			// 设置背景颜色
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			bidPopup.setBackgroundDrawable(dw);
			// Resize mode lets the keyboard shrink the popup instead of covering the price field.
			bidPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}
		bidPopup.showAtLocation((View) findViewById(R.id.pd_main), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 刷新喜欢头部信息
	 */
	private void refreshLikeHeader() {
		// Expects every child of the like header to be a CircleImageView slot; called from
		// createHeaderView and after each like toggle.
		final ViewGroup likeHeader = (ViewGroup) headerOptionBar.findViewById(R.id.ll_like_header);

		if (itemResult != null && likeUsers != null) {
			// All slots are cleared first so avatars of users no longer in likeUsers disappear.
			for (int a = 0; a < likeHeader.getChildCount(); a++) {
				CircleImageView imgv = (CircleImageView) likeHeader.getChildAt(a);
				imgv.setImageResource(R.drawable.transparent);
			}

			int i = 0;
			for (; i < likeUsers.size(); i++) {
				// At most six avatars are shown, in slots 0 to 5.
				if (i >= 6) {
					break;
				}
				CircleImageView imgv = (CircleImageView) likeHeader.getChildAt(i);
				ImageLoader.getInstance().displayImage(likeUsers.get(i).getHead_pic() + ImageConfig.thumbSuffix, imgv, CommonUtils.imageOptions);
				imgv.setOnClickListener(this);
				// The tag is read back by onClick's img_portrait branch to open that user's
				// profile.
				imgv.setTag(likeUsers.get(i));
			}

			// With more than six likers, the slot at index i + 1, that is 7, gets the more icon.
			if (i == 6 && likeUsers.size() > 6) {
				CircleImageView imgv = (CircleImageView) likeHeader.getChildAt(i + 1);
				imgv.setImageResource(R.drawable.ic_more);
				imgv.setOnClickListener(this);
			}
			if (itemResult.data.is_like)
				likeIcon.setImageResource(R.drawable.ic_praise_selected);
			else
				likeIcon.setImageResource(R.drawable.ic_praise_nomal);

			if (itemResult.data.is_favorite) {
				favIcon.setImageResource(R.drawable.ic_favorite_selected);
			} else {
				favIcon.setImageResource(R.drawable.ic_favorite_nomal);
			}
			// The title shows the server's itemLikeCount, not the size of likeUsers.
			if (likeUsers.size() != 0) {
				headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.VISIBLE);
				((TextView) headerOptionBar.findViewById(R.id.tv_like_title)).setText(itemResult.data.itemLikeCount + "人点赞");
			} else {
				headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.GONE);
			}
		} else {
			// Without a detail reply the like row stays hidden.
			headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.GONE);

		}

	}

	/**
	 * Updates the screen first and then sends the request, 27 to unlike and 26 to like. item_id
	 * and seller_id must be numeric strings, or Integer.valueOf and Long.valueOf throw
	 * NumberFormatException.
	 */
	private void toggleLike() {

		View likeAllView = headerOptionBar.findViewById(R.id.ll_like_all);
		TextView likeTitle = ((TextView) headerOptionBar.findViewById(R.id.tv_like_title));
		if (itemResult.data.is_like) {
			//喜欢 => 不喜欢
			itemResult.data.is_like = false;
			if (likeIcon != null)
				likeIcon.setImageResource(R.drawable.ic_praise_nomal);
			int itemLikeCount = itemResult.data.itemLikeCount;
			itemResult.data.itemLikeCount--;
			// The count is read before the decrement: from 1 it drops to 0 and the like row is
			// hidden.
			if (itemLikeCount == 1) {
				likeAllView.setVisibility(View.GONE);
			} else {
				likeAllView.setVisibility(View.VISIBLE);
				likeTitle.setText(itemResult.data.itemLikeCount + "人点赞");
			}
			UserInfo me = null;
			// The current user's entry is found by id and removed so the avatar disappears.
			for (UserInfo user : likeUsers) {
				if (user.getId().equals(ServiceManager.getInstance().getValidAccount().getId())) {
					me = user;
				}
			}
			if (me != null) {
				likeUsers.remove(me);
			}
			refreshLikeHeader();
			NetworkTask task = new NetworkTask(27);
			task.putParam("like", new Like(Integer.valueOf(goods.item_id), Integer.valueOf(3), Long.valueOf(goods.seller_id)));
			ServiceManager.getInstance().onResponse(task);
		} else {
			//不喜欢 => 喜欢
			itemResult.data.is_like = true;
			if (likeIcon != null)
				likeIcon.setImageResource(R.drawable.ic_praise_nomal);
			int itemLikeCount = itemResult.data.itemLikeCount;
			likeAllView.setVisibility(View.VISIBLE);
			itemResult.data.itemLikeCount++;
			likeTitle.setText(itemResult.data.itemLikeCount + "人点赞");
			UserInfo me = new UserInfo();
			me.id = ServiceManager.getInstance().getValidAccount().getId();
			me.setUser_id(ServiceManager.getInstance().getValidAccount().getId());
			me.setHead_pic(ServiceManager.getInstance().getValidAccount().getHeadUrl());
			me.setNickname(ServiceManager.getInstance().getValidAccount().getNick());
			// Inserted at index 0 so the user's own avatar shows first.
			likeUsers.add(0, me);
			refreshLikeHeader();
			NetworkTask task = new NetworkTask(26);
			task.putParam("like", new Like(Integer.valueOf(goods.item_id), Integer.valueOf(3), Long.valueOf(goods.seller_id)));
			ServiceManager.getInstance().onResponse(task);
		}
	}

	/**
	 * Reloads the detail after a bid with firstLoad cleared. itemResult is still the previous
	 * reply here, so for a first bid the bid is also counted locally, the button switches to the
	 * modify label and bidChanged is set.
	 */
	private void onBidSubmitted() {
		firstLoad = false;
		requestDetail();
		if (itemResult != null) {
			if (itemResult.data.bidStatus != 1) {
				itemResult.data.item.setBidTotal(itemResult.data.item.getBidTotal() + 1);
				offerPriceButton.setVisibility(View.VISIBLE);
				offerPriceButton.setText("修改出价");
				bidChanged = true;
			}
		}
	}

	/**
	 * Wires the list, header and bottom bar; the activity is the click listener for all of them,
	 * and onClick tells them apart by identity or view id.
	 */
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		loadingDialog = new LoadMoreView(this);

		headerView = getLayoutInflater().inflate(R.layout.view_product_header, null);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setFilterTouchEvents(true);
		listView.setOnRefreshListener(this);
		// Transparent divider and selector make the rows look like one continuous page.
		listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.transparent));
		listView.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.transparent));
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		adapter = new DetailAdapter();
		listView.setAdapter(adapter);
		portraitView = ((CircleImageView) headerView.findViewById(R.id.img_portrait));
		portraitView.setBorderWidth(2);
		portraitView.setBorderColor(Color.WHITE);
		portraitView.setOnClickListener(this);

		descView = ((TextView) headerView.findViewById(R.id.tv_content));
		titleView = (TextView) headerView.findViewById(R.id.tv_title);
		sendButton = (Button) findViewById(R.id.btn_ok);
		sendButton.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_input);
		/**昵称和标签*/
		nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
		linkTypeView = (TextView) headerView.findViewById(R.id.tv_linktype);

		orgPriceView = (TextView) headerView.findViewById(R.id.tv_org_price);
		offerPriceButton = (TextView) findViewById(R.id.btn_offer_price);
		offerPriceButton.setOnClickListener(this);

		moreGoodsButton = (Button) findViewById(R.id.btn_more_goods);
		moreGoodsButton.setOnClickListener(this);
	}

	/**
	 * Rebuilds menuItems; the ids here must match those handled in setNavigationListener, and a
	 * signed-in account is required.
	 */
	public void buildMenuItems(Context context, MixedGoods goods2) {
		menuItems = new ArrayList<MenuItem>(2);
		// No favourite entry is offered until the detail has loaded.
		if (itemResult != null && !itemResult.data.is_favorite) {
			MenuItem item = new MenuItem(context.getString(R.string.add_to_favorite), 10);
			menuItems.add(item);
		} else if (itemResult != null && itemResult.data.is_favorite) {
			MenuItem item = new MenuItem(context.getString(R.string.delete_facorite), 9);
			menuItems.add(item);
		}

		MenuItem shareItem = new MenuItem(context.getString(R.string.share_to_weixin), 11);
		menuItems.add(shareItem);
		MenuItem wxFriendItem = new MenuItem(context.getString(R.string.share_to_wxserrsion), 12);
		menuItems.add(wxFriendItem);

		// Example: the seller with the item already favourited gets entries 9, 11, 12, 13 and 14;
		// account "100" viewing someone else's item gets 10 or 9, 11, 12 and 14.
		if ("100".equals(ServiceManager.getInstance().getValidAccount().getId())
				&& !goods2.seller_id.equals(ServiceManager.getInstance().getValidAccount().getId())) {
			MenuItem deleteItem = new MenuItem(context.getString(R.string.delete), 14);
			menuItems.add(deleteItem);
		}

		if (goods2.seller_id.equals(ServiceManager.getInstance().getValidAccount().getId())) {
			MenuItem editItem = new MenuItem(context.getString(R.string.edit), 13);
			menuItems.add(editItem);
			MenuItem deleteItem = new MenuItem(context.getString(R.string.delete), 14);
			menuItems.add(deleteItem);
		}
	}

	/**
	 * 菜单项点击事件
	 */
	@Override
	public void setNavigationListener(MenuItem selected) {
		// Menu dispatch: 10 and 9 add or remove the favourite, 11 and 12 share, 13 edits and 14
		// asks before deleting.
		if (selected.id == 10) {
			NetworkTask task = new NetworkTask(42);
			task.setHandler(this.handler);
			Goods param = new Goods();
			param.setId(goods.getId());
			param.setSellerId(goods.getSeller_id());
			param.setPosttype(3);
			task.putParam("goods", param);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		} else if (selected.id == 9) {
			NetworkTask task = new NetworkTask(56);
			task.putParam("itemIds", new int[] { Integer.parseInt(goods.getId()) });
			task.setHandler(this.handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		} else if (selected.id == 11) {

			// Menu entry 11 sends channel 11, read as the timeline by reply 64; entry 12 below
			// sends 10, a chat session.
			shareToWechat(11);

		} else if (selected.id == 12) {

			shareToWechat(10);

		} else if (selected.id == 13) {
			Intent p2p = new Intent(this, SubmitActivity.class);
			p2p.putExtra("param_product", goods);
			// This screen closes before the edit screen starts, so going back from editing does
			// not return here.
			finish();
			startActivity(p2p);
		} else if (selected.id == 14) {
			// The confirm dialog's listener is the one that sends the delete request.
			DialogBuilder builder = DialogBuilder.create(this, new ProductDetailDeleteListener(this));
			deleteDialog = builder.setMessage("要删除这个闲置吗？").setLastButtonText(getString(R.string.delete)).setFirstButtonText(getString(R.string.cancel)).create();
			deleteDialog.show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only a real pull starts a reload of the first 25 comments; refreshing makes reply 41
		// replace the list.
		if (listView.isRefreshing()) {
			NetworkTask task = new NetworkTask(41);
			task.putParam("itemId", goods.getId());
			task.putParam("sellerId", goods.seller_id);
			task.putParam("startRow", 0);
			task.putParam("pageSize", 25);
			task.setHandler(this.handler);
			ServiceManager.getInstance().onResponse(task);
			refreshing = true;
			hasMore = true;
		}

	}

	/**
	 * Called by DetailAdapter.getItem, which getView may call several times per bind, so inflation
	 * happens once and later calls only refresh labels.
	 */
	public View createHeaderView() {

		if (headerOptionBar == null) {
			headerOptionBar = getLayoutInflater().inflate(R.layout.view_header_optionbar, null);
			shareButton = headerOptionBar.findViewById(R.id.ll_share);
			shareButton.setOnClickListener(this);
			saveButton = headerOptionBar.findViewById(R.id.ll_save);
			saveButton.setOnClickListener(this);
			chatButton = headerOptionBar.findViewById(R.id.ll_chat);
			chatButton.setOnClickListener(this);
			// Sellers get no chat button on their own items. A guest (99) has no account.
			if (ServiceManager.getInstance().getValidAccount() != null
					&& ServiceManager.getInstance().getValidAccount().getId().equals(goods.seller_id))
				chatButton.setVisibility(View.GONE);
			likerButton = headerOptionBar.findViewById(R.id.ll_liker);
			likerButton.setOnClickListener(this);
			likeIcon = ((ImageView) headerOptionBar.findViewById(R.id.icon_like_title));
			favIcon = ((ImageView) headerOptionBar.findViewById(R.id.icon_fav_title));
			headerOptionBar.findViewById(R.id.ll_like_all).setOnClickListener(this);

		}
		refreshLikeHeader();

		if (headerOptionBar != null) {
			if (itemResult == null || comments.size() == 0) {
				headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
			} else {
				headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);
				((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText(comments.size() + "人评论");
			}
		}

		// Tapping the comment title is handled by a new listener bound to this activity.
		headerOptionBar.findViewById(R.id.tv_comment_title).setOnClickListener(new ProductDetailCommentClickListener(this));
		return headerOptionBar;
	}

	/**
	 * Posts a comment as request 39 for the current account. A pending reply target is used once,
	 * then cleared with the hint reset, so only the next comment is a reply.
	 */
	@Override
	public void submit(String content) {
		NetworkTask task = new NetworkTask(39);
		Comment comment = new Comment();
		comment.setContent(content);
		comment.setBuyerId(ServiceManager.getInstance().getValidAccount().getId());
		comment.setItemId(goods.getId());
		comment.setSellerId(goods.seller_id);
		if (replyTarget != null) {
			comment.setReplyToUserId(replyTarget.buyerId);
			comment.setReplyToUserNick(replyTarget.buyer_nickname);
			replyTarget = null;
			commentInput.setHint("输入评论内容");
		}
		task.putParam("comment", comment);
		task.setHandler(this.handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 returning OK means a bid was placed on another screen; the same local bid
		// update as onBidSubmitted runs, without a reload.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				if (itemResult != null) {
					if (itemResult.data.bidStatus != 1) {
						itemResult.data.item.setBidTotal(itemResult.data.item.getBidTotal() + 1);
						offerPriceButton.setVisibility(View.VISIBLE);
						offerPriceButton.setText("修改出价");
						bidChanged = true;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Liking, commenting and chatting need an account: guests get the login popup.
		if ((v == likerButton || v == sendButton || v == chatButton)
				&& ServiceManager.getInstance().getValidAccount() == null) {
			new LoginPopupWindow(this).showAtLocation(listView, Gravity.CENTER,
					0, 0);
			return;
		}

		if (v == bidInputButton) {
			// The popup closes before validation, so invalid input only shows a toast and the
			// popup has to be reopened.
			bidPopup.dismiss();

			String price = bidPrice.getText().toString().trim();
			String memo = bidMemo.getText().toString().trim();

			// Accepts digits with an optional fractional part, or a leading dot: "12", "12.",
			// "12.5" and ".5" pass, "1.2.3" and "-1" fail.
			if (TextUtils.isEmpty(price) || !price.matches("\\d+\\.?\\d*|\\.\\d+")) {
				CommonUtils.showToast(this, R.string.offer_empty_info_toast);
			} else if (Double.parseDouble(price) > 1E07 || Double.parseDouble(price) == 0.0) {
				CommonUtils.showToast(this, "价格不能大于1000万或等于0元");
			} else {
				final NetworkTask task = new NetworkTask(18);
				OfferPriceRequestParam param = new OfferPriceRequestParam();
				// Converts yuan to fen, rounded as OfferActivity does, so "9.99" gives 999.
				param.bid_price = (int) Math.round(Double.parseDouble(price) * 100);// 元转分
				param.buyer_remark = memo;
				param.item_id = goods.getId();
				param.seller_id = goods.getSeller_id();
				task.putParam("offer_pirce", param);
				task.setHandler(ProductDetailNewActivity.this.handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}
		} else if (offerPriceButton == v) {
			showBidPopup();
			// Opening the popup for an existing or just-placed bid marks offerDialogPending so
			// reply 18 reloads at once instead of checking addresses.
			if (itemResult.data.bidStatus == 1 || bidChanged) {
				offerDialogPending = true;
			}
		} else if (portraitView == v) {
			// Fetches the seller's relationship data; reply 55 opens the profile popup.
			NetworkTask task = new NetworkTask(55);
			task.putParam("link_user_id", goods.seller_id);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		} else if (v == chatButton) {
			Intent intent = new Intent(this, ChatActivity.class);
			// The chat opens with the seller's id and nickname from the loaded detail.
			intent.putExtra("userid", itemResult.data.userLinkMap.user.getId());
			intent.putExtra("nickname", itemResult.data.userLinkMap.user.getNickname());
			startActivity(intent);
		} else if (v == shareButton) {
			// The chosen label comes back through onClick(String, View).
			Dialog dialog = DialogBuilder.create(this, this).setChoices(new String[] { getString(R.string.share_to_weixin), getString(R.string.share_to_wxserrsion) }).create();
			dialog.show();

		} else if (portraitView == v) {
			NetworkTask task = new NetworkTask(55);
			task.putParam("link_user_id", goods.seller_id);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		} else if (v == likerButton) {
			toggleLike();
		} else if (v == sendButton) {
			// The box is cleared before the check; empty text sends nothing, but the keyboard is
			// still hidden.
			String content = commentInput.getText().toString();
			commentInput.setText("");
			if (!TextUtils.isEmpty(content)) {
				submit(content);
			}
			AndroidUtils.hideKeyboard(this, commentInput);

		} else if (v == saveButton) {
			// Toggles the favourite by the current flag: 56 removes, 42 adds.
			if (itemResult.data.is_favorite) {
				NetworkTask task = new NetworkTask(56);
				task.putParam("itemIds", new int[] { Integer.parseInt(goods.getId()) });
				task.setHandler(this.handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			} else {
				NetworkTask task = new NetworkTask(42);
				task.setHandler(this.handler);
				Goods param = new Goods();
				param.setId(goods.getId());
				param.setSellerId(goods.getSeller_id());
				param.setPosttype(3);
				task.putParam("goods", param);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}
		} else if (v.getId() == R.id.img_portrait_more || v.getId() == R.id.ll_like_all) {
			//喜欢的人更多
			Intent intent = new Intent(this, LikeUserListActivity.class);
			// The full liker list is looked up by the item id.
			intent.putExtra("likeuser", goods.item_id);
			startActivity(intent);
		} else if (v.getId() == R.id.img_portrait) {
			//点赞的人-个人主页
			UserInfo user = null;
			// Like avatars carry their UserInfo as the tag; its fields are copied into a new
			// UserInfo for the profile screen.
			user = (UserInfo) v.getTag();
			Intent intent = new Intent(this, ProfileActivity.class);
			UserInfo entity = new UserInfo();
			entity.id = user.id;
			entity.setUser_id(user.getUser_id());
			entity.setNickname(user.getNickname());
			entity.setAddressNick(user.getAddressNick());
			entity.setHead_pic(user.getHead_pic());
			intent.putExtra("param_userinfo", entity);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_more_goods) {
			finish();
		}
	}

	/**分享方式选择**/
	@Override
	public void onClick(String data, View view) {
		// Any choice other than the timeline label goes to a chat session (10).
		if (data.equals(getString(R.string.share_to_weixin))) {
			shareToWechat(11);
		} else {
			shareToWechat(10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 减去列表的头部视图
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			// Shifts the list position back by two to index DetailAdapter; taps on rows above the
			// first adapter row give a negative value and are ignored.
			position -= 2;
		}
		if (position < 0) {
			return;
		}

		// Only comment rows react, and only for a signed-in account.
		if (adapter.getItem(position) instanceof Comment && ServiceManager.getInstance().getValidAccount() != null) {
			selectedCommentPos = position;
			// Tapping one's own comment asks to delete it and remembers it in selectedComment for
			// reply 40; tapping anyone else's starts a reply.
			if (((Comment) adapter.getItem(position)).buyerId.equals(ServiceManager.getInstance().getValidAccount().getId())) {
				selectedComment = (Comment) adapter.getItem(position);
				DialogBuilder builder = DialogBuilder.create(this, new ProductDetailDeleteCommentListener(this, ((Comment) adapter.getItem(position))));
				deleteDialog = builder.setMessage("确定删除这条评论？").setLastButtonText(getString(R.string.ok)).setFirstButtonText(getString(R.string.cancel)).create();
				deleteDialog.show();
			} else {
				setReplyTarget((Comment) adapter.getItem(position));
			}
		}
	}

	/**
	 * 显示评论回复对象
	 */
	private void setReplyTarget(Comment comment) {
		// The next submit turns into a reply to this comment's author.
		this.replyTarget = comment;
		commentInput.setHint("回复：" + replyTarget.buyer_nickname);
		commentInput.requestFocus();
		AndroidUtils.showKeyboardDelayed(this, commentInput);
	}
}
