/*
 * Confirmation callback for deleting a comment in PostDetailNewActivity. On confirm, it builds a
 * NetworkTask of type 40 carrying the comment's id, item id and seller id. It attaches the
 * activity's handler, passes the task to ServiceManager and shows a loading indicator. The action
 * dialog is dismissed whatever the answer.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * PromptDialogs.ButtonCallback of PostDetailNewActivity
 */
class PostDetailDeleteCommentListener implements PromptDialogs.ButtonCallback {

    final PostDetailNewActivity activity;
    final Comment comment;

    PostDetailDeleteCommentListener(PostDetailNewActivity activity, Comment comment)
    {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResult(boolean result, boolean recycle, boolean isLeft)
    {
        // recycle and isLeft are ignored; only result decides whether the request is sent.
        if (result) {
            NetworkTask networkTask = new NetworkTask(40);
            networkTask.putParam("id", comment.id);
            networkTask.putParam("itemId", comment.itemId);
            networkTask.putParam("sellerId", comment.sellerId);
            networkTask.setHandler(activity.handler);
            ServiceManager.getInstance().onResponse(networkTask);
            activity.showLoading(-1);
        }
        activity.actionDialog.dismiss();
    }
}
