/*
 * Removes one picture path from SubmitPostActivity and redraws the picture list.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class SubmitPostRemoveClickListener implements View.OnClickListener {
    final SubmitPostActivity activity;

    SubmitPostRemoveClickListener(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unboxing to int makes remove(int) delete by position. Passing the Integer would call
        // remove(Object) instead.
        int index = (Integer) v.getTag();
        activity.imagePaths.remove(index);
        activity.refreshPictures();
    }
}
