/*
 * A feed row that renders one FeedItem in a layout chosen by object_type (1 to 6) and turns taps
 * into screen launches or NetworkTask requests sent to ServiceManager. The constructor runs
 * initViews once to cache the child views and size the picture. bind resets the visibility that
 * the branches change, fills the fields for the item's type and keeps the item in feedItem, which
 * onClick reads and, for likes, updates. Like taps change the shown count and feedItem before the
 * request is sent. Avatar taps on items other than type 4 send a task that carries the
 * constructor's Handler.
 */
package com.valvarel.feature.yabe.ui.view;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.ui.RecommendPushActivity;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.LinkTextBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductListItemView extends FrameLayout implements View.OnClickListener {

    private TextView orderNumText;
    private TextView orderPriceText;
    private TextView retweetCountText;
    private ImageView recommendIcon;
    private TextView commentCountText;
    private ImageView praiseIcon;
    private TextView praiseCountText;
    private ImageView statusTag;
    private TextView timeText;
    private TextView nicknameText;
    private ImageView contentImage;
    private CircleImageView avatarView;
    private TextView contentText;
    /**
     * This is the object passed to the last bind, not a copy. The like handling in onClick changes
     * is_like and like_count on that same object.
     */
    private FeedUserNewResult.FeedItem feedItem;

    private DisplayImageOptions imageOptions;

    private View optionBar;

    private View userInfoView;

    private View recommendButton;

    private View likeButton;

    private View commentButton;

    private View contentLayout;

    private ImageView activityImage;

    private View orderView;

    /**
     * Attached only to the NetworkTask sent when the avatar of an item other than type 4 is
     * tapped.
     */
    private Handler handler;

    public ProductListItemView(Context context, Handler handler, DisplayImageOptions imageOptions) {
        super(context);
        this.imageOptions = imageOptions;
        this.handler = handler;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_product_list_item, this);

        avatarView = (CircleImageView)findViewById(R.id.img_portrait);
        avatarView.setOnClickListener(this);

        likeButton = findViewById(R.id.btn_like);
        commentButton = findViewById(R.id.btn_comment);
        recommendButton = findViewById(R.id.btn_recommend);

        recommendIcon = (ImageView)findViewById(R.id.img_recommend_count);
        recommendButton.setOnClickListener(this);

        contentImage = (ImageView)findViewById(R.id.iv_pic);

        // The picture height is four fifths of the screen width less 10dp. For example, a
        // 1080px-wide screen at 3x density gives 1080 - 30 = 1050, and 1050 * 4 / 5 = 840px with
        // integer division.
        int screenwidth = ScreenUtils.getScreenSize(getContext()).x - ScreenUtils.dpToPx(getContext(), 10.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentImage.getLayoutParams();
        params.height = screenwidth * 4 / 5;
        contentImage.setLayoutParams(params);

        retweetCountText = (TextView)findViewById(R.id.tv_recommend_count);
        nicknameText = (TextView)findViewById(R.id.tv_nickname);
        timeText = (TextView)findViewById(R.id.tv_create_time);
        statusTag = (ImageView)findViewById(R.id.iv_status);
        praiseCountText = (TextView)findViewById(R.id.tv_praise_count);
        likeButton.setOnClickListener(this);
        praiseIcon = (ImageView)findViewById(R.id.img_praise_count);
        commentCountText = (TextView)findViewById(R.id.tv_comment_count);
        commentButton.setOnClickListener(this);
        contentText = (TextView)findViewById(R.id.tv_content);
        optionBar = findViewById(R.id.ll_option_bar);
        userInfoView = findViewById(R.id.rl_userinfo);
        activityImage = (ImageView)findViewById(R.id.iv_activity_pic);
        contentLayout = findViewById(R.id.ll_content);

        orderView = findViewById(R.id.iv_order);
        orderPriceText = (TextView)findViewById(R.id.iv_order_price);
        orderNumText = (TextView)findViewById(R.id.iv_order_num);
    }

    public void bind(FeedUserNewResult.FeedItem item) {

        feedItem = item;
        // These resets run first because the type branches below only show or hide what they need,
        // and a reused row may still carry the previous item's visibility.
        orderView.setVisibility(View.GONE);
        statusTag.setVisibility(View.GONE);
        activityImage.setVisibility(View.GONE);
        userInfoView.setVisibility(View.VISIBLE);
        nicknameText.setVisibility(View.VISIBLE);

        // The avatar comes from the first sponsor user, so every item, whatever its type, needs at
        // least one entry in sponsor_users.
        ImageLoader.getInstance().displayImage(item.sponsor_users[0].head_pic, avatarView,
                imageOptions);

        contentImage.setVisibility(View.VISIBLE);
        if(item.item_pics != null && item.item_pics.length != 0) {
            // If no picture has is_first_pic == 1, picUrl stays null, and null is what the loader
            // receives.
            String picUrl = null;
            for(FeedUserNewResult.Pic pic : item.item_pics) {
                if(pic.is_first_pic == 1) {
                    picUrl = pic.pic_url;
                    break;
                }
            }
            ImageLoader.getInstance().displayImage(picUrl, contentImage, imageOptions);
            // With a picture the text is capped at 3 lines. Without one it may use 6.
            contentText.setMaxLines(3);
        }
        else {
            contentImage.setVisibility(View.GONE);
            contentText.setMaxLines(6);
        }

        optionBar.setVisibility(View.VISIBLE);
        // Concatenating with "" makes the count a String, because setText with an int would treat
        // it as a resource id.
        praiseCountText.setText("" + item.like_count);
        commentCountText.setText("" + item.comment_count);

        if(item.is_like) {
            praiseIcon.setImageResource(R.drawable.ic_like_select);
        }
        else {
            praiseIcon.setImageResource(R.drawable.ic_like_normal);
        }

        recommendButton.setSelected(item.is_retweet);
        recommendIcon.setSelected(item.is_retweet);

        contentLayout.setVisibility(View.VISIBLE);
        retweetCountText.setText("" + item.retweet_count);
        String nickName = item.sponsor_users[0].nickname;

        String relateTo;

        // Type 3 is the only type that shows a sale-status tag and that passes the description
        // through LinkTextBuilder.
        if(item.object_type == 3) {

            timeText.setText(CommonUtils.formatTimeAgo(getContext(),
                    CommonUtils.parseDate(item.update_time)));
            relateTo = CommonUtils.getRelationLabel(item.link_type);
            // Owner id "100" suppresses the relation label, leaving an empty second line.
            if("100".equalsIgnoreCase(item.owner_id)) {
                relateTo = "";
            }
            SpannableString spant = new SpannableString(nickName + "\n" + relateTo);

            // The span covers the last relateTo.length() characters, which is the label after the
            // newline. For example, "Ann\nfriend" has length 10, so the span runs from 4 to 10. An
            // empty label gives an empty span.
            spant.setSpan(new AbsoluteSizeSpan(12, true), spant.length() - relateTo.length(),
                    spant.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spant.setSpan(new ForegroundColorSpan(Color.GRAY),
                    spant.length() - relateTo.length(), spant.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nicknameText.setText(spant);

            // Status 0 takes precedence over a zero stock. If neither holds, the tag stays hidden
            // from the reset above.
            if(feedItem.status == 0) {
                statusTag.setVisibility(View.VISIBLE);
                statusTag.setImageResource(R.drawable.tag_stopselling);
            }
            else if(feedItem.stock == 0) {
                statusTag.setVisibility(View.VISIBLE);
                statusTag.setImageResource(R.drawable.tag_sold);
            }

            contentText
                    .setText(item.description == null ? ""
                            : new LinkTextBuilder(getContext(), null).buildLinkedText(item.description));

        }
        else if(item.object_type == 1) {

            timeText.setText(CommonUtils.formatTimeAgo(getContext(),
                    CommonUtils.parseDate(item.update_time)));
            relateTo = CommonUtils.getRelationLabel(item.link_type);
            if("100".equalsIgnoreCase(item.owner_id)) {
                relateTo = "";
            }
            SpannableString spant = new SpannableString(nickName + "\n" + relateTo);

            spant.setSpan(new AbsoluteSizeSpan(12, true), spant.length() - relateTo.length(),
                    spant.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spant.setSpan(new ForegroundColorSpan(Color.GRAY),
                    spant.length() - relateTo.length(), spant.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nicknameText.setText(spant);

            contentText.setText(item.description == null ? "" : item.description);

        }
        else if(item.object_type == 2) {
            String timeAgo = CommonUtils.formatTimeAgo(getContext(),
                    CommonUtils.parseDate(item.update_time));
            timeText.setText(timeAgo);

            relateTo = CommonUtils.getRelationLabel(item.link_type);
            if("100".equalsIgnoreCase(item.owner_id)) {
                relateTo = "";
            }
            // Types 2 and 6 also put the relative time on the second line, two spaces after the
            // label.
            SpannableString spant = new SpannableString(nickName + "\n" + relateTo + "  "
                    + timeAgo);
            // The start is length - (relateTo + timeAgo + 2), which is the character just after
            // the newline. For example, "Ann\nfriend  2h" has length 14, and 14 - 6 - 1 - 2 - 1 =
            // 4, so the small grey span covers "friend  2h".
            spant.setSpan(new AbsoluteSizeSpan(12, true), spant.length() - relateTo.length() - 1
                    - timeAgo.length() - 1, spant.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spant.setSpan(new ForegroundColorSpan(Color.GRAY), spant.length() - relateTo.length()
                    - 1
                    - timeAgo.length() - 1, spant.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nicknameText.setText(spant);

            contentText.setText(item.description == null ? "" : item.description);
        }
        else if(item.object_type == 6) {
            // Type 6 also shows the order block with its count and price lines.
            orderView.setVisibility(View.VISIBLE);
            String timeAgo = CommonUtils.formatTimeAgo(getContext(),
                    CommonUtils.parseDate(item.update_time));
            timeText.setText(timeAgo);

            relateTo = CommonUtils.getRelationLabel(item.link_type);
            if("100".equalsIgnoreCase(item.owner_id)) {
                relateTo = "";
            }
            SpannableString spant = new SpannableString(nickName + "\n" + relateTo + "  "
                    + timeAgo);
            spant.setSpan(new AbsoluteSizeSpan(12, true), spant.length() - relateTo.length() - 1
                    - timeAgo.length() - 1, spant.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spant.setSpan(new ForegroundColorSpan(Color.GRAY), spant.length() - relateTo.length()
                    - 1
                    - timeAgo.length() - 1, spant.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nicknameText.setText(spant);

            contentText.setText(item.description == null ? "" : item.description);
            
            // A count of zero shows a fixed prompt. Otherwise the count is shown between a
            // two-character prefix and a suffix.
            if(item.order_count == 0 ) {
                orderNumText.setText("赶快拼单");
            }
            else {
                SpannableString str = new SpannableString("已拼" + item.order_count + "件");
                // The span starts after the two-character prefix and covers the count's digits.
                // For example, with a count of 15 the span runs from 2 to 4.
                str.setSpan(new AbsoluteSizeSpan(22, true), 2, 2 + ("" + item.order_count).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2, 2 + ("" + item.order_count).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                orderNumText.setText(str);
            }

            // The price is divided by 100.0, so it prints as a Java double. 1999 shows as "19.99"
            // and 2000 as "20.0". The size and bold spans cover the number from index 1. The
            // colour span starts at 0 so it also covers the currency sign.
            SpannableString str = new SpannableString("￥" + item.estimate_price / 100.0 + "  预估价");
            str.setSpan(new AbsoluteSizeSpan(22, true), 1, 1 + ("" + item.estimate_price / 100.0).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), 1, 1 + ("" + item.estimate_price / 100.0).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 1 + ("" + item.estimate_price / 100.0).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderPriceText.setText(str);

            // Status 1 shows one tag and any other positive status shows the other. Zero or a
            // negative status leaves the tag hidden.
            if(feedItem.status > 0) {
                statusTag.setVisibility(View.VISIBLE);
                statusTag.setImageResource(feedItem.status == 1 ? R.drawable.tag_pin
                        : R.drawable.tag_pin_select);
            }
        }
        else if(item.object_type == 4) {
            // Type 4 is a text-only notice built from the relation label and the sponsor's
            // nickname. The picture, option bar and content area are hidden.
            SpannableString spant = new SpannableString("你的" + CommonUtils.getRelationLabel(item.link_type) + " "
                    + item.sponsor_users[0].nickname + " 加入fine啦!");
            nicknameText.setText(spant + "\n赶快勾搭Ta一下吧");
            timeText.setText(CommonUtils.formatTimeAgo(getContext(),
                    CommonUtils.parseDate(item.update_time)));
            contentImage.setVisibility(View.GONE);
            optionBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
        else if(item.object_type == 5) {
            activityImage.setVisibility(View.VISIBLE);
            // The banner height is 5/18 of the screen width less 32dp. For example, 1080 - 96 =
            // 984, which gives 273px with integer division.
            int screenwidth = ScreenUtils.getScreenSize(getContext()).x - ScreenUtils.dpToPx(getContext(), 32.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activityImage.getLayoutParams();
            params.height = screenwidth * 5 / 18;
            activityImage.setLayoutParams(params);

            // Null is passed to the loader when there are no pictures or the first picture's URL
            // is empty.
            if(item.item_pics != null && !TextUtils.isEmpty(item.item_pics[0].pic_url))
                ImageLoader.getInstance().displayImage(item.item_pics[0].pic_url, activityImage,
                        CommonUtils.imageOptions);
            else
                ImageLoader.getInstance().displayImage(null, activityImage,
                        CommonUtils.imageOptions);

            // Type 5 shows only the banner. The user header, picture, option bar and content area
            // are all hidden.
            userInfoView.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
            optionBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            // A new listener is created on each bind, so it captures this item's link.
            activityImage.setOnClickListener(new ItemLinkClickListener(this, item));
        }
    }

    @Override
    public void onClick(View v) {

        if(v == recommendButton) {
            // Recommending your own post only shows a toast.
            if(!(ServiceManager.getInstance().getValidAccount().getId()).equals(feedItem.owner_id)) {
                // The selected state comes from is_retweet in bind. An already recommended item
                // opens its detail screen instead of the recommend screen.
                if(v.isSelected()) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("param_post", feedItem);
                    getContext().startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getContext(), RecommendPushActivity.class);
                    if(feedItem.item_pics != null && feedItem.item_pics.length > 0) {
                        intent.putExtra("url", feedItem.item_pics[0].pic_url);
                    }
                    intent.putExtra("content", feedItem.description);
                    intent.putExtra("id", feedItem.object_id);
                    intent.putExtra("userid", feedItem.owner_id);
                    getContext().startActivity(intent);
                }
            }
            else {
                CommonUtils.showToast(getContext(), getResources().getString(R.string.recommend));
            }
        }
        else if(v == likeButton) {
            // A fast click is ignored entirely, so the shown state and the requests stay in step.
            if(AndroidUtils.isFastClick()) {
                return;
            }
            // Only an item that is liked and has a positive count is unliked. Any other state,
            // including liked with a count of 0, takes the like branch and increments the count.
            if(feedItem.is_like && feedItem.like_count > 0) {
                // The count, the icon and feedItem change before any request is made.
                praiseCountText.setText("" + (feedItem.like_count - 1));
                praiseIcon.setImageResource(R.drawable.ic_like_normal);
                feedItem.is_like = false;
                feedItem.like_count--;

                // Unlike uses task code 27 and like uses 26. Both parse the string ids, so a
                // non-numeric object_id, object_type or owner_id throws NumberFormatException
                // after the shown state has already changed.
                NetworkTask nt = new NetworkTask(27);
                nt.putParam("like", new Like(Integer.valueOf(feedItem.object_id),
                        Integer.valueOf(feedItem.object_type), Long.valueOf(feedItem.owner_id)));
                ServiceManager.getInstance().onResponse(nt);
            }
            else {
                praiseCountText.setText("" + (feedItem.like_count + 1));
                praiseIcon.setImageResource(R.drawable.ic_like_select);
                feedItem.like_count++;
                feedItem.is_like = true;

                NetworkTask nt = new NetworkTask(26);
                nt.putParam("like", new Like(Integer.valueOf(feedItem.object_id),
                        Integer.valueOf(feedItem.object_type), Long.valueOf(feedItem.owner_id)));
                ServiceManager.getInstance().onResponse(nt);

            }
        }
        else if(v == commentButton) {

            // Types 1, 2 and 6 open DetailActivity with the whole item. Every other type opens the
            // product detail screen with only the id and seller, flagged to start at commenting.
            if(feedItem.object_type == 1
                    || feedItem.object_type == 2
                    || feedItem.object_type == 6) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("param_post", feedItem);
                getContext().startActivity(intent);
            }
            else {
                Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
                MixedGoods product = new MixedGoods();
                product.setId(feedItem.object_id);
                product.setSeller_id(feedItem.owner_id);
                intent.putExtra("param_product", product);
                intent.putExtra("action_comment", true);
                getContext().startActivity(intent);
            }

        }
        else if(v == avatarView) {
            // Type 4 opens the sponsor's profile directly. Every other type sends task 55 with the
            // owner id, and the Handler from the constructor is attached to that task.
            if(feedItem.object_type == 4) {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("msg_user", feedItem.sponsor_users[0].id);
                getContext().startActivity(intent);
            }
            else {
                NetworkTask action = new NetworkTask(55);
                action.putParam("link_user_id", feedItem.owner_id);
                action.setHandler(handler);
                ServiceManager.getInstance().onResponse(action);
            }

        }
    }
}
