/*
 * Shares the current post to WeChat as a web page once its thumbnail image has loaded. The post's
 * description fills both text arguments, the link comes from the share-URL result, and the channel
 * id comes from the request parameter, with the loaded bitmap as the image.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.ui.adapters.CallbackImageLoadingListener;
import com.valvarel.feature.yabe.utils.WeChatShare;

class ShareImageCallback extends CallbackImageLoadingListener {

    final DetailActivity detailActivity;

    final GetShareUrlResult shareUrlResult;

    final GetShareUrlParam shareUrlParam;

    ShareImageCallback(DetailActivity activity, GetShareUrlResult result, GetShareUrlParam param) {
        this.detailActivity = activity;
        this.shareUrlResult = result;
        this.shareUrlParam = param;
    }

    protected void callback(String imageUri, View view, Bitmap bitmap) {
        WeChatShare share = new WeChatShare(this.detailActivity);
        share.shareWebpage(this.detailActivity.postResult.data.post.getDescription(),
                        this.detailActivity.postResult.data.post.getDescription(), this.shareUrlResult.data.url, bitmap, this.shareUrlParam.share_channel_id, true);
    }

}
