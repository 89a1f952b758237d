/*
 * Shares a web page once the thumbnail image has loaded. The activity, WeChatShare helper, tag,
 * share-URL result and request parameters are captured at construction. Only onLoadingComplete
 * acts: it passes the fixed title, the tag, shareResult.data.url, the loaded bitmap and
 * shareParam.share_channel_id to shareWebpage. When loading fails or is cancelled, nothing is
 * shared.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.utils.WeChatShare;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShareImageLoadingListener implements ImageLoadingListener {
    final SubmitSuccessActivity activity;
    final WeChatShare shareHelper;
    final String shareTag;
    final GetShareUrlResult shareResult;
    final GetShareUrlParam shareParam;

    ShareImageLoadingListener(SubmitSuccessActivity activity, WeChatShare shareHelper,
                              String shareTag, GetShareUrlResult shareResult, GetShareUrlParam shareParam) {
        this.activity = activity;
        this.shareHelper = shareHelper;
        this.shareTag = shareTag;
        this.shareResult = shareResult;
        this.shareParam = shareParam;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The final false argument goes to shareWebpage unchanged, and the bitmap is whatever the
        // image loader delivered.
        shareHelper.shareWebpage("#晒年货 领红包# 集赞领红包，快来帮我点赞吧", shareTag, shareResult.data.url,
                bitmap, shareParam.share_channel_id, false);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}
