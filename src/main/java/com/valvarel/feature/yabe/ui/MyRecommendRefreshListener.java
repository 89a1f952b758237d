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
     * Restarts from offset 0 with loadingMore 0.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        myRecommendActivity.offset = 0;
        myRecommendActivity.loadingMore = 0;
        myRecommendActivity.requestPosts();
    }

    /**
     * Moves forward one page. With pageSize 10 the offsets go 0, 10, 20, and loadingMore is set to
     * 1.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        myRecommendActivity.offset += myRecommendActivity.pageSize;
        myRecommendActivity.loadingMore = 1;
        myRecommendActivity.requestPosts();
    }
}
