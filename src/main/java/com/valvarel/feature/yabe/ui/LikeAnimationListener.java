/*
 * Toggles the viewer's like on the detail screen when the like animation ends. The selected state
 * of likeText is flipped, the activity's own-like display is updated from the new state, and a
 * request matching that state is sent.
 */
package com.valvarel.feature.yabe.ui;

import android.view.animation.Animation;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Like;

class LikeAnimationListener implements Animation.AnimationListener {

    final DetailActivity detailActivity;

    LikeAnimationListener(DetailActivity activity) {
        this.detailActivity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.detailActivity.likeText.setSelected(!this.detailActivity.likeText.isSelected());
        this.detailActivity.updateSelfLike(this.detailActivity.likeText.isSelected());
        NetworkTask task;
        // Selected sends task 26 and deselected sends task 27. Both carry a Like built from the
        // post id and type as Integer and the owner's user_id as Long. Unlike the collect
        // requests, these tasks get no handler.
        if (this.detailActivity.likeText.isSelected()) {
            task = new NetworkTask(26);
            task.putParam("like", new Like(Integer.valueOf(this.detailActivity.postResult.data.post.getId()),
                            Integer.valueOf(this.detailActivity.postResult.data.post.getType()), Long.valueOf(this.detailActivity.postResult.data.post.user_id)));
            ServiceManager.getInstance().onResponse(task);
        } else {
            task = new NetworkTask(27);
            task.putParam("like", new Like(Integer.valueOf(this.detailActivity.postResult.data.post.getId()),
                            Integer.valueOf(this.detailActivity.postResult.data.post.getType()), Long.valueOf(this.detailActivity.postResult.data.post.user_id)));
            ServiceManager.getInstance().onResponse(task);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

}
