/*
 * Answers the accept confirmation for a pin. When the dialog reports isChooseTag, it sends request
 * 104 for the order and user ids, with the reply going to the activity's handler.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class MySendPinDeleteListener implements PromptDialogs.ButtonCallback {

    /**
     * The accept click that opened the dialog. Its orderId, userId and activity are read only when
     * the answer arrives.
     */
    final MySendPinActivity.AcceptClickListener pinRecord;

    MySendPinDeleteListener(MySendPinActivity.AcceptClickListener pinRecord){
        this.pinRecord = pinRecord;
    }

    @Override
    public void onResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        // Sends request 104 with the order and user ids captured by the accept click. confirmDialog
        // closes either way.
        if (isChooseTag) {
            NetworkTask req = new NetworkTask(104);
            req.putParam("id", pinRecord.orderId);
            req.putParam("user_id", pinRecord.userId);
            req.setHandler(pinRecord.mySendPinActivity.handler);
            ServiceManager.getInstance().onResponse(req);
        }
        pinRecord.mySendPinActivity.confirmDialog.dismiss();
    }
}
