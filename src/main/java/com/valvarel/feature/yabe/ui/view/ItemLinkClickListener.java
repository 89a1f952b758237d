/*
 * Handles a tap on an item's picture by opening the link stored in its first picture's target_url.
 * When the URL's scheme is "firstlinkapp", it builds a bare FeedItem from the post_id and user_id
 * query parameters and opens DetailActivity with it. Any other URL, unchanged, goes to
 * ActivityWeb. The owner view supplies the Context for both launches.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.ActivityWeb;
import com.valvarel.feature.yabe.ui.DetailActivity;

class ItemLinkClickListener implements View.OnClickListener {
    final ProductListItemView owner;
    final FeedUserNewResult.FeedItem item;

    ItemLinkClickListener(ProductListItemView owner, FeedUserNewResult.FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the first picture's target_url is used, whatever the other pictures hold.
        String str = item.item_pics[0].target_url;
        Uri uri = Uri.parse(str);
        if("firstlinkapp".equals(uri.getScheme())) {
            Intent intent = new Intent();
            // This local item shadows the field. Only its two ids are filled, from the URL's
            // query, and it is the only payload DetailActivity receives.
            FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
            item.object_id = uri.getQueryParameter("post_id");
            item.owner_id = uri.getQueryParameter("user_id");
            intent.setClass(owner.getContext(), DetailActivity.class).putExtra("param_post", item);
            owner.getContext().startActivity(intent);
        }
        else {
            Intent intent = new Intent(owner.getContext(), ActivityWeb.class);
            intent.putExtra("url", str);
            owner.getContext().startActivity(intent);
        }
    }
}
