/*
 * When the popup closes, SubmitPostActivity's recordView stops being focusable.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.PopupWindow;

class SubmitPostPopupDismissListener implements PopupWindow.OnDismissListener {
    final SubmitPostActivity activity;

    SubmitPostPopupDismissListener(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.recordView.setFocusable(false);
    }
}
