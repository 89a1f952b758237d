/*
 * On a swipe-to-refresh in SquareWebFragment, reloads the square page by loading
 * ServiceManager.h5Url followed by "square.html" into the fragment's web view.
 */
package com.valvarel.feature.yabe.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.valvarel.feature.yabe.logic.ServiceManager;

/**
 * SquareWebFragment 中 OnRefreshListener
 */
class SquareRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SquareWebFragment fragment;

    SquareRefreshListener(SquareWebFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        // The refresh spinner is not stopped here; SquareWebChromeClient stops it when progress
        // reaches 100.
        fragment.webView.loadUrl(ServiceManager.h5Url + "square.html");
    }
}
