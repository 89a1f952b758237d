/*
 * Opens a topic item's detail screen according to its type string. Types 1 and 2 open
 * DetailActivity with a FeedItem that carries only the object and owner ids. Type 3 opens
 * ProductDetailNewActivity with a MixedGoods that carries the same two ids.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;

class TopicItemClickListener implements View.OnClickListener {
    final TopicActivity activity;
    final String type;
    final String objectId;
    final String ownerId;

    TopicItemClickListener(TopicActivity activity, String type, String objectId, String ownerId) {
        this.activity = activity;
        this.type = type;
        this.objectId = objectId;
        this.ownerId = ownerId;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(type)) {
            // The local int shadows the String field. Text that is not a number throws
            // NumberFormatException here.
            int type = Integer.parseInt(this.type);
            // Any type other than 1, 2 or 3 falls through both checks and opens nothing.
            if (type == 2 || type == 1) {
                FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
                item.object_id = objectId;
                item.owner_id = ownerId;
                activity.startActivity(new Intent(activity, DetailActivity.class)
                        .putExtra("param_post", item));
            }
            if (type == 3) {
                MixedGoods goods = new MixedGoods();
                goods.setId(objectId);
                goods.setSeller_id(ownerId);
                activity.startActivity(new Intent(activity, ProductDetailNewActivity.class)
                        .putExtra("param_product", goods));
            }
        }
    }
}
