/*
 * Shows a notice about the contacts permission, greeting the user by the account's nickname. The
 * submit button is handled by AddressBookGuideClickListener. goBack(0) stores a "contacts" setting
 * through LinkeApplication and closes the screen. No network replies are handled.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class AddressBookGuideActivity extends BaseActivity {
    private TextView contentView;
    private Button submitButton;

    final void reportContactsPermission() {
        // A single "contacts" key mapped to an empty string is passed to
        // LinkeApplication.instance.setSettings.
        Map settings = new HashMap<>();
        settings.put("contacts", "");
        LinkeApplication.instance.setSettings(settings);
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);
        // Only index 0 records the setting and closes the screen. Any other index only gets the
        // base handling.
        if (index == 0) {
            reportContactsPermission();
            finish();
        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_address_book_guide);
        setTitle("通讯录权限提醒");
        setRightText("狠心跳过");
        setLeftText("");
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText("亲爱的" + ServiceManager.getInstance().getValidAccount().getNick()
                + "，我们发现你未上传或未开启通讯录权限。若您已开启权限，请点击下面的“提交”。上传通讯录，看看你的好友谁也在这里");
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(new AddressBookGuideClickListener(this));
    }

}
