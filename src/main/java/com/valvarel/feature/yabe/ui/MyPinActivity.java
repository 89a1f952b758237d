/*
 * Shows two tabs of the user's pins in a swipe-refresh list. Tab type 1 lists post orders fetched
 * with request 102, and tab type 2 lists the user's posts fetched with request 73. The tab header
 * is added as a list header in setupViews. onCreate wires its two tabs and selects the first,
 * which starts the first load. Each reply fills the list for the current tabType, and the item,
 * count and emptiness methods read the list chosen by tabType. A result from SubmitPinActivity is
 * forwarded to this screen's caller, and a broadcast receiver stays registered for the activity's
 * lifetime.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.PostObject;
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.protocol.models.GetOtherPosts;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.view.MySendPinView;
import com.valvarel.feature.yabe.ui.view.PinOrderItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyPinActivity extends BaseListSwipeActivity {

    /**
     * Sent as startRow in request 102 and never changed here, so each load asks for the first
     * page.
     */
    private int startRow = 0;
    /**
     * Page size used by both requests; request 73 receives it as a string, e.g. "100".
     */
    private int pageSize = 100;
    TextView[] tabViews = new TextView[2];
    private LinearLayout[] tabLayouts = new LinearLayout[2];
    View headerView;
    private List<PostOrder> postOrders = new ArrayList<>();
    private List<OtherPostsResult.OtherPost> otherPosts = new ArrayList<>();
    private BroadcastReceiver receiver; /* 发布成功广播接收器 */

    /**
     * 1 selects post orders and request 102, and 2 selects the user's posts and request 73. It
     * stays 0 until onCreate selects the first tab.
     */
    private int tabType;

    @Override
    public View getItemView(int pos, View convertView, ViewGroup parent) {
        // A new item view is built on every call without reusing convertView. pos must lie within
        // the list of the current tab.
        if (tabType == 1) {
            return new PinOrderItemView(this, postOrders.get(pos)).getView();
        } else {
            return new MySendPinView(this, otherPosts.get(pos)).getView();
        }
    }

    @Override
    public void setupViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.my_pin_head, null);
        // headerView is assigned only here, and onCreate reads it after super.onCreate, so this
        // method must have run by then.
        listView.addHeaderView(headerView);
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);

        switch (index) {
            case 0:
                // Request code 3 is the one matched in onActivityResult.
                startActivityForResult(new Intent(this, SubmitPinActivity.class),
                        3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponse(int requestType, NetworkTask task) {
        switch (requestType) {
            case 102: {
                swipeRefreshLayout.setRefreshing(false);
                FindPostOrdersResult result = (FindPostOrdersResult) task
                        .getData();
                if (result != null && result.data.list != null) {
                    // When autoLoadEnabled is set, the old rows are replaced. The footer is turned
                    // off whenever the list is empty just before the new rows are appended, and
                    // also when the reply has no list.
                    if (autoLoadEnabled) {
                        postOrders.clear();
                    }
                    if (postOrders.size() == 0) {
                        footerEnabled = false;
                    }
                    postOrders.addAll(Arrays.asList(result.data.list));
                } else {
                    footerEnabled = false;
                }
            }
            // Runs for both a filled and an empty reply, so the list redraws either way.
            guideHint = "";
            refreshList();
            break;

            case 73: {
                swipeRefreshLayout.setRefreshing(false);
                OtherPostsResult result = (OtherPostsResult) task.getData();
                if (result != null && result.data.list != null) {
                    if (autoLoadEnabled) {
                        otherPosts.clear();
                    }
                    if (otherPosts.size() == 0) {
                        footerEnabled = false;
                    }
                    otherPosts.addAll(Arrays.asList(result.data.list));
                } else {
                    footerEnabled = false;
                }
            }
            guideHint = "";
            refreshList();
            break;
            default:
                break;
        }
    }

    @Override
    public Object getItemData(int position) {
        return tabType == 1 ? postOrders.get(position) : otherPosts.get(position);
    }

    @Override
    public boolean hasData() {
        return tabType == 1 ? postOrders.size() != 0 : otherPosts.size() != 0;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public int getDataCount() {
        return tabType == 1 ? postOrders.size() : otherPosts.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3
                && resultCode == RESULT_OK) {
            // The new pin is passed on under the same "post_object" key and this screen closes, so
            // the caller receives it directly.
            PostObject postObject = (PostObject) data
                    .getSerializableExtra("post_object");
            setResult(RESULT_OK, new Intent().putExtra("post_object", postObject));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // 我参与的
        if (v == tabViews[0]) {
            tabLayouts[0].setVisibility(View.VISIBLE);
            tabLayouts[1].setVisibility(View.INVISIBLE);
            tabViews[0].setSelected(true);
            tabViews[1].setSelected(false);
            tabType = 1;
            // refreshList first redraws with the rows already held for the new tab, and then
            // onRefresh requests fresh data for it.
            refreshList();
            onRefresh();
        } else if (v == tabViews[1]) {// 我发布的
            tabLayouts[0].setVisibility(View.INVISIBLE);
            tabLayouts[1].setVisibility(View.VISIBLE);
            tabViews[1].setSelected(true);
            tabViews[0].setSelected(false);
            tabType = 2;
            refreshList();
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_pin));
        setRightIcon(getResources().getDrawable(R.drawable.ic_rf_alone));

        tabViews[0] = (TextView) headerView.findViewById(R.id.tv_join);
        tabViews[1] = (TextView) headerView.findViewById(R.id.tv_send);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabLayouts[0] = (LinearLayout) headerView.findViewById(R.id.ll_join);
        tabLayouts[1] = (LinearLayout) headerView.findViewById(R.id.ll_send);
        // Selecting the first tab here sets tabType to 1 and sends the first request.
        onClick(tabViews[0]);

        // 创建IntentFilter
        IntentFilter iFilter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action

        iFilter.addAction("com.valvarel.LINK_ACTION_POST_NEW_SUCCESS");
        // 注册BroadcastReceiver
        receiver = new MyPinReceiver(MyPinActivity.this);
        // Registered here and unregistered in onDestroy; the null check there covers a receiver
        // that was never created.
        registerReceiver(receiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        switch (tabType) {
            case 1: {
                // The empty-list text is set per tab before the request, so it matches the tab
                // whose data is being loaded.
                emptyText = "赶快拼单";
                NetworkTask task = new NetworkTask(102);
                task.putParam(
                        "user_id",
                        ServiceManager.getInstance().getValidAccount().getId());
                task.putParam("startRow", startRow);
                task.putParam("pageSize", pageSize);
                task.setHandler(this.handler);
                ServiceManager.getInstance().onResponse(task);
            }
            break;
            case 2: {
                emptyText = "赶快去发布一个拼单吧";
                NetworkTask task = new NetworkTask(73);
                // The post request carries the account id, two fixed values and the page size as a
                // string.
                task.putParam(
                        "post",
                        new GetOtherPosts(ServiceManager.getInstance()
                                .getValidAccount().getId(), "6", "0", pageSize
                                + ""));
                task.setHandler(this.handler);
                ServiceManager.getInstance().onResponse(task);
            }
            break;
            default:
                break;
        }
    }
}
