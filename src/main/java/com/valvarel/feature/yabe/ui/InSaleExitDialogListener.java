/*
 * Answers the order-created dialog on the in-sale screen. A confirm finishes the host activity and
 * opens InSoldActivity from it. Any answer closes the dialog.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;

import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class InSaleExitDialogListener implements PromptDialogs.ButtonCallback {
    final InSaleFragment inSaleFragment;

    InSaleExitDialogListener(InSaleFragment inSaleFragment){
        this.inSaleFragment = inSaleFragment;
    }

    @Override
    public void onResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        if (isOK) {
            inSaleFragment.getActivity().finish();

            // then open InSoldActivity
            Intent in = new Intent(inSaleFragment.getActivity(),
                    InSoldActivity.class);
            inSaleFragment.getActivity().startActivity(in);
        }
        // Runs on both confirm and cancel, so the dialog never stays open after a button.
        inSaleFragment.orderCreatedDialog.dismiss();
    }
}
