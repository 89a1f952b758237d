/*
 * Item click listener for a list in ProfileActivity; its handler is empty, so tapping an item here
 * has no effect.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ProfileActivity 中 OnItemClickListener
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileActivity activity;

    ProfileItemClickListener(ProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
}
