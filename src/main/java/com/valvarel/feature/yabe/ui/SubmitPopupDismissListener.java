/*
 * When the popup closes, SubmitActivity's audioRecordView stops being focusable.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.PopupWindow;

class SubmitPopupDismissListener implements PopupWindow.OnDismissListener {
    final SubmitActivity activity;

    SubmitPopupDismissListener(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.audioRecordView.setFocusable(false);
    }
}
