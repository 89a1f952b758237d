/*
 * Confirmation callback for leaving SubmitActivity: a confirm finishes the activity, and the exit
 * dialog is dismissed in both cases.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * SubmitActivity 中 ConfirmDialogListener
 */
class SubmitDialogListener implements PromptDialogs.ButtonCallback {

    final SubmitActivity activity;

    SubmitDialogListener(SubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, boolean recycle, boolean isLeft)
    {
        if (result) {
            activity.finish();
        }
        // Dismissal runs after finish on confirm too, so the dialog does not outlive the activity.
        activity.exitDialog.dismiss();
    }

}
