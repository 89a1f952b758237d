/*
 * Shows the about screen: it sets the layout and title, then writes the version name read through
 * VersionInfo into the version text view. onResponse does nothing because no network task is
 * started here. A NameNotFoundException only prints a stack trace and leaves the text as the
 * layout defines it.
 */
package com.valvarel.feature.yabe.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.VersionInfo;
import com.valvarel.core.models.NetworkTask;

public class AboutActivity extends BaseActivity {

    private TextView versionText;

    @Override
    protected void onResponse(int what, NetworkTask task) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_about);

        setTitle(getString(R.string.about_us));

        versionText = (TextView)findViewById(R.id.tv_ver);
        try {
            versionText.setText("版本号：" + VersionInfo.readVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
