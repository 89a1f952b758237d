/*
 * Exit-dialog handler for SubmitPostActivity. Confirm finishes the activity without saving
 * anything, and the dialog is dismissed in either case.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class SubmitPostDialogListener implements PromptDialogs.ButtonCallback {
    final SubmitPostActivity activity;

    SubmitPostDialogListener(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirm, boolean isForce,
                               boolean isAlert) {
        if (confirm) {
            activity.finish();
        }
        activity.exitDialog.dismiss();
    }
}
