/*
 * Confirms deleting one of the user's shares. On OK, it removes the row locally, refreshes the
 * adapter, and then sends request 71 for the post id. Any other answer changes nothing.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class MyShareDeleteConfirmListener implements PromptDialogs.ButtonCallback {

    final MyShareActivity myShareActivity;
    /**
     * The list index captured when the dialog was built. The matching item is removed by this
     * index on confirm, e.g. 2 removes the third row.
     */
    final int position;
    final String postId;

    MyShareDeleteConfirmListener(MyShareActivity myShareActivity, int position, String postId){
        this.myShareActivity = myShareActivity;
        this.position = position;
        this.postId = postId;
    }

    @Override
    public void onResult(boolean isOK, boolean dataChanged, boolean isChooseTag) {
        if (isOK) {
            // The row disappears before the server request is even sent.
            myShareActivity.items.remove(position);
            myShareActivity.refreshAdapter();

            NetworkTask req = new NetworkTask(71);
            req.putParam("id", postId);
            req.setHandler(myShareActivity.handler);
            ServiceManager.getInstance().onResponse(req);
        }
    }
}
