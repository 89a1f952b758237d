/*
 * Opens GalleryActivity to show the profile owner's head picture, passing a one-element list that
 * holds userInfo's head picture path as the "param_image_urls" extra.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * ProfileActivity 中 OnClickListener，查看头像大图
 */
class ProfileHeadClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileHeadClickListener(ProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent gallery = new Intent(activity, GalleryActivity.class);
        // The list is typed CharSequence because putCharSequenceArrayListExtra accepts only
        // ArrayList<CharSequence>.
        ArrayList<CharSequence> pathList = new ArrayList<CharSequence>();
        pathList.add(activity.userInfo.getHead_pic());
        gallery.putCharSequenceArrayListExtra("param_image_urls", pathList);
        activity.startActivity(gallery);
    }

}
