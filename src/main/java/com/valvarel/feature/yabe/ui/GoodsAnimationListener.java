/*
 * Toggles the detail screen's collect state when its animation ends and sends the new state to the
 * server. The selection of collectText is flipped first and then read back, so the request always
 * matches what is now shown.
 */
package com.valvarel.feature.yabe.ui;

import android.view.animation.Animation;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;

class GoodsAnimationListener implements Animation.AnimationListener {

    final DetailActivity detailActivity;

    GoodsAnimationListener(DetailActivity activity) {
        this.detailActivity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.detailActivity.collectText.setSelected(!this.detailActivity.collectText.isSelected());
        NetworkTask task;
        // Newly selected sends task 42 with a Goods built from the post's id, seller user_id and
        // type. Deselected sends task 56 with a one-element int array of item ids. Both reply to
        // the activity's handler.
        if (this.detailActivity.collectText.isSelected()) {
            task = new NetworkTask(42);
            task.setHandler(this.detailActivity.handler);
            Goods goods = new Goods();
            goods.setId(this.detailActivity.postResult.data.post.getId());
            goods.setSellerId(this.detailActivity.postResult.data.post.user_id);
            goods.setPosttype(this.detailActivity.postResult.data.post.getType());
            task.putParam("goods", goods);
            ServiceManager.getInstance().onResponse(task);
        } else {
            task = new NetworkTask(56);
            // The post id must parse as a decimal int here, or Integer.parseInt throws
            // NumberFormatException.
            task.putParam("itemIds", new int[]{Integer.parseInt(this.detailActivity.postResult.data.post.getId())});
            task.setHandler(this.detailActivity.handler);
            ServiceManager.getInstance().onResponse(task);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

}
