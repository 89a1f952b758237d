/*
 * Handles the follow toggle in SuperManActivity. It flips the view's selected state and mirrors
 * the result into the activity's ids list and checkedStates, keyed by row position. It also
 * updates the status text of the row.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.TextView;

import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;

class SuperManFollowClickListener implements View.OnClickListener {
    final SuperManActivity activity;
    final FindSysRecoomendResult.RecommendUsers user;
    final int position;
    final TextView statusView;

    SuperManFollowClickListener(SuperManActivity activity, FindSysRecoomendResult.RecommendUsers user, int position,
                                TextView statusView) {
        this.activity = activity;
        this.user = user;
        this.position = position;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, so the branch below follows the new state.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            // The contains check keeps the id list free of duplicates when the same user is
            // selected more than once.
            if (!activity.ids.contains(user.id))
                activity.ids.add(user.id);
            activity.checkedStates.put(position, true);
            statusView.setText("");
        } else {
            activity.ids.remove(user.id);
            activity.checkedStates.put(position, false);
            statusView.setText("关注");
        }
    }
}
