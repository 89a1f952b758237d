/*
 * Answers the reject confirmation for a pin. When the dialog reports isChooseTag, it sends request
 * 105 for the order and user ids, with the reply going to the activity's handler.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class MySendPinRemoveListener implements PromptDialogs.ButtonCallback {

    /**
     * The reject click that opened the dialog. Its orderId, userId and activity are read only when
     * the answer arrives, not when this listener is built.
     */
    final MySendPinActivity.RejectClickListener pinRemoveRecord;

    MySendPinRemoveListener(MySendPinActivity.RejectClickListener pinRemoveRecord){
        this.pinRemoveRecord = pinRemoveRecord;
    }

    @Override
    public void onResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        // Same flow as the delete listener but with request 105 and ids from the reject click.
        // confirmDialog closes either way.
        if (isChooseTag) {
            NetworkTask req = new NetworkTask(105);
            req.putParam("id", pinRemoveRecord.orderId);
            req.putParam("user_id", pinRemoveRecord.userId);
            req.setHandler(pinRemoveRecord.mySendPinActivity.handler);
            ServiceManager.getInstance().onResponse(req);
        }
        pinRemoveRecord.mySendPinActivity.confirmDialog.dismiss();
    }
}
