/*
 * Opens ProfileActivity for one user when its view is clicked, starting it from the owning
 * FriendsAdapter's context.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.ui.ProfileActivity;

class ProfileClickListener implements View.OnClickListener {
    final AttentionUserResult.UserInfo userInfo;
    final FriendsAdapter adapter;

    ProfileClickListener(FriendsAdapter friendsAdapter, AttentionUserResult.UserInfo userInfo) {
        super();
        this.adapter = friendsAdapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        Context context = this.adapter.context;
        // The user's id travels under the extra key msg_user.
        context.startActivity(
                new Intent(adapter.context, ProfileActivity.class).putExtra("msg_user", this.userInfo.id));
    }
}
