/*
 * Handles a tap that closes a bottom dialog: the host's dialog is dismissed only while it is
 * showing, then the button callback, if one was given, receives onResult(true, false, false).
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PromptDialogs.BottomDialogHost dialogHost;
    final PromptDialogs.ButtonCallback callback;

    DismissClickListener(PromptDialogs.BottomDialogHost dialogHost, PromptDialogs.ButtonCallback callback) {
        this.dialogHost = dialogHost;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (this.dialogHost.dialog.isShowing())
            try {
                this.dialogHost.dialog.dismiss();
            } catch (Exception e) {

            }
        if (callback != null)
            callback.onResult(true, false, false);
    }
}
