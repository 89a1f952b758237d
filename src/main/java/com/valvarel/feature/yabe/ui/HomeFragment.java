/*
 * Runs the home feed: a pull-to-refresh list filled page by page through network tasks, a title
 * popup that picks a feed filter, a sliding toast bar, shortcut buttons that open posting screens,
 * and a header strip that shows post uploads in progress. onRefresh requests the first page and
 * loadFeedPage the next one, both with the current filter fields. The response for code 69 comes
 * back to onResponse, which replaces or appends items depending on loadMode and keeps the pager
 * for the next startRow. Uploads start from an EventBus PostObject event; PostUploader callbacks
 * find their progress view by the post's local id. Receivers registered in initViews and onAttach
 * are unregistered in onDestroy.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.PostObject;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.ui.adapters.FeedItemList;
import com.valvarel.feature.yabe.ui.adapters.FeedListAdapter;
import com.valvarel.feature.yabe.ui.adapters.SectionBaseAdapter;
import com.valvarel.feature.yabe.ui.view.UserProfilePopup;
import com.valvarel.feature.yabe.utils.AccountChangeReceiver;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.PostUploader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements FeedItemList.FeedItemListener,
        GroupPopup.GroupSelectListener, AccountChangeReceiver.AccountChangeListener,
        PostUploader.UploadCallback, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Static handle to the live fragment, set in initViews; onDestroy clears it only when it still
     * points to this instance, so a newer fragment's handle is kept.
     */
    public static HomeFragment instance = null;

    LinearLayout uploadContainer;

    private Activity activity;
    private BroadcastReceiver commentReceiver = new CommentCountReceiver(this);
    /**
     * Post being uploaded, set in startUpload and cleared along with uploadTask when that upload
     * succeeds.
     */
    PostObject pendingPost;

    private AccountChangeReceiver accountChangeReceiver;

    private View menuView;
    private LayoutInflater layoutInflater;
    private PopupWindow menuPopup;



    private ImageView shareIcon;
    public PostUploader uploadTask;

    /**
     * Set when a page request goes out and cleared once its code 69 response has been handled.
     */
    boolean loading;

    PullToRefreshListView listView;

    FeedItemList feedAdapter;

    SectionBaseAdapter listAdapter;
    private TextView toastView;

    /**
     * Paging data from the last successful feed response; loadFeedPage takes the next startRow and
     * the anchor id from it.
     */
    private FeedUserNewResult.Page pager;
    /**
     * 1 after a refresh request and 2 after a next-page request; onResponse uses it to choose
     * between replacing and appending.
     */
    private int loadMode;
    /**
     * Update time taken from the first page after a refresh and sent with later page requests;
     * onRefresh resets it to empty.
     */
    private String endDate = "";
    private GroupPopup filterPopup;
    private int feedType = 0;

    /**
     * Total reported by the server, -1 before any response; once it is 0, loadFeedPage stops
     * requesting pages.
     */
    private int totalCount = -1;
    private BroadcastReceiver uploadReceiver;

    /**
     * Filter fields sent with every feed request; onSelect clears all four and then sets at most
     * one of them.
     */
    private String linkType = "";
    private String eventType = "";
    private String objectType = "";
    private String ownerId = "";
    private boolean firstLoad = true;


    private View saleItemView;
    private View buyItemView;

    private View shareItemView;

    View titleFrame;

    /**
     * The what value is stored as the toast's tag, and onClick reads it back; a tag of 100 is
     * reset to 0 there.
     */
    private void showToast(int bgColor, int textColor, int what, String text) {
        this.toastView.setText(text);
        this.toastView.setTextColor(textColor);
        this.toastView.setBackgroundColor(bgColor);
        this.toastView.setTag(what);
        this.toastView.setOnClickListener(this);
        this.toastView.startAnimation(AnimationUtils.loadAnimation(
                getActivity().getApplicationContext(), R.anim.fading_in));
        this.toastView.setVisibility(View.VISIBLE);

    }


    /**
     * Hides the title bar so the toast takes its place, and swallows any exception raised on the
     * way. With hideLater, a HideToastRunnable is posted on handler to run 2000 ms later.
     */
    final void showToastDelayed(int bgColor, int textColor, int what,
                                boolean hideLater, String text) {
        try {
            hideTitleBar();
            showToast(bgColor, textColor, what, text);
            if (hideLater) {
                handler.postDelayed(new HideToastRunnable(this), 2000);
            }
        } catch (Exception ex) {
        }
    }

    private void updatePopupState(boolean showing) {
    }

    final void hideTitleBar() {
        titleFrame.setVisibility(View.GONE);
    }

    final void showTitleBar() {
        titleFrame.setVisibility(View.VISIBLE);

    }

    final void hideToast() {
        this.toastView.startAnimation(AnimationUtils.loadAnimation(
                HomeFragment.this.getActivity().getApplicationContext(),
                R.anim.fading_out));
        this.toastView.setVisibility(View.GONE);
    }


    /**
     * Builds the menu popup once; its two entries get the add-friends and recommend click
     * listeners, and showMenu only positions and shows it.
     */
    private void initMenu() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        menuView = layoutInflater.inflate(R.layout.view_home_menu, null);
        menuView.findViewById(R.id.ll_search).setOnClickListener(
                new AddFriendsClickListener(this));

        menuView.findViewById(R.id.ll_recommend).setOnClickListener(
                new SuperFriendClickListener(this));
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    private void showMenu() {
        // x is the full screen width and y the bottom edge of the title bar from getMenuOffset.
        int x = CommonUtils.getScreenWidth(activity);
        menuPopup.showAtLocation(titleBar, Gravity.TOP, x,
                getMenuOffset());
    }

    /**
     * Fetches the next page only for feedType 0 while totalCount is not 0. It uses the same filter
     * fields as onRefresh, keeps the endDate from the first page, and lets handler send the answer
     * to onResponse.
     */
    final void loadFeedPage() {
        if (feedType == 0 && totalCount != 0) {
            loading = true;
            NetworkTask task = new NetworkTask(69);
            task.putParam("linkType", linkType);
            task.putParam("objectType", objectType);
            task.putParam("ownerId", ownerId);
            task.putParam("eventType", eventType);
            task.putParam("pageSize", 20);
            task.putParam("endDate", endDate);
            if (pager != null) {
                // Pages are 20 rows apart: a pager with startRow 20 asks for row 40. With no pager
                // yet, the request starts at row 0.
                task.putParam("startRow", pager.startRow + 20);
                task.putParam("anchorId", pager.anchor_id);
            } else {
                task.putParam("startRow", 0);
            }
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Marks the answer as an append and shows the adapter's loading view; onResponse
            // switches it back to showMore.
            loadMode = 2;
            listAdapter.createHeaderView().showLoading();
        }

    }

    /**
     * Closes any open filter popup, creates the popup once with this fragment as its select and
     * dismiss listener, then shows it full width just below the title bar.
     */
    private void showSortMenu() {
        updatePopupState(true);
        dismissMenu();
        if (filterPopup == null) {
            filterPopup = new GroupPopup(getActivity());
            filterPopup.setOnGroupSelectListener(this);
            filterPopup.setOnDismissListener(new PopupDismissListener(this));
        }
        int y = getMenuOffset();
        filterPopup.setBottomOffset(y);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        filterPopup.update();
        filterPopup.showAtLocation(titleBar, Gravity.TOP, 0, y);

    }

    final void onMenuDismissed() {
    }

    /**
     * Window y of the title bar's bottom edge: a bar at y 50 that is 120 px tall gives 170, used
     * as the vertical offset of both popups.
     */
    private int getMenuOffset() {
        int[] location = new int[2];
        titleBar.titleBar.getLocationInWindow(location);
        int titleHeight = titleBar.titleBar.getHeight();
        return location[1] + titleHeight;
    }

    @Override
    protected void initViews() {
        // Published here, the earliest point at which the views other code may reach through
        // instance exist.
        instance = this;
        listView = (PullToRefreshListView) findView(R.id.lv_list);
        listView.setOnRefreshListener(this);
        listView.setPullToRefreshOverScrollEnabled(false);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setDrawingCacheEnabled(false);
        listView.getRefreshableView().setDivider(getResources()
                .getDrawable(R.drawable.transparent));
        listView.getRefreshableView().setDividerHeight(0);
        listView.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.transparent));

        View topView = new View(getActivity());
        // A fixed-height spacer is the first list header, so feed items start below it.
        topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.updatebar_icon_space)));
        listView.getRefreshableView().addHeaderView(topView);
        feedAdapter = new FeedItemList();
        listAdapter = new FeedListAdapter(getActivity(),
                listView.getRefreshableView(), feedAdapter, handler);
        listView.setAdapter(listAdapter);
        feedAdapter.setListener(this);
        listView.setOnLastItemVisibleListener(this);
        // Starting the refresh here calls onRefresh, which loads the first page as soon as the
        // list is set up.
        listView.setRefreshing();
        toastView = (TextView) findView(R.id.tv_toast);

        titleBar.titleText.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvarel.LINK_ACTION_POST_NEW_SUCCESS");
        // Listens for the post-success broadcast until onDestroy unregisters it.
        uploadReceiver = new InfoBroadcastReceiver(this);
        getActivity().registerReceiver(uploadReceiver, intentFilter);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(getString(R.string.app_name));
        style.append(" \u25bc");
        // The 16 dp size span runs from index 4 to the end of the title, the arrow included.
        style.setSpan(new AbsoluteSizeSpan(16, true), 4, style.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitleText(style);


        saleItemView = findView(R.id.ll_sale_item);
        saleItemView.setOnClickListener(this);
        buyItemView = findView(R.id.ll_buy_item);
        buyItemView.setOnClickListener(this);

        shareItemView = findView(R.id.ll_share_item);
        shareItemView.setOnClickListener(this);


        titleFrame = findView(R.id.fl_title);
        shareIcon = (ImageView) findView(R.id.ll_share_icon);

        refreshShareIcon();

        listView.getRefreshableView()
                .setOnScrollListener(new LoadMoreScrollListener(this));
        listView.getRefreshableView()
                .setOnTouchListener(new ScrollTouchListener(this));

        titleBar.setOnClickListener(new HomeClickListener(this));
        initMenu();

        // Upload views are stacked vertically in a second header added after the spacer, so
        // uploads show above the feed items.
        uploadContainer = new LinearLayout(getActivity());
        uploadContainer.setOrientation(LinearLayout.VERTICAL);
        listView.getRefreshableView().addHeaderView(uploadContainer);
    }

    /**
     * Position 0 toggles the menu popup: dismiss it if it is showing, otherwise show it.
     */
    @Override
    public void onPositionChanged(int position) {
        if (position == 0) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                showMenu();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Turns a group value into filters. 99 sets linkType to "1", 5 filters by the signed-in
     * account's id as owner, and any value above 1000 becomes eventType; other values leave every
     * filter empty. setRefreshing then reloads the feed, and the title shows the group's name,
     * with the 16 dp span only on the last character, the arrow.
     */
    @Override
    public void onSelect(int type) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        this.linkType = "";


        this.eventType = "";
        this.objectType = "";
        this.ownerId = "";
        if (type == 99) {
            this.linkType = "1";
        } else if (type == 5) {
            this.ownerId = ServiceManager.getInstance().getValidAccount().getId();
        } else if (type > 1000) {
            this.eventType = String.valueOf(type);
        }
        listView.setRefreshing();
        style.append(GroupPopup.getTitleByValue(type));
        style.append(" \u25bc");
        style.setSpan(new AbsoluteSizeSpan(16, true), style.length() - 1,
                style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitleText(style);
    }

    @Override
    protected void onResponse(int what, NetworkTask networkTask) {
        switch (what) {
            case 69:
                listView.onRefreshComplete();

                listAdapter.createHeaderView().showMore();
                listAdapter.setEnabled(true);
                if (networkTask.getCode() == 1) {
                    FeedUserNewResult result = (FeedUserNewResult) networkTask
                            .getData();
                    pager = result.data.pager;

                    totalCount = result.data.pager.total;
                    // endDate is set once per refresh, and only when the page has at least two
                    // items. If the first item's object_type is 5, the second item's update_time
                    // is used: a page [type 5, type 3] takes list[1].update_time.
                    if (TextUtils.isEmpty(endDate) && result.data.list.length > 1) {
                        if (result.data.list[0].object_type == 5) {
                            endDate = result.data.list[1].update_time;
                        } else {
                            endDate = result.data.list[0].update_time;
                        }
                    }

                    // A next-page answer is appended, and an empty one marks the end of the feed;
                    // a refresh answer replaces the list and turns paging back on.
                    if (loadMode == 2) {
                        feedAdapter.append(Arrays.asList(result.data.list));
                        if (result.data.list.length == 0) {
                            feedAdapter.setHasMore(false);
                        }
                    } else {
                        feedAdapter.replaceAll(Arrays.asList(result.data.list));
                        feedAdapter.setHasMore(true);
                    }
                } else {
                    CommonUtils.showToast(getActivity(),
                            networkTask.getMessage());
                }

                listAdapter.notifyDataSetChanged();
                loading = false;

                return;

            case 53:
                break;

            case 55:
                hideDialog();
                if (networkTask.getCode() == 1) {

                    FindItemLineUsersResult result = (FindItemLineUsersResult) networkTask
                            .getData();
                    // When the looked-up user is the signed-in account, with both ids trimmed
                    // before comparing, the "my" tab of MainTabActivity opens. When the ids
                    // differ, the profile popup below is shown over the list.
                    Account local = ServiceManager.getInstance().getValidAccount();
                    FindItemLineUsersResult.User user = result.data == null ? null : result.data.user;
                    if (local != null && user != null && local.getId().trim().equals(user.id.trim())) {
                        Intent myIntent = new Intent(getActivity(), MainTabActivity.class);
                        myIntent.putExtra("jump", "my");
                        startActivity(myIntent);
                    }
                    if (result.data != null && result.data.user != null && !(ServiceManager.getInstance().getValidAccount().getId().equals(result.data.user.id))) {
                        UserInfo user2 = new UserInfo();
                        user2.setNickname(result.data.user.nickname);
                        user2.setHeadurl(result.data.user.head_pic);
                        new UserProfilePopup(getActivity(), listView,
                                result.data).showAtLocation(listView,
                                Gravity.CENTER, 0, 0);
                    }

                }
                break;

            default:
                return;
        }
        // re-sends request 53 if a request failed during the first load
        if (networkTask.getCode() != 1 && firstLoad) {
            NetworkTask task = new NetworkTask(53);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
        }
        firstLoad = false;
    }

    @Override
    public void onProgress(long id, int p) {
        // The view is found by the tag that addUploadingView set, the post's local id.
        View view = uploadContainer.findViewWithTag(id);
        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_upload);
        pb.setProgress(p);

    }

    /**
     * On success the upload view fades out and is removed by the animation listener. If the
     * callback is for the current uploadTask, a SubmitSuccessActivity intent is built with goods
     * of post type 2, the message as goods id and the first item's picture URL. It is started only
     * while the fragment is resumed, and then the task fields are cleared. On failure the progress
     * bar gives way to retry and cancel controls, and the message is shown as a toast.
     */
    @Override
    public void onResult(long id, boolean success, String message) {
        View view = uploadContainer.findViewWithTag(id);
        if (success) {
            Animation anim = AnimationUtils.loadAnimation(getActivity()
                    .getApplicationContext(), R.anim.fading_out);
            anim.setAnimationListener(new RemoveViewAnimationListener(this,
                    view));
            view.startAnimation(anim);
            if (this.uploadTask != null && this.uploadTask.postLocalId == id) {
                // The application's picture set is cleared only for the account whose id is "100".
                if (ServiceManager.getInstance().getValidAccount().getId().equals("100")) {
                    LinkeApplication.instance.getPicSet().clear();
                }
                List<RecommendItem> goodsItems = this.uploadTask.items;
                Intent intent = new Intent(activity,
                        SubmitSuccessActivity.class);

                if (goodsItems.size() > 0) {
                    // The cover image comes from the first item's remote URL when it is not empty,
                    // otherwise from a file URI built from its local path.
                    String uriStr = DeviceInfo.isEmpty(goodsItems.get(0).picUr) ? Uri.fromFile(new File(goodsItems.get(0).localPath)).toString() : goodsItems.get(0).picUr ;
                    ImageLoader.getInstance().loadImage(uriStr, CommonUtils.imageOptions, new CoverImageLoadingListener(this));
                }
                String description = this.uploadTask.goods.getDesc();
                // create goods and set
                Goods detailGoods = new Goods();
                detailGoods.setPosttype(2);
                detailGoods.setDesc(description);
                if (!DeviceInfo.isEmpty(message)) {
                    detailGoods.setId(message);
                } else {
                    detailGoods.setId(message);
                }
                detailGoods.setSellerId(ServiceManager.getInstance()
                        .getValidAccount().getId());
                intent.putExtra("param_goods", detailGoods);
                intent.putExtra("type", 2);
                intent.putExtra("picUrl", uploadTask.items.get(0).picUr);
                if (isResumed()) {
                    activity.startActivity(intent);
                }
                this.pendingPost = null;
                this.uploadTask = null;
            }

        } else {
            view.findViewById(R.id.pb_upload).setVisibility(View.GONE);

            view.findViewById(R.id.ll_post_fail).setVisibility(View.VISIBLE);

            View breakImg = view
                    .findViewById(R.id.image_break);
            breakImg.setOnClickListener(new UploadRetryClickListener(this, view));

            View cancleImg = view
                    .findViewById(R.id.image_cancle);
            cancleImg.setOnClickListener(new DismissViewClickListener(this, view));
            CommonUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Keeps the post, wraps it in a PostUploader that reports back to this fragment, and adds its
     * progress view; the upload starts at the end of addUploadingView.
     */
    public void startUpload(PostObject object) {
        pendingPost = object;
        uploadTask = new PostUploader(object, object.isNew, this);
        addUploadingView();

    }

    private void addUploadingView() {
        View upload = (LayoutInflater.from(activity).inflate(
                R.layout.item_uploading, null));
        ImageView thumb = (ImageView) upload.findViewById(R.id.image_first);
        // The thumbnail comes from the first item: its local file if the path is not empty,
        // otherwise its remote picture URL.
        String imagePath = this.uploadTask.items.get(0).localPath;
        if (!DeviceInfo.isEmpty(imagePath)) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), thumb,
                    CommonUtils.imageOptions);
        } else {
            ImageLoader.getInstance().displayImage(
                    this.uploadTask.items.get(0).picUr,
                    thumb, CommonUtils.imageOptions);
        }
        upload.setTag(this.uploadTask.postLocalId);
        uploadContainer.addView(upload);
        // Started only once the tagged view is in the container, because onProgress and onResult
        // look it up by that tag.
        this.uploadTask.startUpload();
    }

    protected void dismissMenu() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }


    public void scrollToTop() {
        // The title bar may have been hidden by a toast, so it is shown again before the jump to
        // the top.
        if (titleFrame.getVisibility() == View.GONE) {
            showTitleBar();
        }
        listView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onAccountChanged() {
        // The list is emptied at once so the old account's items are gone before the refresh loads
        // the new account's feed.
        feedAdapter.clear();
        listAdapter.notifyDataSetChanged();
        listView.setRefreshing();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        accountChangeReceiver = new AccountChangeReceiver(activity, this);

        IntentFilter commentFilter = new IntentFilter();
        commentFilter.addAction("com.valvarel.LINK_ACTION_COMMENT_DELETE");

        // Since the filter declares a data scheme, it matches only broadcasts whose data URI uses
        // that scheme.
        commentFilter.addDataScheme("firstlinkapp");
        commentFilter.addAction("com.valvarel.LINK_ACTION_COMMENT_ADD");
        getActivity().registerReceiver(commentReceiver, commentFilter);
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == titleBar.titleText) {
            showSortMenu();
        } else if (v == this.toastView) {
            Object tag = this.toastView.getTag();
            if (tag instanceof Integer) {
                int tagValue = ((Integer) tag).intValue();
                if (tagValue == 100) {
                    toastView.setTag(0);
                }
                hideToast();
                showTitleBar();
                // After the toast closes, a settings map with an empty "contacts" entry is stored
                // in the application.
                Map map = new HashMap();
                map.put("contacts", "");
                LinkeApplication.instance.setSettings(map);
            }
        } else if (v == saleItemView) {

            //发表商品-我要售卖
            Intent i = new Intent(getActivity(), SubmitActivity.class);
            getActivity().startActivity(i);
        } else if (v == buyItemView) {
            // 创建求购
            Intent intent = new Intent(getActivity(),
                    SubmitPostActivity.class);
            intent.putExtra("posttype", 1);
            getActivity().startActivity(intent);
        } else if (v == shareItemView) {
            //分享买手单
            Intent intent = new Intent(getActivity(),
                    SubmitRecommendActivity.class);
            getActivity().startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus delivery so that onEventMainThread gets posted PostObject events;
        // onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        // uploadReceiver exists only if initViews ran, so it is checked. The comment receiver,
        // registered in onAttach, is unregistered without a check.
        if (uploadReceiver != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }
        getActivity().unregisterReceiver(commentReceiver);

        accountChangeReceiver.unregister();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }



    @Override
    public void onLastItemVisible() {
        loadFeedPage();
    }

    /**
     * Called by EventBus on the main thread. It scrolls to the top so the new upload view in the
     * list header is visible, then starts the upload.
     */
    public void onEventMainThread(PostObject object) {
        scrollToTop();
        startUpload(object);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLeftText("");

        setRightIcon(getResources().getDrawable(
                R.drawable.ic_addfirends));
    }

    @Override
    protected boolean shouldFinishOnTokenError() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

    }

    public void refreshShareIcon() {
        // Uses the configured share icon URL when it is set, and the bundled drawable otherwise.
        if (!TextUtils.isEmpty(ImageConfig.shareIcon)) {
            ImageLoader.getInstance().displayImage(
                    ImageConfig.shareIcon, shareIcon,
                    CommonUtils.imageOptions);
        } else {
            shareIcon.setImageResource(R.drawable.ic_share);
        }
    }

    @Override
    public void onItem(FeedUserNewResult.FeedItem item) {

        // Null items and items of object_type 5 are ignored. Type 4 asks for its owner's profile
        // with request 55, which onResponse handles, behind a loading indicator. Type 3 opens the
        // product page with the item's id and owner. Types 1, 2 and 6 open the detail page with
        // the whole item. A status of 2 on types 1, 2 and 3 shows a toast instead.
        if (item == null || item.object_type == 5) return;

        if (item != null && item.object_type == 4) {
            NetworkTask task = new NetworkTask(55);
            task.putParam("link_user_id", item.owner_id);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            showLoading(-1);
        } else if (item != null) {
            if (item.object_type == 3) {
                if (item.status == 2){
                    CommonUtils.showToast(getActivity(), "该商品已删除");
                }else {
                    Intent intent = new Intent(getActivity(),
                            ProductDetailNewActivity.class);
                    MixedGoods goods = new MixedGoods();
                    goods.setId(item.object_id);
                    goods.setSeller_id(item.owner_id);
                    intent.putExtra("param_product", goods);
                    startActivity(intent);
                }
            } else if (item.object_type == 1 || item.object_type == 2
                || item.object_type == 6) {
                if (item.status == 2 && item.object_type == 1){
                    CommonUtils.showToast(getActivity(), "该求购已删除");
                }else if (item.status == 2 && item.object_type == 2){
                    CommonUtils.showToast(getActivity(), "该分享已删除");
                }else {
                    Intent intent = new Intent(getActivity(),
                            DetailActivity.class);
                    intent.putExtra("param_post", item);
                    startActivity(intent);
                }
            }

        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {

        // Refreshes only for feedType 0 with a signed-in account; otherwise it just ends the
        // spinner. It always starts again from row 0 with an empty endDate, so the new first page
        // sets endDate again.
        if (feedType == 0 && ServiceManager.getInstance().getValidAccount() != null) {

            NetworkTask task = new NetworkTask(69);
            task.putParam("linkType", linkType);
            task.putParam("objectType", objectType);
            task.putParam("eventType", eventType);
            task.putParam("ownerId", ownerId);
            task.putParam("pageSize", 20);
            task.putParam("startRow", 0);
            endDate = "";
            task.putParam("endDate", endDate);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            loadMode = 1;
            // Request 53 is sent only with the very first refresh; onResponse sends it again if a
            // request fails during that first load.
            if (firstLoad) {
                NetworkTask countTask = new NetworkTask(53);
                countTask.setHandler(handler);
                ServiceManager.getInstance().onResponse(countTask);
            }
        } else {
            listView.onRefreshComplete();
        }

    }
}
