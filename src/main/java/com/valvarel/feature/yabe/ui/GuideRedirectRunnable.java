/*
 * Chooses the first screen at launch and then closes the launching activity. A guide_version other
 * than 1 in the "GuideActivity" preferences sends the user to the guide. Otherwise a valid account
 * from ServiceManager leads to the main tab screen, and no account leads to the login screen.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvarel.feature.yabe.logic.ServiceManager;

class GuideRedirectRunnable implements Runnable {
    final YabeActivity activity;

    GuideRedirectRunnable(YabeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 判断是否是首次进入
        SharedPreferences mPreferences = activity.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install always goes to the guide.
        int version = mPreferences.getInt("guide_version", 0);

        if (version != 1) { // 第一次打开app
            activity.startActivity(new Intent(activity, GuideActivity.class));
        } else {
            // 是否有登陆过用户
            // 获取有效用户，如果为空，则默认为未登录，直接跳到【登录界面】
            if (ServiceManager.getInstance().getValidAccount() != null) {
                // 直接跳到【首页】
                activity.startActivity(new Intent(activity, MainTabActivity.class));
            } else {
                //否则跳到【登录界面】
                activity.startActivity(new Intent(activity, LoginNewActivity.class));
            }
        }
        // Runs on every branch, which removes YabeActivity from the back stack.
        activity.finish();
    }
}
