/*
 * Handles the exit dialog of SubmitActivity. On confirm with no existing goods, it saves the form
 * as a draft before finishing. The dialog is dismissed whatever the answer.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.AndroidUtils;

class SubmitActivityDialogListener implements PromptDialogs.ButtonCallback {
    final SubmitActivity activity;

    SubmitActivityDialogListener(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirm, boolean isForce,
                               boolean isAlert) {
        if (confirm) {
            // Drafts are saved only when goods is null, and only when the static key titleStr is
            // set. The key fields are used as they stand.
            if (activity.goods == null) {
                // 保存草稿
                if (SubmitActivity.titleStr != null) {
                    AndroidUtils.saveObject(activity.buildGoods(), SubmitActivity.titleStr);
                    AndroidUtils.saveObject(activity.submitPics, SubmitActivity.descStr);
                    AndroidUtils.saveObject(activity.voiceInfo, SubmitActivity.priceStr);
                }
            }
            // Saving happens before finish, so the draft is built from the still-live form.
            activity.finish();
        }
        activity.exitDialog.dismiss();
    }
}
