package com.valvarel.feature.yabe.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyShareRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyShareActivity myShareActivity;

    MyShareRefreshListener(MyShareActivity myShareActivity){
        this.myShareActivity = myShareActivity;
    }

    /**
     * Resets to the first page: offset 0 and loadingMore 0.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        myShareActivity.offset = 0;
        myShareActivity.loadingMore = 0;
        myShareActivity.requestPosts();
    }

    /**
     * Loads the next page as the end of the list does: from the rows already loaded, with
     * loadingMore 1.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        myShareActivity.onLastItemVisible();
    }
}
