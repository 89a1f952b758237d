/*
 * Removes the topic named by the clicked view's tag from SubmitRecommendActivity and redraws the
 * topic list.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class SubmitRecommendRemoveClickListener implements View.OnClickListener {
    final SubmitRecommendActivity activity;

    SubmitRecommendRemoveClickListener(SubmitRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Removes by value, so only the first entry equal to the tag's text is dropped.
        activity.topicNames.remove(v.getTag().toString());
        activity.refreshTopics();
    }
}
