/*
 * Opens LikeUserListActivity for the detail screen's current feed item, passing its object_id
 * under the likeuser extra; feedItem must be non-null at click time.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;

class LikeUserClickListener implements View.OnClickListener {

    final DetailActivity detailActivity;

    LikeUserClickListener(DetailActivity activity) {
        this.detailActivity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.detailActivity, LikeUserListActivity.class);
        intent.putExtra("likeuser", this.detailActivity.feedItem.object_id);
        this.detailActivity.startActivity(intent);
    }

}
