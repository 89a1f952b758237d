/*
 * Opens AddFriendsActivity from the home fragment's host activity when clicked; getActivity() must
 * be non-null, so the fragment has to be attached at click time.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;

class AddFriendsClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    AddFriendsClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    public void onClick(View view) {
        this.homeFragment.getActivity().startActivity(new Intent(this.homeFragment.getActivity(), AddFriendsActivity.class));
    }

}
