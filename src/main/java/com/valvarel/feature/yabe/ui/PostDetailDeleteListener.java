/*
 * Confirmation callback for deleting a post in PostDetailNewActivity. On confirm, it chooses the
 * request from the signed-in account: account id "100" sends task type 80 with the post's object
 * id and owner id, and any other account sends type 71 with the object id only. In both branches
 * the activity's handler receives the reply and a loading indicator is shown. The action dialog is
 * dismissed even on cancel.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * PromptDialogs.ButtonCallback of PostDetailNewActivity
 */
class PostDetailDeleteListener implements PromptDialogs.ButtonCallback {

    final PostDetailNewActivity activity;

    PostDetailDeleteListener(PostDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, boolean recycle, boolean isLeft)
    {
        if (result) {
            // The literal is compared first, so a null account id falls into the else branch
            // instead of throwing.
            if ("100".equals(ServiceManager.getInstance().getValidAccount().getId())) {
                NetworkTask req = new NetworkTask(80);
                req.putParam("id", activity.feedItem.object_id);
                req.putParam("user_id", activity.feedItem.owner_id);
                req.setHandler(activity.handler);
                ServiceManager.getInstance().onResponse(req);
                activity.showLoading(-1);
            } else {
                NetworkTask req = new NetworkTask(71);
                req.putParam("id", activity.feedItem.object_id);
                req.setHandler(activity.handler);
                ServiceManager.getInstance().onResponse(req);
                activity.showLoading(-1);
            }
        }
        activity.actionDialog.dismiss();
    }
}
