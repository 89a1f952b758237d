/*
 * Intercepts every link opened inside SquareWebFragment's web view and routes it to a native
 * screen. The URL's query parameters are parsed, and without an id nothing opens. Topic links open
 * TopicActivity; post and item detail links that also carry a user_id open DetailActivity or
 * ProductDetailNewActivity with a minimal model; any other link with an id opens ActivityWeb. The
 * web view itself never follows the link.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.util.Map;

/**
 * SquareWebFragment 中 WebViewClient，拦截页面内链接并打开对应界面
 */
class SquareWebViewClient extends WebViewClient {

    final SquareWebFragment fragment;

    SquareWebViewClient(SquareWebFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Map<String, String> params = CommonUtils.parseUrlParams(url);
        String id = params.get("id");
        String user_id = params.get("user_id");
        if (!TextUtils.isEmpty(id)) {
            // The checks use contains, so the marker may appear anywhere in the URL, and the topic
            // case is tested first and needs no user_id.
            if (url.contains("http://topic")) {
                Intent intent = new Intent(fragment.getActivity(), TopicActivity.class);
                intent.putExtra(TopicActivity.EXTRA_TOPIC_ID, id);
                fragment.startActivity(intent);
            } else if (url.contains("http://postdetail") && !TextUtils.isEmpty(user_id)) {
                FeedUserNewResult.FeedItem post = new FeedUserNewResult.FeedItem();
                post.object_id = id;
                post.owner_id = user_id;
                fragment.startActivity(new Intent(fragment.getActivity(), DetailActivity.class).putExtra(
                        "param_post", post));
            } else if (url.contains("http://itemdetail") && !TextUtils.isEmpty(user_id)) {
                MixedGoods goods = new MixedGoods();
                goods.setId(id);
                goods.setSeller_id(user_id);
                fragment.startActivity(new Intent(fragment.getActivity(), ProductDetailNewActivity.class).putExtra(
                        "param_product", goods));
            } else {
                fragment.startActivity(new Intent(fragment.getActivity(), ActivityWeb.class).putExtra("url", url));
            }
        }
        // true is returned even when id is empty, so such links are dropped without loading
        // anything.
        return true;
    }
}
