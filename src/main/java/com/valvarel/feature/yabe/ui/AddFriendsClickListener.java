package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddFriendsClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    AddFriendsClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    /**
     * The fragment must be attached, or getActivity() returns null before the add-friends screen
     * starts.
     */
    public void onClick(View view) {
        Activity activity = this.homeFragment.getActivity();
        activity.startActivity(new Intent(this.homeFragment.getActivity(), AddFriendsActivity.class));
    }

}
