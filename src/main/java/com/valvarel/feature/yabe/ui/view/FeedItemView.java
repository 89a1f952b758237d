/*
 * Card view for one feed entry. setFeedItem fills the owner avatar and name line, the flagged
 * picture, the like, comment and retweet counters, status tags, an order count and price block for
 * object type 6, the linked description, a title naming who acted on the entry, and one row per
 * attached comment. A tap on the avatar, like, comment or recommend control goes through onClick,
 * which either opens another activity with the entry or sends a NetworkTask through
 * ServiceManager. The like toggle edits the counter and feedItem before the request is sent, so
 * the shown count and feedItem agree.
 */
package com.valvarel.feature.yabe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult.FeedItem;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult.Pic;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.ui.RecommendPushActivity;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.LinkTextBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedItemView extends FrameLayout implements
		android.view.View.OnClickListener {

	private CircleImageView portraitView;
	private TextView nicknameView;
	private TextView timeView;
	private ImageView statusView;
	private TextView contentView;
	private View likeButton;
	private TextView praiseCountView;
	private TextView commentCountView;
	private View commentButton;
	private ImageView pictureView;
	private TextView shareTitleView;
	private TextView whoTitleView;
	private TextView reportContentView;
	private ImageView praiseIcon;
	private TextView recommendCountView;
	private View recommendButton;
	private View orderView;
	private TextView orderPriceView;
	private TextView orderNumView;
	private View commentLayout;

	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible so CommentClickListener can read it; set by setFeedItem and changed by the
	 * like toggle in onClick.
	 */
	FeedUserNewResult.FeedItem feedItem;
	private ImageView recommendCountIcon;

	/**
	 * handler receives the result of the avatar-tap request; options are used only for the main
	 * picture, while avatars use CommonUtils.imageOptions.
	 */
	public FeedItemView(Context context, Handler handler,
			DisplayImageOptions options) {
		super(context);
		imageOptions = options;
		this.handler = handler;
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		inflate(getContext(), R.layout.view_report_list_item, this);
		portraitView = (CircleImageView) findViewById(R.id.img_portrait);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		portraitView.setOnClickListener(this);
		likeButton = findViewById(R.id.btn_like);
		commentButton = findViewById(R.id.btn_comment);
		recommendCountView = (TextView) findViewById(R.id.tv_recommend_count);
		commentLayout = findViewById(R.id.tv_ll_home_comment);
		recommendButton = findViewById(R.id.btn_recommend);
		recommendButton.setOnClickListener(this);
		recommendCountIcon = (ImageView) findViewById(R.id.img_recommend_count);

		pictureView = (ImageView) findViewById(R.id.iv_pic);
		// The picture keeps a 5:4 ratio to the screen width minus 10 dp; if that margin converts
		// to 30 px, a 1080-px-wide screen gives a width of 1050 and a height of 840.
		int width = ScreenUtils.getScreenSize(getContext()).x
				- ScreenUtils.dpToPx(getContext(), 10.0F);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pictureView.getLayoutParams();
		params.height = width * 4 / 5;
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		timeView = (TextView) findViewById(R.id.tv_time);
		statusView = (ImageView) findViewById(R.id.iv_status);
		praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
		likeButton.setOnClickListener(this);

		praiseIcon = (ImageView) findViewById(R.id.img_praise_count);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		commentButton.setOnClickListener(this);

		contentView = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.rl_userinfo);
		reportContentView = (TextView) findViewById(R.id.tv_report_content);
		shareTitleView = (TextView) findViewById(R.id.tv_share_title);
		whoTitleView = (TextView) findViewById(R.id.tv_who_title);
		findViewById(R.id.ll_content);
		orderView = findViewById(R.id.ll_order);
		orderPriceView = (TextView) findViewById(R.id.ll_order_price);
		orderNumView = (TextView) findViewById(R.id.ll_order_num);
	}

	public void setFeedItem(FeedItem feedItem) {
		this.feedItem = feedItem;

		// Hidden first so a tag set by an earlier call does not carry over; the object type checks
		// below show it again when they apply.
		statusView.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(
				feedItem.owner_head_pic + ImageConfig.imageSuffix,
				portraitView, CommonUtils.imageOptions);

		pictureView.setVisibility(View.VISIBLE);
		// Shows the first picture flagged is_first_pic == 1; if none is flagged, picUrl stays null
		// and is handed to the loader as is, and with no pictures at all the view is hidden.
		if (feedItem.item_pics != null && feedItem.item_pics.length != 0) {
			String picUrl = null;
			for (Pic pic : feedItem.item_pics) {
				if (pic.is_first_pic == 1) {
					picUrl = pic.pic_url;
					break;
				}
			}
			ImageLoader.getInstance()
					.displayImage(picUrl, pictureView, imageOptions);
		} else {
			pictureView.setVisibility(View.GONE);
		}
		commentCountView.setText("" + feedItem.comment_count);
		praiseCountView.setText("" + feedItem.like_count);
		recommendCountView.setText("" + feedItem.retweet_count);
		if (feedItem.is_like) {
			praiseIcon.setImageResource(R.drawable.ic_like_select);
		} else {
			praiseIcon.setImageResource(R.drawable.ic_like_normal);
		}
		// The selected state mirrors is_retweet; onClick reads it back to pick the screen the
		// recommend button opens.
		recommendButton.setSelected(feedItem.is_retweet);
		recommendCountIcon.setSelected(feedItem.is_retweet);
		String nickName = feedItem.owner_nickname;

		String time = CommonUtils.formatTimeAgo(getContext(),
				CommonUtils.parseDate(feedItem.update_time));
		timeView.setText(time);
		String relationLabel = CommonUtils
				.getRelationLabel(feedItem.link_type);
		// The relation label goes on a second line in 12 dp gray; for a nickname of Ann and a
		// two-character label the text is 6 characters and the spans cover indices 4 to 6.
		SpannableString span = new SpannableString(nickName + "\n"
				+ relationLabel);
		span.setSpan(
				new AbsoluteSizeSpan(12, true),
				span.length() - relationLabel.length(),
				span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new ForegroundColorSpan(Color.GRAY),
				span.length() - relationLabel.length(),
				span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nicknameView.setText(span);

		// For object type 3, status 0 takes priority over stock 0, so at most one of the two tags
		// is shown.
		if (feedItem.object_type == 3) {
			if (this.feedItem.status == 0) {
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.tag_stopselling);
			} else if (this.feedItem.stock == 0) {
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.tag_sold);
			}
		}
		if (feedItem.object_type == 6) {
			orderView.setVisibility(View.VISIBLE);
			// The 22 dp red span starts at index 2, after the two-character prefix; for
			// order_count 15 it covers the digits 15 at indices 2 to 4.
			if (feedItem.order_count == 0) {
				orderNumView.setText("赶快拼单");
			} else {
				SpannableString orderCountSpan = new SpannableString("已拼"
						+ feedItem.order_count + "件");
				orderCountSpan.setSpan(
						new AbsoluteSizeSpan(22, true),
						2,
						(feedItem.order_count + "").length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderCountSpan.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.red)),
						2,
						(feedItem.order_count + "").length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderNumView.setText(orderCountSpan);
			}

			// estimate_price is divided by 100.0 before display; for 1250 the text starts with
			// ￥12.5, the size and bold spans cover 12.5 at indices 1 to 5, and the red span also
			// covers the currency sign from index 0.
			SpannableString priceSpan = new SpannableString("￥"
					+ feedItem.estimate_price / 100.0 + "  预估价");
			priceSpan.setSpan(
					new AbsoluteSizeSpan(22, true),
					1,
					(feedItem.estimate_price / 100.0 + "").length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(
					new StyleSpan(Typeface.BOLD),
					1,
					(feedItem.estimate_price / 100.0 + "").length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.red)),
					0,
					(feedItem.estimate_price / 100.0 + "").length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderPriceView.setText(priceSpan);
			// Any positive status shows a tag: status 1 gets tag_pin and every other positive
			// value gets tag_pin_select.
			if (this.feedItem.status > 0) {
				statusView.setVisibility(View.VISIBLE);
				statusView
						.setImageResource(this.feedItem.status == 1 ? R.drawable.tag_pin
								: R.drawable.tag_pin_select);
			}
		}
		CharSequence content = feedItem.description == null ? ""
				: new LinkTextBuilder(getContext(), null)
						.buildLinkedText(feedItem.description);
		contentView.setText(content);
		// Show type 5 also reveals the comment layout; 3, 7 and 9 to 15 each pick their own verb
		// for the who-title, and any other type leaves the who-title and share title as they were.
		int showType = Integer.valueOf(feedItem.show_type);
		if (showType == 5) {
			commentLayout.setVisibility(View.VISIBLE);
			reportContentView.setVisibility(View.GONE);
			setSponsorText(feedItem, " 评论了");
		} else if (showType == 3) {
			reportContentView.setVisibility(View.GONE);
			setSponsorText(feedItem, " 赞了");
		} else if (showType == 7) {
			reportContentView.setVisibility(View.GONE);
			setSponsorText(feedItem, " 参与了");
		} else if (showType >= 9 && showType <= 15) {
			reportContentView.setVisibility(View.GONE);
			setSponsorText(feedItem, " 推荐了");
		}

		// Each attached comment is appended to viewGroup as a clickable row.
		if ((this.feedItem.item_comments != null)
				&& (this.feedItem.item_comments.length > 0)) {
			for (int i = 0; i < this.feedItem.item_comments.length; i++) {
				addCommentView(this.feedItem.item_comments[i]);
			}
		}
	}

	/**
	 * Builds one comment row: the name part, with the reply target added when replyToUserNick is
	 * set, in 14 dp, and everything from the newline on in 12 dp grey. For name Bo and content hi,
	 * the 5-character text gets spans 0 to 2 and 2 to 5.
	 */
	private void addCommentView(Comment comment) {
		@SuppressLint("InflateParams")
		LinearLayout reportlist = (LinearLayout) inflate(getContext(),
				R.layout.view_news_commment, null);
		CircleImageView buyerHead = (CircleImageView) reportlist
				.findViewById(R.id.img_portrait);
		TextView content = (TextView) reportlist.findViewById(R.id.tv_content);
		ImageLoader.getInstance().displayImage(
				comment.buyer_head_pic + ImageConfig.imageSuffix, buyerHead,
				CommonUtils.imageOptions);
		String nickName = comment.buyer_nickname;
		if (!TextUtils.isEmpty(comment.replyToUserNick)) {
			nickName = comment.buyer_nickname + " 回复 "
					+ comment.replyToUserNick;
		}
		SpannableString span = new SpannableString(nickName + "\n"
				+ comment.content);
		span.setSpan(
				new AbsoluteSizeSpan(14, true),
				0,
				nickName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(12, true),
				nickName.length(),
				span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.text_grey)),
				nickName.length(),
				span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setText(span);

		reportlist.setOnClickListener(new CommentClickListener(this, comment));
		viewGroup.addView(reportlist);
	}

	private ViewGroup viewGroup;

	/**
	 * Names at most the first two sponsors, adds the total count when sponsor_user_count exceeds
	 * two, then appends the verb. For sponsors A, B and C with a count of 3, the title reads
	 * A、B等3位好友 followed by the verb.
	 */
	@SuppressLint("DefaultLocale")
	private void setSponsorText(FeedItem feedItem, String string) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0, s = feedItem.sponsor_users.length; i < s && i < 2; i++) {
			String nickName = feedItem.sponsor_users[i].nickname;
			// A sponsor whose id equals the current account's id is shown as 我.
			if (feedItem.sponsor_users[i].id.equals(ServiceManager
					.getInstance().getValidAccount().getId())) {
				nickName = "我";
			}
			builder.append(nickName);
			// The separator goes only after the first name and only when a second sponsor follows.
			if (i < feedItem.sponsor_users.length - 1 && i < 1) {
				builder.append("、");
			}
		}
		if (feedItem.sponsor_user_count > 2) {
			builder.append("等");
			builder.append(feedItem.sponsor_user_count + "位好友");
		}
		builder.append(string);
		whoTitleView.setVisibility(View.VISIBLE);
		whoTitleView.setText(builder.toString());

		// The retweet reason is shown only for a single sponsor with a non-empty first reason.
		if ((feedItem.sponsor_users.length == 1)
				&& (feedItem.post_retweets != null)
				&& (feedItem.post_retweets[0].getReason().length() > 0)) {
			shareTitleView.setVisibility(View.VISIBLE);
			shareTitleView.setText(feedItem.post_retweets[0].getReason());
		} else {
			shareTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches by comparing v with each stored control, so only the views given this listener in
	 * initViews reach a branch.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.recommendButton) {
			// An entry's owner cannot recommend it; a toast is shown and nothing else happens.
			if (ServiceManager.getInstance().getValidAccount().getId()
					.equals(feedItem.owner_id)) {
				CommonUtils
						.showToast(getContext(),
								getResources().getString(R.string.recommend));
				return;
			}
			// 已经推荐的话 直接跳转到详情页
			if (v.isSelected()) {
				Intent t = new Intent(getContext(), DetailActivity.class);
				t.putExtra("param_post", feedItem);
				getContext().startActivity(t);
			} else {
				Intent t = new Intent(getContext(), RecommendPushActivity.class);
				if (feedItem.item_pics != null && feedItem.item_pics.length > 0) {
					t.putExtra("url", feedItem.item_pics[0].pic_url);
				}
				t.putExtra("content", feedItem.description);
				t.putExtra("id", feedItem.object_id);
				t.putExtra("userid", feedItem.owner_id);
				getContext().startActivity(t);
			}
		} else if (v == this.likeButton) {
			// Taps that AndroidUtils.isFastClick reports as too fast are ignored.
			if (AndroidUtils.isFastClick()) {
				return;
			}
			// When the item is liked with a positive count, the view and feedItem drop by one and
			// task 27 is sent; otherwise both rise by one and task 26 is sent. The UI changes
			// before the request, and no result handler is attached.
			if (feedItem.is_like && feedItem.like_count > 0) {
				praiseCountView.setText("" + (feedItem.like_count - 1));
				praiseIcon.setImageResource(R.drawable.ic_like_normal);
				feedItem.is_like = false;
				feedItem.like_count = feedItem.like_count - 1;
				// 取消赞
				NetworkTask unLikeTask = new NetworkTask(27);
				// The Like carries the object id, object type and owner id, converted to Integer,
				// Integer and Long.
				unLikeTask.putParam("like", new Like(Integer.valueOf(feedItem.object_id),
						Integer.valueOf(feedItem.object_type), Long.valueOf(feedItem.owner_id)));
				ServiceManager.getInstance().onResponse(unLikeTask);
			} else {
				praiseCountView.setText("" + (feedItem.like_count + 1));
				praiseIcon.setImageResource(R.drawable.ic_like_select);
				feedItem.like_count = feedItem.like_count + 1;
				feedItem.is_like = true;
				NetworkTask likeTask = new NetworkTask(26);
				likeTask.putParam("like", new Like(Integer.valueOf(feedItem.object_id),
						Integer.valueOf(feedItem.object_type), Long.valueOf(feedItem.owner_id)));
				ServiceManager.getInstance().onResponse(likeTask);
			}
		} else if (v == this.commentButton) {
			// Object types 1 and 2 open DetailActivity with the whole entry; any other type opens
			// ProductDetailNewActivity with a MixedGoods holding only the id and seller id.
			if (feedItem.object_type == 1
					|| feedItem.object_type == 2) {
				Intent t = new Intent(getContext(), DetailActivity.class);
				t.putExtra("param_post", feedItem);
				getContext().startActivity(t);
			} else {
				Intent t = new Intent(getContext(), ProductDetailNewActivity.class);
				MixedGoods g = new MixedGoods();
				g.setId(feedItem.object_id);
				g.setSeller_id(feedItem.owner_id);
				t.putExtra("param_product", g);
				t.putExtra("action_comment", true);
				getContext().startActivity(t);
			}
		} else if (v == this.portraitView) {
			// request the owner's user data; the result goes to the handler
			NetworkTask task = new NetworkTask(55);

			task.putParam("link_user_id", feedItem.owner_id);
			task.setHandler(this.handler);
			ServiceManager.getInstance().onResponse(task);
		}
	}

	/**
	 * Set once in the constructor; only the avatar-tap task is given it.
	 */
	private Handler handler;

}
