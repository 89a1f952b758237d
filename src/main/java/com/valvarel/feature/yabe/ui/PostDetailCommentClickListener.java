/*
 * On click, puts the comment box of PostDetailNewActivity back into new-comment mode by restoring
 * the default hint and clearing the reply target to null.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

/**
 * PostDetailNewActivity 中 OnClickListener
 */
class PostDetailCommentClickListener implements View.OnClickListener {

    final PostDetailNewActivity activity;

    PostDetailCommentClickListener(PostDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.commentInput.setHint("写评论...");
        activity.replyToComment = null;
    }
}
