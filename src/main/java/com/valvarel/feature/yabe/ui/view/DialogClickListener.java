/*
 * Handles a tap on one choice item of a prompt dialog: it first closes the host's dialog if it is
 * still showing, then hands the item's text and the stored view to the choice callback, so the
 * callback runs only after the dialog is gone.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final PromptDialogs.DefaultContentFactory dialogHost;
    final PromptDialogs.ChoiceCallback listener;
    final PromptDialogs.ChoiceItem itemHolder;
    final View view;

    DialogClickListener(PromptDialogs.DefaultContentFactory dialogHost, PromptDialogs.ChoiceCallback listener,
                        PromptDialogs.ChoiceItem itemHolder, View view) {
        this.dialogHost = dialogHost;
        this.listener = listener;
        this.itemHolder = itemHolder;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        if (this.dialogHost.dialog.isShowing())
            try {
                this.dialogHost.dialog.dismiss();
            } catch (Exception e) {
            }
        if (listener != null)
            listener.onClick(itemHolder.text, view);
    }
}
