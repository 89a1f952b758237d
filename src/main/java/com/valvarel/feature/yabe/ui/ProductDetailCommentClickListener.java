/*
 * On click, switches the comment box of ProductDetailNewActivity back to a new top-level comment
 * by restoring the default hint and setting replyTarget to null.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

/**
 * ProductDetailNewActivity 中 OnClickListener
 */
class ProductDetailCommentClickListener implements View.OnClickListener {

    final ProductDetailNewActivity activity;

    ProductDetailCommentClickListener(ProductDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.commentInput.setHint("写评论...");
        activity.replyTarget = null;
    }
}
