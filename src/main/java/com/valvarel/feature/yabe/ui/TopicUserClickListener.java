package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.ui.view.LoginPopupWindow;

/**
 * Opens a topic author's profile, or asks the user to log in first. The user id, avatar and
 * nickname captured at construction are packed into a UserInfo as the "param_userinfo" extra.
 */
class TopicUserClickListener implements View.OnClickListener {
    final TopicActivity activity;
    final String userId;
    final String headPic;
    final String nickname;

    TopicUserClickListener(TopicActivity activity, String userId, String headPic, String nickname) {
        this.activity = activity;
        this.userId = userId;
        this.headPic = headPic;
        this.nickname = nickname;
    }

    @Override
    public void onClick(View view) {
        // 跳转到Profile
        if (ServiceManager.getInstance().getValidAccount() == null) {
            // 直接弹出登录窗口
            ScrollView root = (ScrollView) activity.findViewById(R.id.main);
            LoginPopupWindow window = new LoginPopupWindow(activity);
            window.showAtLocation(root, Gravity.CENTER, 0, 0);
        } else {
            Intent intent = new Intent(activity, ProfileActivity.class);
            UserInfo info = new UserInfo();
            info.setUser_id(userId);
            info.setHead_pic(headPic);
            info.setNickname(nickname);
            intent.putExtra("param_userinfo", info);
            activity.startActivity(intent);
        }
    }
}
