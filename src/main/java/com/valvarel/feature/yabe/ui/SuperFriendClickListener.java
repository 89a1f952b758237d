/*
 * Opens SuperFriendActivity from the home fragment's host activity, marking the intent with the
 * fromhome extra set to 1; getActivity() must return an attached activity at click time.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SuperFriendClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    SuperFriendClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    public void onClick(View view) {
        Activity activity = this.homeFragment.getActivity();
        Intent intent = new Intent(this.homeFragment.getActivity(), SuperFriendActivity.class);
        intent.putExtra("fromhome", 1);
        activity.startActivity(intent);
    }
}
