package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.ui.view.ConfirmDialog;

/**
 * Exit dialog handler: finish on confirm, and dismiss in every case.
 */
class SubmitPostDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SubmitPostActivity activity;

    SubmitPostDialogListener(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(boolean confirm, boolean isForce,
                               boolean isAlert) {
        if (confirm) {
            activity.finish();
        }
        // Reached on both confirm and cancel.
        activity.exitDialog.dismiss();
    }
}
