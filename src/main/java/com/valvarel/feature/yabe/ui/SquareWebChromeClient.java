/*
 * Follows page loading in SquareWebFragment's web view. At 100 percent progress it hides the
 * fragment's dialog and stops the refresh spinner, and each title received is shown as the
 * fragment's title text.
 */
package com.valvarel.feature.yabe.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * SquareWebFragment 中 WebChromeClient
 */
class SquareWebChromeClient extends WebChromeClient {

    final SquareWebFragment fragment;

    SquareWebChromeClient(SquareWebFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // Progress below 100 is only passed on to the superclass.
        if (newProgress == 100) {
            fragment.hideDialog();
            fragment.refreshLayout.setRefreshing(false);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        fragment.setTitleText(title);
    }
}
