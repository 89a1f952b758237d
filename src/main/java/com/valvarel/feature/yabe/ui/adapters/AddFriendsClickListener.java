/*
 * Opens AddFriendsActivity from the adapter's context; FriendsAdapter sets a new one on the
 * add-new-follow row at position 0 at each bind.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.ui.AddFriendsActivity;

class AddFriendsClickListener implements View.OnClickListener {
    final FriendsAdapter adapter;

    AddFriendsClickListener(FriendsAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        this.adapter.context.startActivity(new Intent(this.adapter.context, AddFriendsActivity.class));
    }
}
