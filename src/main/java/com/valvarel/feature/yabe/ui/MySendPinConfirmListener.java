package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.ConfirmDialog;

class MySendPinConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final MySendPinActivity mySendPinActivity;

    MySendPinConfirmListener(MySendPinActivity mySendPinActivity){
        this.mySendPinActivity = mySendPinActivity;
    }

    @Override
    public void onConfirmResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        // Acts on isChooseTag, not isOK. Request 103 carries postId, and dialog3 closes on every
        // outcome.
        if (isChooseTag) {
            NetworkTask req = new NetworkTask(103);
            req.putParam("id", mySendPinActivity.postId);
            req.setHandler(mySendPinActivity.handler);
            ServiceManager.getInstance().handleRequest(req);
        }
        mySendPinActivity.dialog3.dismiss();
    }
}
