package com.valvarel.feature.yabe.ui.view;

import android.view.View;

/**
 * Dismisses the dialog, then hands the chosen item to the listener.
 */
class DialogClickListener implements View.OnClickListener {
    final ConfirmDialog.DefaultContentFactory dialogHost;
    final ConfirmDialog.ItemClickListener listener;
    final ConfirmDialog.ChoiceItem itemHolder;
    final View view;

    DialogClickListener(ConfirmDialog.DefaultContentFactory dialogHost, ConfirmDialog.ItemClickListener listener,
                        ConfirmDialog.ChoiceItem itemHolder, View view) {
        this.dialogHost = dialogHost;
        this.listener = listener;
        this.itemHolder = itemHolder;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // A failing dismiss is swallowed so the item listener still receives the click.
        if (this.dialogHost.dialog.helper.isShowing())
            try {
                this.dialogHost.dialog.dismiss();
            } catch (Exception e) {
            }
        if (listener != null)
            listener.onClick(itemHolder.item, view);
    }
}
