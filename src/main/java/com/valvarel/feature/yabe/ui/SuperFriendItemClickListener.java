/*
 * One listener per recommended user, shared by the head view and the follow toggle of a row. The
 * click handler tells them apart by view id.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;

import com.valvarel.R;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;

class SuperFriendItemClickListener implements View.OnClickListener {
    final SuperFriendActivity activity;
    final FindSysRecoomendResult.RecommendUsers user;

    SuperFriendItemClickListener(SuperFriendActivity activity, FindSysRecoomendResult.RecommendUsers user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The head opens the profile with "msg_user" set to the user id. Clicks on views with any
        // other id are ignored.
        if (v.getId() == R.id.item_superman_head) {
            // 个人主页
            activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra(
                    "msg_user", user.id));
        } else if (v.getId() == R.id.item_superman_check) {
            // 关注 | 取消关注
            if (v.isSelected()) {
                activity.unfollow(user.id);
            } else {
                activity.follow(user.id);
            }
        }
    }
}
