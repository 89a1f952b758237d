/*
 * Returns the tapped hot topic to the caller with RESULT_OK after trimming its ends, then closes
 * the activity.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HotTopicClickListener implements AdapterView.OnItemClickListener {
    final AddTopicActivity activity;

    HotTopicClickListener(AddTopicActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = this.activity.hotTopics.get(position);
        // Drops the first and last characters, so "#abc#" gives "abc"; an item under two
        // characters long throws.
        String topic = item.substring(1, item.length() - 1);
        // The caller reads the trimmed text from the "topic" extra.
        this.activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("topic", topic));
        this.activity.finish();
    }
}
