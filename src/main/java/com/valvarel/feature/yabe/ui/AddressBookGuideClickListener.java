/*
 * A click starts an AddressBookUploadTask for the signed-in account's mobile number with argument
 * 500, shows a sync toast, reports the contacts permission and closes the guide activity.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.AddressBookUploadTask;
import com.valvarel.feature.yabe.utils.CommonUtils;

class AddressBookGuideClickListener implements View.OnClickListener {
    final AddressBookGuideActivity activity;

    AddressBookGuideClickListener(AddressBookGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        (new AddressBookUploadTask(this.activity.getApplicationContext(), ServiceManager.getInstance().getValidAccount().getMobile())).execute(new Integer[]{Integer.valueOf(500)});
        // Shown as soon as execute returns, not after the task ends.
        CommonUtils.showToast(this.activity.getApplicationContext(), "通讯录同步成功");
        this.activity.reportContactsPermission();
        this.activity.finish();
    }
}
