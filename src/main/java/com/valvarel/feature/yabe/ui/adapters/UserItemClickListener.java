/*
 * Opens the profile screen for a search-result user: it copies the user's id, head picture and
 * nickname into a new UserInfo and passes it as the param_userinfo extra, so ProfileActivity
 * receives only those three fields taken from the result.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FindUsersResult;
import com.valvarel.feature.yabe.ui.ProfileActivity;

class UserItemClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final FindUsersResult.Users user;

    UserItemClickListener(UserListAdapter adapter, FindUsersResult.Users user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        UserInfo info = new UserInfo();
        info.setUser_id(this.user.id);
        info.setHead_pic(this.user.head_pic);
        info.setNickname(this.user.nickname);
        intent.putExtra("param_userinfo", info);
        this.adapter.context.startActivity(intent);
    }
}
