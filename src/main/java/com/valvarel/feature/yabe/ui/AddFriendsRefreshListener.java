/*
 * Handles the two refresh gestures of a pull-to-refresh ListView in AddFriendsActivity: a
 * pull-down does nothing, and a pull-up only shows a short toast with the text "1" through the
 * activity's application context.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.ListView;

import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可刷新列表视图的刷新操作监听
 */
class AddFriendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final AddFriendsActivity activity;

    AddFriendsRefreshListener(AddFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        CommonUtils.showToast(activity.getApplicationContext(), "1");
    }

}
