/*
 * Returns a recently used topic to the caller as the "topic" extra with RESULT_OK, then closes
 * AddTopicActivity.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RecentTopicClickListener implements AdapterView.OnItemClickListener {
    final AddTopicActivity activity;

    RecentTopicClickListener(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String topic = activity.recentTopics.get(position);
        // Removes the first and last character, so "xabcx" becomes "abc". An entry shorter than
        // two characters throws.
        topic = topic.substring(1, topic.length() - 1);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("topic", topic));
        activity.finish();
    }
}
