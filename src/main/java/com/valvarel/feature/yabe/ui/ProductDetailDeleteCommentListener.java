/*
 * Confirmation callback for deleting a comment in ProductDetailNewActivity. On confirm, it sends a
 * NetworkTask of type 40 (the same type the post screen uses) with the comment's id, item id and
 * seller id. It routes the reply to the activity's handler and shows a loading indicator.
 * deleteDialog is dismissed whatever the answer.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * PromptDialogs.ButtonCallback of ProductDetailNewActivity
 */
class ProductDetailDeleteCommentListener implements PromptDialogs.ButtonCallback {

    final ProductDetailNewActivity activity;
    final Comment comment;

    ProductDetailDeleteCommentListener(ProductDetailNewActivity activity, Comment comment)
    {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResult(boolean result, boolean recycle, boolean isLeft)
    {
        // recycle and isLeft play no part; only result decides whether the request is sent.
        if (result) {
            NetworkTask networkTask = new NetworkTask(40);
            networkTask.putParam("id", comment.id);
            networkTask.putParam("itemId", comment.itemId);
            networkTask.putParam("sellerId", comment.sellerId);
            networkTask.setHandler(activity.handler);
            ServiceManager.getInstance().onResponse(networkTask);
            activity.showLoading(-1);
        }
        activity.deleteDialog.dismiss();
    }
}
