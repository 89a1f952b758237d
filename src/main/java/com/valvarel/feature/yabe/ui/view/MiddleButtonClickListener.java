/*
 * Handles a click on the middle button in a prompt dialog's button row: it dismisses the dialog if
 * dismiss-on-click is set, then reports only the middle flag as pressed to the button callback.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.View;

import com.valvarel.feature.yabe.ui.view.PromptDialogs.BottomDialogHost;
import com.valvarel.feature.yabe.ui.view.PromptDialogs.ButtonCallback;

class MiddleButtonClickListener implements View.OnClickListener {
        final ButtonCallback callback;
        final BottomDialogHost host;

        MiddleButtonClickListener(BottomDialogHost host, ButtonCallback callback) {
            this.host = host;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (host.dialog.builder.isDismissOnClick()) {
                // Exceptions from dismiss are swallowed, so the callback is still notified.
                try {
                    host.dialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (callback != null) {
                callback.onResult(false, true, false);
            }
        }
    }
