/*
 * Shows one post, either a buy request or a shared item, with its pictures, an option bar and its
 * comments in a pull-to-refresh list. The signed-in user can like the post, mark it as a favorite,
 * share it to WeChat, chat with the poster and add or delete comments. Requests go through
 * ServiceManager as NetworkTask objects; where a handler is set, the response comes back to
 * onResponse, and its request type number picks the branch that handles it. onCreate works out the
 * post and owner ids, builds the views and loads the post, and most later actions read the loaded
 * postResult. The adapter lists picture rows, then the option bar from createHeaderView, then the
 * shared comments list, which load, refresh, submit and delete responses all change.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valvarel.feature.yabe.model.Post;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindCommentsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.ui.view.CommentItemView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Product details page
 */
public class PostDetailNewActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CommentPopup.CommentSubmitListener, MenuPopup.OnMenuItemSelectedListener,
        PromptDialogs.ChoiceCallback, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Confirmation dialog for deleting the post or one of the user's own comments; each new prompt
     * replaces the one stored here.
     */
    Dialog actionDialog;
    /**
     * Entries for the title-bar menu, rebuilt by buildMenu every time the menu opens, so they
     * reflect the current favorite state and ownership.
     */
    public List<MenuItem> menuItems;

    /** Goods picture items */
    private Pic[] picItems;

    /** Responding to comments */
    Comment replyToComment;
    /** Viewpoint to locate a specific comment */
    private Comment pointComment;

    /**
     * Null until the post load succeeds. The option bar taps, sharing, favoriting and the
     * adapter's picture count all read from it, and onClick drops option bar taps while it is
     * still null.
     */
    private GetPostResult postResult;
    /**
     * Ids of the shown post and its owner, as strings. Several requests parse them with
     * Integer.valueOf or Long.valueOf, so they must hold numeric text or those calls throw
     * NumberFormatException.
     */
    FeedUserNewResult.FeedItem feedItem;

    private View shareView;
    private View saveView;
    private View chatView;
    private View likerView;

    private PullToRefreshListView listView;
    private LoadMoreView loadingView;
    private PostDetailAdapter adapter;

    /**
     * Top header with the poster's avatar, name, relation label, title and content. It is added as
     * a ListView header, so it sits above every adapter row and shifts click positions.
     */
    private View headerView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView titleView;
    private TextView linkTypeView;
    private TextView offerPriceView;
    private Button sendButton;
    private Button moreGoodsButton;
    EditText commentInput;
    private CircleImageView portraitView;
    private TextView orgPriceView;

    private FindCommentsResult commentsResult;
    /**
     * Comments in display order, shared with the adapter. A newly submitted comment goes in at
     * index 0, and a pull-to-refresh replaces the whole list.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    /**
     * Comment count shown in the title after a delete. A refresh sets it from the page total, and
     * submit and delete move it up or down by one.
     */
    private int commentTotal;
    /**
     * Set when a pull-to-refresh request is sent, so that the comments response clears the list
     * before adding the new page.
     */
    private boolean refreshPending;
    /**
     * True when the caller asked for comment focus. Together with pointComment it makes the post
     * load scroll the list to that comment.
     */
    private boolean fromCommentAction = false;

    /**
     * Users who liked the post. It is filled from the loaded post and changed locally on like and
     * unlike; up to six of them are shown as avatars in the option bar.
     */
    private ArrayList<UserInfo> likeUsers = new ArrayList<UserInfo>();
    private ImageView likeTitleIcon;
    private ImageView favTitleIcon;
    /**
     * Option bar row with share, save, chat, like and the comment title. createHeaderView inflates
     * it once and then rebinds the same view on every later call.
     */
    private View headerOptionBar;

    /**
     * Marks a comment as the reply target and prompts for input. The next submit attaches the
     * target's user id and nickname to the new comment and then clears the target.
     */
    private void showReplyHint(Comment m) {
        this.replyToComment = m;
        commentInput.setHint("回复：" + m.buyer_nickname);
        commentInput.requestFocus();
        AndroidUtils.showKeyboardDelayed(this, commentInput);
    }

    // Listen for this event when you finish, close this page
    private BroadcastReceiver detailFinishReceiver = new PostDetailFinishReceiver(this);

    /**
     * Asks the server for a share URL for this post. The response branch for the same request type
     * builds the WeChat message, and the channel id picks the scene: 10 sends to a chat session
     * and any other value to the timeline. postResult must already be loaded, because the post
     * type is read from it.
     */
    private void shareToWeChat(int shareChannelId) {
        NetworkTask request = new NetworkTask(64);
        GetShareUrlParam param = new GetShareUrlParam();
        param.item_id = feedItem.object_id;
        param.seller_id = feedItem.owner_id;
        param.share_channel_id = shareChannelId;
        param.type = postResult.data.post.getType();
        request.putParam("share_item_json", param);
        request.setHandler(handler);
        ServiceManager.getInstance().onResponse(request);
        showLoading(-1);
    }

    /** Sends the share once the first picture has loaded as its thumbnail, keeping the current one if loading fails. */
    static void sendReqWithThumb(final IWXAPI api, final SendMessageToWX.Req req, String picUrl) {
        // With no picture URL, the request is sent at once with whatever thumbnail the message
        // already has.
        if (TextUtils.isEmpty(picUrl)) {
            api.sendReq(req);
            return;
        }
        // The request is sent once, from the completed or the failed callback. A completed load
        // with a null bitmap keeps the existing thumbnail.
        ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    req.message.setThumbImage(CommonUtils.createThumbnail(loadedImage));
                }
                api.sendReq(req);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                api.sendReq(req);
            }
        });
    }

    /** Submit information */
    @Override
    public void submit(String s) {
        // Builds the comment from the signed-in account, so this needs a valid account; onClick
        // shows the login popup to guests before the send button can reach here.
        NetworkTask request = new NetworkTask(39);

        Comment e = new Comment();
        e.setContent(s);
        e.setBuyerId(ServiceManager.getInstance().getValidAccount().getId());
        e.setItemId(feedItem.object_id);
        e.setSellerId(feedItem.owner_id);
        // The reply target is used once. After it is copied into the comment, the target is
        // cleared and the default hint is restored, so the next comment is a top-level one.
        if (replyToComment != null) {
            e.setReplyToUserId(replyToComment.buyerId);
            e.setReplyToUserNick(replyToComment.buyer_nickname);
            replyToComment = null;
            commentInput.setHint("输入评论内容");
        }
        // The response comes back to onResponse under the same request type, which adds the saved
        // comment to the top of the list.
        request.putParam("comment", e);
        request.setHandler(handler);
        ServiceManager.getInstance().onResponse(request);
        showLoading(-1);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, and this method then checks the ones it
        // owns. Most checks compare view identity, and the rest compare view ids.
        super.onClick(v);
        // Liking, commenting and chatting need an account: guests get the login popup.
        if ((v == likerView || v == sendButton || v == chatView)
                && ServiceManager.getInstance().getValidAccount() == null) {
            new LoginPopupWindow(this).showAtLocation(listView, Gravity.CENTER,
                    0, 0);
            return;
        }
        // The option bar needs the post, so its taps wait until it has loaded.
        if ((v == likerView || v == saveView || v == shareView || v == chatView) && postResult == null) {
            return;
        }
        // Loads the poster's profile for the avatar popup. The response branch for this request
        // type shows a UserProfilePopup anchored on the avatar.
        if (portraitView == v) {
            NetworkTask request = new NetworkTask(55);
            request.putParam("link_user_id", feedItem.owner_id);
            request.setHandler(handler);
            ServiceManager.getInstance().onResponse(request);
            showLoading(-1);
        } else if (v == chatView) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userid", postResult.data.userLinkMap.user.getId());
            intent.putExtra("nickname", postResult.data.userLinkMap.user.getNickname());
            startActivity(intent);
        } else if (v == shareView) {
            PromptDialogs.DialogBuilder.create(this, this)
                    .setChoices(new String[]{getString(R.string.share_to_weixin), getString(R.string.share_to_wxserrsion)})
                    .create().show();
        } else if (portraitView == v) {
            NetworkTask request = new NetworkTask(55);
            request.putParam("link_user_id", feedItem.owner_id);
            request.setHandler(handler);
            ServiceManager.getInstance().onResponse(request);
            showLoading(-1);
        } else if (v == likerView) {

            Post p = null;
            if (postResult.data != null) {
                p = postResult.data.post;
            }
            // isFastClick filters out rapid repeat taps, so a double tap cannot like and then
            // unlike in one gesture.
            boolean fastClick = AndroidUtils.isFastClick();
            if (p != null && !fastClick) {
                // Unlike path. Count, title, avatars and flag change first, then the request is
                // sent. A fast click changes nothing.
                if (p.isIs_like()) {
                    // With exactly one like before the unlike, the count will drop to zero, so the
                    // whole likes block is hidden. For example, like_count 1 becomes 0 and
                    // ll_like_all is set to GONE.
                    if (p.like_count == 1) {
                        headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.GONE);
                    } else {
                        headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.VISIBLE);
                        ((TextView) headerOptionBar.findViewById(R.id.tv_like_title)).setText(p.like_count + "人点赞");
                    }
                    p.like_count--;
                    ((TextView) headerOptionBar.findViewById(R.id.tv_like_title)).setText(p.like_count + "人点赞");
                    p.setIs_like(false);

                    // Finds the signed-in user's entry by comparing ids. If there are duplicates,
                    // only the last match is removed.
                    UserInfo del = null;
                    for (UserInfo m : likeUsers) {
                        if (m.getId().equals(ServiceManager.getInstance().getValidAccount().getId())) {
                            del = m;
                        }
                    }
                    if (del != null) {
                        likeUsers.remove(del);
                    }

                    // Blanks every avatar slot and redraws from likeUsers, so a slot freed by the
                    // removed user doesn't keep the old image.
                    if (postResult != null) {
                        ViewGroup layout = (ViewGroup) headerOptionBar.findViewById(R.id.ll_like_header);
                        for (int i = 0; i < layout.getChildCount(); i++) {
                            CircleImageView iv = (CircleImageView) layout.getChildAt(i);
                            iv.setImageResource(R.drawable.transparent);
                        }
                        int i = 0;
                        // At most six avatars are drawn. Each one is tagged with its UserInfo so
                        // that a tap on R.id.img_portrait can open that user's profile.
                        for (; i < likeUsers.size() && i < 6; ++i) {
                            CircleImageView iv = (CircleImageView) layout.getChildAt(i);
                            ImageLoader.getInstance().displayImage(this.likeUsers.get(i).getHead_pic() + ImageConfig.urlSuffix, iv,
                                    CommonUtils.imageOptions);
                            layout.getChildAt(i).setTag(this.likeUsers.get(i));
                            layout.getChildAt(i).setOnClickListener(this);
                        }
                        // With more than six likers the loop stops at i = 6, and the child at
                        // index 7 becomes the "more" button. The avatar row must therefore have at
                        // least eight children.
                        if (i == 6 && likeUsers.size() > 6) {
                            ((CircleImageView) ((ViewGroup) layout).getChildAt(i + 1)).setImageResource(R.drawable.ic_more);
                            ((ViewGroup) layout).getChildAt(i + 1).setOnClickListener(this);

                        }
                        if (p.isIs_like()) {
                            likeTitleIcon.setImageResource(R.drawable.ic_praise_selected);
                        } else {
                            likeTitleIcon.setImageResource(R.drawable.ic_praise_nomal);
                        }
                    }

                    // The unlike request has no handler, unlike most other requests here, so
                    // nothing in onResponse reacts to it and the screen state set above stays as
                    // it is.
                    NetworkTask request = new NetworkTask(27);
                    request.putParam("like", new Like(Integer.valueOf(feedItem.object_id), Integer.valueOf(postResult.data.post.getType()), Long.valueOf(feedItem.owner_id)));
                    // 不需要处理返回结果
                    ServiceManager.getInstance().onResponse(request);


                    if (likeTitleIcon != null) {
                        likeTitleIcon.setImageResource(R.drawable.ic_praise_nomal);
                    }
                } else {
                    // Like path: a count of zero means the likes block was hidden, so it is shown
                    // before the count goes from 0 to 1.
                    int i = p.like_count;
                    if (p.like_count == 0) {
                        headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.VISIBLE);
                    }
                    p.like_count++;
                    ((TextView) headerOptionBar.findViewById(R.id.tv_like_title)).setText(p.like_count + "人点赞");
                    p.setIs_like(true);
                    // Avatars are redrawn only when the loaded post carried a like_users array;
                    // otherwise the count and flag change but likeUsers is left as it is.
                    if (p.like_users != null) {
                        UserInfo add = null;
                        ViewGroup likeAvatarGroup = (ViewGroup) headerOptionBar.findViewById(R.id.ll_like_header);
                        for (int j = 0; j < p.like_users.length; j++) {
                            if (j < 6) {
                                CircleImageView iv = (CircleImageView) likeAvatarGroup.getChildAt(j);
                                iv.setImageResource(R.drawable.transparent);
                            }
                        }

                        // The new liker entry is built from the signed-in account and put at index
                        // 0, so the user's own avatar appears first.
                        add = new UserInfo();
                        add.id = ServiceManager.getInstance().getValidAccount().getId();
                        add.setUser_id(ServiceManager.getInstance().getValidAccount().getId());
                        add.setHead_pic(ServiceManager.getInstance().getValidAccount().getHeadUrl());
                        add.setNickname(ServiceManager.getInstance().getValidAccount().getNick());
                        likeUsers.add(0, add);

                        int c = 0;
                        // Same six-avatar layout as the unlike path. For example, after the insert
                        // 8 likers fill slots 0 to 5 and turn child 7 into the "more" button.
                        for (; c < likeUsers.size() && c < 6; ++c) {
                            CircleImageView iv = (CircleImageView) likeAvatarGroup.getChildAt(c);
                            ImageLoader.getInstance().displayImage(likeUsers.get(c).getHead_pic() + ImageConfig.urlSuffix, iv, CommonUtils.imageOptions);
                            likeAvatarGroup.getChildAt(c).setTag(likeUsers.get(c));
                            likeAvatarGroup.getChildAt(c).setOnClickListener(this);
                        }
                        if (c == 6 && likeUsers.size() > 6) {
                            ((CircleImageView) likeAvatarGroup.getChildAt(c + 1)).setImageResource(R.drawable.ic_more);
                            likeAvatarGroup.getChildAt(c + 1).setOnClickListener(this);
                        }
                        if (p.isIs_like()) {
                            likeTitleIcon.setImageResource(R.drawable.ic_praise_selected);
                        } else {
                            likeTitleIcon.setImageResource(R.drawable.ic_praise_nomal);
                        }
                    }

                    // The like request also has no handler; the screen already shows the liked
                    // state.
                    NetworkTask request = new NetworkTask(26);
                    request.putParam("like", new Like(Integer.valueOf(feedItem.object_id), Integer.valueOf(p.getType()), Long.valueOf(feedItem.owner_id)));
                    // 不需要处理返回结果
                    ServiceManager.getInstance().onResponse(request);

                    if (likeTitleIcon != null) {
                        likeTitleIcon.setImageResource(R.drawable.ic_praise_selected);
                    }
                }

            }

        } else if (v == sendButton) {

            // The input is cleared before the empty check, so a blank message does nothing except
            // hide the keyboard.
            String s = commentInput.getText().toString();
            commentInput.setText("");
            if (!TextUtils.isEmpty(s)) {

                submit(s);
            }
            AndroidUtils.hideKeyboard(this, commentInput);
        } else if (v == saveView) {
            // Removing a favorite waits for the response under this request type, which clears the
            // flag and the icon.
            if (postResult.data.is_favorite) {
                NetworkTask request = new NetworkTask(56);
                request.putParam("itemIds", new int[]{Integer.valueOf(feedItem.object_id)});
                request.setHandler(handler);
                ServiceManager.getInstance().onResponse(request);
                showLoading(-1);

            } else {
                // Adding a favorite sets the flag and icon at once, before the response arrives. A
                // failed response under this request type puts both back to the unfavorited state.
                NetworkTask request = new NetworkTask(42);
                request.setHandler(handler);
                Goods goods = new Goods();
                goods.setId(feedItem.object_id);
                goods.setSellerId(feedItem.owner_id);
                goods.setPosttype(feedItem.object_type);
                request.putParam("goods", goods);
                ServiceManager.getInstance().onResponse(request);

                postResult.data.is_favorite = true;
                favTitleIcon.setImageResource(R.drawable.ic_favorite_selected);
            }


        } else if (v.getId() == R.id.img_portrait_more || v.getId() == R.id.ll_like_all) {

            // Both the "more" avatar and the likes block open the full liker list for this post's
            // id.
            Intent intent = new Intent(this, LikeUserListActivity.class);
            intent.putExtra("likeuser", feedItem.object_id);
            startActivity(intent);
        } else if (v.getId() == R.id.img_portrait) {
            // Liker avatars carry their UserInfo as the view tag (set where the avatars are
            // drawn). A fresh UserInfo with the fields the profile screen reads is passed as the
            // extra.
            UserInfo likeUser = (UserInfo) v.getTag();
            Intent intent = new Intent(this, ProfileActivity.class);
            UserInfo profileUser = new UserInfo();
            profileUser.id = likeUser.id;
            profileUser.setUser_id(likeUser.getUser_id());
            profileUser.setNickname(likeUser.getNickname());
            profileUser.setAddressNick(likeUser.getAddressNick());
            profileUser.setHead_pic(likeUser.getHead_pic());
            intent.putExtra("param_userinfo", profileUser);
            startActivity(intent);

        } else if (v.getId() == R.id.btn_more_goods) {
            finish();
        }

    }

    @Override
    public void onClick(String accountID, View btn) {
        // Called by the share choice dialog with the chosen label. The first label maps to channel
        // 11 (timeline) and any other label to channel 10 (chat session).
        if (accountID.equals(getString(R.string.share_to_weixin))) {

            shareToWeChat(11);
        } else {

            shareToWeChat(10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_product_detail);

        // The post normally arrives as a serialized extra. Without it, the ids come from the
        // intent's data URI.
        feedItem = (FeedUserNewResult.FeedItem) getIntent().getSerializableExtra("param_post");

        if (feedItem == null) {
            // Each id has a fallback query key: item_id falls back to post_id, and seller_id falls
            // back to user_id. This code assumes getData() is non-null when no extra is given.
            String item_id = getIntent().getData().getQueryParameter("item_id");
            if (TextUtils.isEmpty(item_id)) {
                item_id = getIntent().getData().getQueryParameter("post_id");
            }
            String seller_id = getIntent().getData().getQueryParameter("seller_id");
            if (TextUtils.isEmpty(seller_id)) {

                seller_id = getIntent().getData().getQueryParameter("user_id");

            }
            feedItem = new FeedUserNewResult.FeedItem();
            feedItem.owner_id = seller_id;
            feedItem.object_id = item_id;
            // feedItem is filled before the empty check. With either id missing, the activity
            // shows a toast and finishes before any views or the receiver are set up, which is why
            // onDestroy tolerates an unregistered receiver.
            if (TextUtils.isEmpty(seller_id) || TextUtils.isEmpty(item_id)) {
                CommonUtils.showToast(this, "id不能为空");
                finish();
                return;
            }
        }

        // DetailActivity is started right away with the same post, on top of this page, while this
        // page goes on building its views and loading the post.
        startActivity(new Intent(this, DetailActivity.class).putExtra("param_post", feedItem));
        // Read here and used by the post load response, which scrolls to pointComment when both
        // are set.
        fromCommentAction = getIntent().getBooleanExtra("action_comment", false);
        pointComment = (Comment) getIntent().getSerializableExtra("pointObj");

        setRightIcon(getResources().getDrawable(R.drawable.icon_more));

        // Views must exist before loadPostDetail, because its response binds them.
        initViews();

        loadPostDetail();

        // 注册广播 当完成时关闭本页
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast with the action "finish" reaches detailFinishReceiver, which is built around
        // this activity.
        intentFilter.addAction("finish");
        registerReceiver(detailFinishReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(detailFinishReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when onCreate finished early.
        }
    }


    /**
     * Loads the post and the owner's relation data. The response branch for this request type
     * stores postResult, binds the header and appends the first batch of comments. Both ids must
     * parse as integers.
     */
    private void loadPostDetail() {
        NetworkTask request = new NetworkTask(68);
        request.putParam("id", Integer.valueOf(feedItem.object_id));
        request.putParam("user_id", Integer.valueOf(feedItem.owner_id));
        request.setHandler(handler);
        ServiceManager.getInstance().onResponse(request);
        showLoading(-1);
    }

    /**
     * Fills the top header from postResult. It is called once per successful post load, and it
     * appends to likeUsers rather than replacing it.
     */
    private void bindPostDetail() {
        picItems = postResult.data.post.item_pics;
        for (int i = 0; postResult.data.post.like_users != null && i < postResult.data.post.like_users.length; i++) {
            likeUsers.add(postResult.data.post.like_users[i]);
        }
        String linkType = CommonUtils.getRelationLabel(postResult.data.userLinkMap.linkType);
        // When the poster's id is the string "100", the relation label is left blank, so the line
        // shows only the time.
        if ("100".equalsIgnoreCase(postResult.data.userLinkMap.user.id)) {
            linkType = "";
        }
        // The line is the relative time of update_time, a dot, then the relation label, for
        // example "<time ago>·<label>".
        linkTypeView.setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(postResult.data.post.update_time)) + "·" + linkType);

        // Type 1 gets the buy tag, the "[求购]" title prefix and the buy title. Every other type is
        // shown as a share.
        if (postResult.data.post.getType() == 1) {
            String title = "[求购] " + postResult.data.post.getDescription();
            titleView.setText(title);
            ((ImageView) findViewById(R.id.piView)).setImageResource(R.drawable.ic_buytag);
            setTitle("求购详情");
        } else {
            String title = "[分享] " + postResult.data.post.getDescription();
            titleView.setText(title);
            ((ImageView) findViewById(R.id.piView)).setImageResource(R.drawable.ic_sharetag);
            setTitle("分享详情");
        }

        // Web URLs in the description become tappable links. Without the movement method the links
        // would show but ignore taps.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(postResult.data.post.getDescription());


        nicknameView.setText(postResult.data.userLinkMap.user.getNickname());
        ImageLoader.getInstance().displayImage(postResult.data.userLinkMap.user.getHead_pic() + ImageConfig.urlSuffix, portraitView, CommonUtils.imageOptions);

        offerPriceView.setVisibility(View.GONE);

    }


    private void initViews() {

        listView = (PullToRefreshListView) findViewById(R.id.lv_list);
        loadingView = new LoadMoreView(this);

        headerView = getLayoutInflater().inflate(R.layout.view_product_header, null);
        // The pull-to-refresh list also has its own header, so the ListView has two header rows
        // above the adapter rows. onItemClick subtracts two for this reason.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setFilterTouchEvents(true);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.transparent));

        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        adapter = new PostDetailAdapter();
        listView.setAdapter(adapter);

        portraitView = (CircleImageView) headerView.findViewById(R.id.img_portrait);
        portraitView.setBorderWidth(2);
        portraitView.setBorderColor(Color.WHITE);
        portraitView.setOnClickListener(this);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        sendButton = (Button) findViewById(R.id.btn_ok);
        sendButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_input);
        nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
        linkTypeView = (TextView) headerView.findViewById(R.id.tv_linktype);

        orgPriceView = (TextView) headerView.findViewById(R.id.tv_org_price);
        // Both price views are hidden here or in bindPostDetail, but they stay bound and clickable
        // in case they are shown.
        orgPriceView.setVisibility(View.GONE);
        offerPriceView = (TextView) findViewById(R.id.btn_offer_price);
        offerPriceView.setOnClickListener(this);

        // R.id.ll_content starts hidden, and nothing shown here makes it visible again.
        findViewById(R.id.ll_content).setVisibility(View.GONE);

        moreGoodsButton = (Button) findViewById(R.id.btn_more_goods);
        moreGoodsButton.setOnClickListener(this);
    }

    /**
     * Rows are, in order: one per picture, then the option bar, then one per comment. The three
     * methods below keep the same order.
     */
    private class PostDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, 3 pictures and 5 comments give 1 + 5 + 3 = 9 rows. Before the post
            // loads there are no picture rows, so the option bar is row 0.
            return 1 + comments.size() + (postResult != null && postResult.data.post.item_pics != null ? postResult.data.post.item_pics.length : 0);
        }

        @Override
        public Object getItem(int position) {

            // With 3 pictures, positions 0–2 are pictures, 3 is the option bar and 4 onward maps
            // to comments.get(position - 4).
            int pictureCount = postResult != null && postResult.data.post.item_pics != null ? postResult.data.post.item_pics.length : 0;
            if (position < pictureCount) {
                return postResult.data.post.item_pics[position];
            } else if (position == pictureCount) {
                // Each call rebuilds the option bar's bindings. getView calls getItem up to four
                // times for that row, so the rebinding runs on every call.
                return createHeaderView();
            } else {
                return comments.get(position - 1 - pictureCount);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are never used to tell rows apart, so every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A convertView is reused only when it is already of the needed row type; otherwise a
            // new item view is created.
            if (getItem(position) instanceof Pic) {
                PicItemView piv;
                if (convertView instanceof PicItemView) {
                    piv = (PicItemView) convertView;
                    view = piv;
                } else {
                    piv = new PicItemView(PostDetailNewActivity.this);
                    view = piv;
                }
                // Each picture row gets the post and owner ids, the full picture array and its own
                // position.
                MixedGoods gal = new MixedGoods();
                gal.item_id = feedItem.object_id;
                gal.seller_id = feedItem.owner_id;
                piv.bind((Pic) getItem(position), picItems, PostDetailNewActivity.this, position, gal, postResult.data.post.getType());
            } else

            if (getItem(position) instanceof Comment) {
                CommentItemView civ;
                if (convertView instanceof CommentItemView) {
                    civ = (CommentItemView) convertView;
                    view = civ;
                } else {
                    civ = new CommentItemView(PostDetailNewActivity.this);
                    view = civ;
                }
                civ.bindComment((Comment) getItem(position));
            } else

            if (getItem(position) instanceof View) {
                view = (View) getItem(position);
            } else {
                view = null;
            }
            return view;
        }

    }

    @Override
    protected void onResponse(int reqType, NetworkTask request) {
        // Post load result. It hides the loading dialog from loadPostDetail, and on failure shows
        // the server message.
        if (reqType == 68) {
            hideDialog();
            if (request.getCode() == 1) {
                postResult = (GetPostResult) request.getData();
                // A status of 0 swaps in the empty layout and hides the title bar's right
                // container, so the menu cannot be opened. Anything else shows and binds the post.
                if (postResult.data.post.getStatus() == 0) {
                    findViewById(R.id.product_detail_layout).setVisibility(View.GONE);
                    findViewById(R.id.nothing_layout).setVisibility(View.VISIBLE);
                    titleBar.rightContainer.setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.product_detail_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.nothing_layout).setVisibility(View.GONE);
                    titleBar.rightContainer.setVisibility(View.VISIBLE);
                    bindPostDetail();
                    // 加载评论
                    for (int i = 0; postResult.data.itemCommentList != null && i < postResult.data.itemCommentList.length; i++) {
                        comments.add(postResult.data.itemCommentList[i]);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The selection counts ListView rows, including the header rows. With 4 pictures
                // and the comment at index 2, it becomes 4 + 3 + 2 = 9. indexOf relies on
                // Comment.equals, and a miss (-1) gives pictures + 2.
                if (fromCommentAction && pointComment != null) {
                    listView.getRefreshableView().setSelection(picItems.length + 3 + comments.indexOf(pointComment));
                }
            } else {
                CommonUtils.showToast(this, request.getMessage());
            }
        } else if (reqType == 71) {
            hideDialog();
            if (request.getCode() == 1) {
                CommonUtils.showToast(this, "删除成功");
            }
            finish();

        } else if (reqType == 80) {
            hideDialog();
            if (request.getCode() == 1) {
                CommonUtils.showToast(this, "删除成功");
                finish();
            } else {
                CommonUtils.showToast(this, request.getMessage());
            }
        } else if (reqType == 41) {
            loadingView.showMore();
            if (request.getCode() == 1) {
                commentsResult = (FindCommentsResult) request.getData();
                if (commentsResult != null && commentsResult.data != null) {
                    if (commentsResult.data.list != null) {
                        // A refresh replaces the list; otherwise the page is appended.
                        if (refreshPending) {
                            comments.clear();
                        }
                        if (commentsResult.data.list.length == 0) {
                        }

                        for (int i = 0; i < commentsResult.data.list.length; i++) {
                            comments.add(commentsResult.data.list[i]);
                        }
                        // The total comes from the pager, but the title set below counts the
                        // loaded comments.
                        commentTotal = commentsResult.data.pager.total;

                        // The comment title is hidden when there is no post or no comment, and
                        // otherwise shows the count, for example "3人评论".
                        if (headerOptionBar != null) {
                            if (postResult == null || comments.size() == 0) {
                                headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
                            } else {
                                headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);

                                ((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText((comments.size()) + "人评论");
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                request.getMessage();
                CommonUtils.showToast(this, request.getMessage());
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else if (reqType == 39) {
            hideDialog();
            if (request.getCode() == 1) {
                // The saved comment from the server gets the signed-in user's nickname and avatar
                // and the current time, and is then put at the top of the list.
                Comment newComment = (Comment) request.getData();
                newComment.buyer_nickname = ServiceManager.getInstance().getValidAccount().getNick();
                newComment.buyer_head_pic = ServiceManager.getInstance().getValidAccount().getHeadUrl();
                newComment.createTime = CommonUtils.getFullDateFormat().format(new Date());
                comments.add(0, newComment);
                adapter.notifyDataSetChanged();
                commentTotal++;
                if (headerOptionBar != null) {
                    if (postResult == null || comments.size() == 0) {
                        headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
                    } else {
                        headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);

                        ((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText((comments.size()) + "人评论");
                    }
                }
                adapter.notifyDataSetChanged();
                // Scrolls to a position derived from the number of visible child views, not from
                // the new comment's index.
                listView.getRefreshableView().setSelection(listView.getChildCount() + 1);

                // Tells other listeners that a comment was added, with the post id in the URI
                // query.
                sendBroadcast(new Intent("com.valvarel.LINK_ACTION_COMMENT_ADD", Uri.parse("firstlinkapp://post.shop.example/itemdetial/comment?item_id=" + newComment.itemId)));
            } else {
                CommonUtils.showToast(this, request.getMessage());
            }
        } else if (reqType == 42) {
            hideDialog();
            if (request.getCode() == 1) {
                postResult.data.is_favorite = true;
                if (favTitleIcon != null) {
                    favTitleIcon.setImageResource(R.drawable.ic_favorite_selected);
                }
            } else {
                // Failure undoes the optimistic favorite made from the save button and shows the
                // server message.
                postResult.data.is_favorite = false;
                if (favTitleIcon != null) {
                    favTitleIcon.setImageResource(R.drawable.ic_favorite_nomal);
                }
                CommonUtils.showToast(this, request.getMessage());
            }
        } else if (reqType == 40) {
            // Delete a comment
            hideDialog();
            // Comment delete response. The request carries the comment id and the post id as
            // params.
            if (request.getCode() == 1) {
                // The title in this branch uses commentTotal, while submit and refresh use
                // comments.size().
                commentTotal--;

                for (int i = 0; i < comments.size(); i++) {
                    // The deleted comment is the one whose id the request carried, so the list may
                    // change before this response. Ids are compared trimmed and ignoring case.
                    String deletedId = (String) request.getParam("id");
                    Comment c = comments.get(i);
                    if (c != null && c.id != null && c.id.trim().equalsIgnoreCase(deletedId.trim())) {
                        comments.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (headerOptionBar != null) {
                    if (postResult == null || comments.size() == 0) {
                        headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
                    } else {
                        headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);

                        ((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText((commentTotal) + "人评论");
                    }
                }

                // Tells other listeners that a comment was removed, using the post id that was
                // sent with the delete request.
                sendBroadcast(new Intent("com.valvarel.LINK_ACTION_COMMENT_DELETE", Uri.parse("firstlinkapp://post.shop.example/itemdetial/comment?item_id=" + request.getParam("itemId"))));
            } else {
                CommonUtils.showToast(this, request.getMessage());
            }
        } else if (reqType == 55) {
            hideDialog();
            if (request.getCode() == 1) {
                // The popup is shown only when the result has a user. Nothing is shown on failure,
                // and no message is displayed.
                FindItemLineUsersResult res = (FindItemLineUsersResult) request.getData();
                if (res.data.user != null) {
                    UserInfo nu = new UserInfo();
                    nu.setNickname(res.data.user.nickname);
                    nu.setHeadurl(res.data.user.head_pic);
                    new UserProfilePopup(PostDetailNewActivity.this, portraitView, res.data).showAtLocation(portraitView, Gravity.CENTER, 0, 0);
                }
            }


        } else if (reqType == 64) {

            // Share URL response. The original parameter object is read back from the request to
            // learn which channel was chosen.
            hideDialog();
            if (request.getCode() == 1) {
                GetShareUrlResult shareResult = (GetShareUrlResult) request.getData();
                GetShareUrlParam param = (GetShareUrlParam) request.getParam("share_item_json");
                // Channel 10 goes to a WeChat chat session. The else branch builds the same
                // message for the timeline.
                if (param.share_channel_id == 10) {

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareResult.data.url;
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = postResult.data.post.getDescription();
                    msg.description = postResult.data.post.getDescription();
                    msg.mediaObject = webpage;
                    if (!TextUtils.isEmpty(postResult.data.post.first_pic)) {
                        // The thumbnail is loaded in the background from the first picture URL,
                        // with the launcher icon until then. Without a first picture the launcher
                        // icon is used.
                        msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                    } else {
                        msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                    }
                    // The API object is created with the application's WeChat app id for each
                    // share.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id, so each
                    // request gets a new one.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    sendReqWithThumb(api, req, postResult.data.post.first_pic);

                } else {

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareResult.data.url;
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = postResult.data.post.getDescription();
                    msg.description = postResult.data.post.getDescription();
                    msg.mediaObject = webpage;
                    if (!TextUtils.isEmpty(postResult.data.post.first_pic)) {
                        msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                    } else {
                        msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    sendReqWithThumb(api, req, postResult.data.post.first_pic);
                }

            }
        } else if (reqType == 56) {
            hideDialog();
            if (request.getCode() == 1) {
                postResult.data.is_favorite = false;
                if (favTitleIcon != null) {
                    favTitleIcon.setImageResource(R.drawable.ic_favorite_nomal);
                }
            } else {
                CommonUtils.showToast(this, request.getMessage());
            }

        }
    }

    /**
     * Only a refresh started by the user sends the request. It asks for the first 25 comments from
     * row 0 and marks the response to replace the list.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (listView.isRefreshing()) {
            NetworkTask request = new NetworkTask(41);
            request.putParam("itemId", feedItem.object_id);
            request.putParam("sellerId", feedItem.owner_id);
            request.putParam("startRow", Integer.valueOf(0));
            request.putParam("pageSize", Integer.valueOf(25));
            request.setHandler(handler);
            ServiceManager.getInstance().onResponse(request);
            refreshPending = true;
        }
    }

    /**
     * Empty, so reaching the last row never loads more comments.
     */
    @Override
    public void onLastItemVisible() {
    }

    /**
     * Id 0 opens the post menu. The base class is called for every id afterwards, including 0 and
     * the guest case that returns early.
     */
    @Override
    public void goBack(int id) {
        if (id == 0) {
            // The menu is rebuilt every time it opens, so the favorite entry matches the current
            // favorite state. Guests get the login popup instead of the menu.
            if (ServiceManager.getInstance().getValidAccount() == null) {
                new LoginPopupWindow(this).showAtLocation(listView,
                        Gravity.CENTER, 0, 0);
                return;
            }
            buildMenu(this, feedItem);
            MenuPopup popup = new MenuPopup(this, menuItems, this);

            popup.showAtLocation(listView, Gravity.CENTER, 0, 0);
        }
        super.goBack(id);
    }

    /**
     * Builds the entries each time the menu opens. The favorite entry has id 10 to add or 9 to
     * remove, and there is no favorite entry before the post loads. Ids 11 and 12 are the two
     * share targets. The owner also gets edit (13) and delete (14). A valid account is required,
     * because its id is compared.
     */
    public void buildMenu(Context context, FeedUserNewResult.FeedItem r) {
        menuItems = new ArrayList<MenuPopup.MenuItem>(2);
        if (postResult != null && !postResult.data.is_favorite) {
            MenuItem favoriteItem = new MenuPopup.MenuItem(context.getString(R.string.add_to_favorite), 10);
            menuItems.add(favoriteItem);
        } else if (postResult != null && postResult.data.is_favorite) {
            MenuItem favoriteItem = new MenuPopup.MenuItem(context.getString(R.string.delete_facorite), 9);
            menuItems.add(favoriteItem);
        }

        MenuItem shareItem = new MenuPopup.MenuItem(context.getString(R.string.share_to_weixin), 11);
        menuItems.add(shareItem);

        MenuItem wxFriendItem = new MenuPopup.MenuItem(context.getString(R.string.share_to_wxserrsion), 12);
        menuItems.add(wxFriendItem);

        if (r.owner_id.equals(ServiceManager.getInstance().getValidAccount().getId())) {
            MenuItem item = new MenuPopup.MenuItem(context.getString(R.string.edit), 13);
            menuItems.add(item);
            MenuItem deleteItem = new MenuPopup.MenuItem(context.getString(R.string.delete), 14);
            menuItems.add(deleteItem);

        } else if ("100".equals(ServiceManager.getInstance().getValidAccount().getId())) {
            MenuItem deleteItem = new MenuPopup.MenuItem(context.getString(R.string.delete), 14);
            menuItems.add(deleteItem);
        }
    }

    @Override
    public void setNavigationListener(MenuItem item) {
        // Menu ids map to actions: 10 and 9 use the same favorite requests as the save button, but
        // wait for the response to update the icon.
        if (item.id == 10) {
            NetworkTask request = new NetworkTask(42);
            request.setHandler(handler);
            Goods goods = new Goods();
            goods.setId(feedItem.object_id);
            goods.setSellerId(feedItem.owner_id);
            goods.setPosttype(feedItem.object_type);
            request.putParam("goods", goods);
            ServiceManager.getInstance().onResponse(request);
            showLoading(-1);

        } else if (item.id == 9) {
            NetworkTask request = new NetworkTask(56);
            request.putParam("itemIds", new int[]{Integer.valueOf(feedItem.object_id)});
            request.setHandler(handler);
            ServiceManager.getInstance().onResponse(request);
            showLoading(-1);

        } else if (item.id == 11) {
            // Menu 11 shares to the timeline (channel 11) and menu 12 to a chat session (channel
            // 10).
            shareToWeChat(11);
        } else if (item.id == 12) {
            shareToWeChat(10);
        } else if (item.id == 13) {
            // Finishes this page before opening the editor with the same post.
            Intent i = new Intent(this, SubmitPostActivity.class);
            i.putExtra("param_post", feedItem);
            finish();
            startActivity(i);
        } else if (item.id == 14) {
            // Object type 1 is called a buy request in the prompt and anything else a share. The
            // delete itself is left to PostDetailDeleteListener.
            String postType = feedItem.object_type == 1 ? "求购" : "分享";
            actionDialog = PromptDialogs.DialogBuilder.create(this, new PostDetailDeleteListener(this))
                    .setMessage("要删除这个" + postType + "吗？").setLastButtonText(getString(R.string.delete)).setFirstButtonText(getString(R.string.cancel)).create();
            actionDialog.show();
        }

    }

    public View createHeaderView() {
        // Inflated and wired once, then reused, so the listeners and the chat visibility check run
        // only on the first call.
        if (headerOptionBar == null) {
            headerOptionBar = getLayoutInflater().inflate(R.layout.view_header_optionbar, null);

            shareView = headerOptionBar.findViewById(R.id.ll_share);
            shareView.setOnClickListener(this);
            saveView = headerOptionBar.findViewById(R.id.ll_save);
            saveView.setOnClickListener(this);
            chatView = headerOptionBar.findViewById(R.id.ll_chat);
            chatView.setOnClickListener(this);

            // The chat entry is hidden on the signed-in user's own post. A guest has no account.
            if (ServiceManager.getInstance().getValidAccount() != null
                    && ServiceManager.getInstance().getValidAccount().getId().equals(feedItem.owner_id)) {
                chatView.setVisibility(View.GONE);
            }

            likerView = headerOptionBar.findViewById(R.id.ll_liker);
            likerView.setOnClickListener(this);

            likeTitleIcon = (ImageView) headerOptionBar.findViewById(R.id.icon_like_title);

            favTitleIcon = (ImageView) headerOptionBar.findViewById(R.id.icon_fav_title);

        }

        // Binds the like block from likeUsers on every call, which keeps the option bar up to date
        // when the adapter redraws.
        ViewGroup layout = (ViewGroup) headerOptionBar.findViewById(R.id.ll_like_header);
        // Before the post loads, the like block stays hidden; likeUsers is never null here.
        if (postResult != null && likeUsers != null) {

            for (int i = 0; i < layout.getChildCount(); i++) {
                CircleImageView iv = (CircleImageView) layout.getChildAt(i);
                iv.setImageResource(R.drawable.transparent);
            }

            // Same six-avatar layout as in onClick, with the "more" button at child 7 when there
            // are more than six likers.
            int i = 0;
            for (; i < likeUsers.size() && i < 6; ++i) {
                CircleImageView iv = (CircleImageView) layout.getChildAt(i);
                ImageLoader.getInstance().displayImage(likeUsers.get(i).getHead_pic() + ImageConfig.urlSuffix, iv, CommonUtils.imageOptions);
                iv.setOnClickListener(this);
                iv.setTag(likeUsers.get(i));
            }
            if (i == 6 && likeUsers.size() > 6) {
                CircleImageView iv = (CircleImageView) layout.getChildAt(i + 1);
                iv.setImageResource(R.drawable.ic_more);
                iv.setOnClickListener(this);
            }
            if (postResult.data.post.isIs_like()) {
                likeTitleIcon.setImageResource(R.drawable.ic_praise_selected);
            } else {
                likeTitleIcon.setImageResource(R.drawable.ic_praise_nomal);
            }

            if (postResult.data.is_favorite) {
                favTitleIcon.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                favTitleIcon.setImageResource(R.drawable.ic_favorite_nomal);
            }

            // The block's visibility follows the likers list, while the title text uses the post's
            // like_count.
            if (likeUsers.size() != 0) {
                headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.VISIBLE);
            } else {
                headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.GONE);
            }

            ((TextView) headerOptionBar.findViewById(R.id.tv_like_title)).setText(postResult.data.post.getLike_count() + "人点赞");
        } else {
            headerOptionBar.findViewById(R.id.ll_like_all).setVisibility(View.GONE);
        }


        // The comment title is hidden when there is no post or no comment, and otherwise shows the
        // number of loaded comments.
        if (headerOptionBar != null) {
            if (postResult == null || comments.size() == 0) {
                headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.GONE);
            } else {
                headerOptionBar.findViewById(R.id.tv_comment_title).setVisibility(View.VISIBLE);

                ((TextView) headerOptionBar.findViewById(R.id.tv_comment_title)).setText((comments.size()) + "人评论");
            }
        }


        // A new click listener is attached on every call, replacing the previous one on the same
        // view.
        headerOptionBar.findViewById(R.id.tv_comment_title).setOnClickListener(new PostDetailCommentClickListener(this));
        return headerOptionBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the two ListView headers, the pull-to-refresh header and headerView. A tap on
        // ListView position 2 becomes adapter item 0, the first picture.
        if (parent.getAdapter() instanceof HeaderViewListAdapter) {
            position -= 2;
        }
        // Clicks on the header rows map to no adapter item
        if (position < 0) {
            return;
        }

        // 点击评论内容
        if (adapter.getItem(position) instanceof Comment && ServiceManager.getInstance().getValidAccount() != null) {

            Comment sel = (Comment) adapter.getItem(position);
            // Own comments offer delete, and anyone else's starts a reply to that comment.
            if (sel.buyerId.equals(ServiceManager.getInstance().getValidAccount().getId())) {
                // 评论自己 可以删除

                actionDialog = PromptDialogs.DialogBuilder.create(this, new PostDetailDeleteCommentListener(this, sel))
                        .setMessage("确定删除这条评论吗？").setLastButtonText(getString(R.string.ok)).setFirstButtonText(getString(R.string.cancel)).create();
                actionDialog.show();

            } else {
                showReplyHint((Comment) adapter.getItem(position));
            }
            return;
        }
    }


}
