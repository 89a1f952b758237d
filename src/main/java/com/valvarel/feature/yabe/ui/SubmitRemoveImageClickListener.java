/*
 * Removes a chosen picture from SubmitActivity: its layout leaves picContainer, and its entry
 * leaves picPaths.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.valvarel.feature.yabe.logic.ImageConfig;

/**
 * SubmitActivity 中 OnClickListener，移除已选的图片
 */
class SubmitRemoveImageClickListener implements View.OnClickListener {

    final SubmitActivity activity;
    final RelativeLayout layout;
    final String path;

    SubmitRemoveImageClickListener(SubmitActivity activity, RelativeLayout layout, String path)
    {
        this.activity = activity;
        this.layout = layout;
        this.path = path;
    }

    @Override
    public void onClick(View v)
    {
        activity.picContainer.removeView(layout);
        // Any path containing "http" is treated as remote, and the entry removed is
        // ImageConfig.imageDir plus the text after the last slash; for example ".../a/b.jpg"
        // removes imageDir + "b.jpg". Local paths are removed as given.
        if (path.contains("http")) {
            String temp = ImageConfig.imageDir + path.substring(path.lastIndexOf("/") + 1);
            activity.picPaths.remove(temp);
        } else {
            activity.picPaths.remove(path);
        }
    }
}
