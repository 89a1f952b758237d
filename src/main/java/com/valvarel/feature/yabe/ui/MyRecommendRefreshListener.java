package com.valvarel.feature.yabe.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 初始设置上啦加载更多 和下拉刷新 监听
 */
class MyRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyRecommendActivity myRecommendActivity;

    MyRecommendRefreshListener(MyRecommendActivity myRecommendActivity){
        this.myRecommendActivity = myRecommendActivity;
    }

    /**
     * Restarts from startRow 0 with pageIndex 0.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        myRecommendActivity.startRow = 0;
        myRecommendActivity.pageIndex = 0;
        myRecommendActivity.loadRecommends();
    }

    /**
     * Moves forward one page. With pageSize 10 the startRows go 0, 10, 20, and pageIndex is set to
     * 1.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        myRecommendActivity.startRow += myRecommendActivity.pageSize;
        myRecommendActivity.pageIndex = 1;
        myRecommendActivity.loadRecommends();
    }
}
