/*
 * Answers the confirm dialog on the sent-pin screen. When the dialog reports isChooseTag, it sends
 * request 103 for the activity's postId, and the reply goes to the activity's handler.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class MySendPinConfirmListener implements PromptDialogs.ButtonCallback {
    /**
     * Holds the activity that supplies postId, handler and confirmDialog at the moment of the
     * answer.
     */
    final MySendPinActivity mySendPinActivity;

    MySendPinConfirmListener(MySendPinActivity mySendPinActivity){
        this.mySendPinActivity = mySendPinActivity;
    }

    @Override
    public void onResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        // Acts on isChooseTag, not isOK. Request 103 carries postId, and confirmDialog closes on every
        // outcome.
        if (isChooseTag) {
            NetworkTask req = new NetworkTask(103);
            req.putParam("id", mySendPinActivity.postId);
            req.setHandler(mySendPinActivity.handler);
            ServiceManager.getInstance().onResponse(req);
        }
        mySendPinActivity.confirmDialog.dismiss();
    }
}
