/*
 * Decides on launch whether the installed app must or may be upgraded, using the Config taken from
 * the "config" Intent extra. checkUpdate compares the installed version name with the minimum and
 * latest versions, or with their beta counterparts for a _beta build. It then either finishes at
 * once, or records the latest version in the "last_version" preferences and shows a dialog. The
 * forceUpdate and updateAvailable flags it sets choose the dialog text and buttons and decide
 * whether Back is honored.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valvarel.R;
import com.valvarel.core.VersionInfo;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * 根据服务器下发的配置检查app升级<br/>
 * 有新版本时弹出确认对话框，点确认下载新版本(该新版本已经通知过时不提醒)<br/>
 * 当前版本比min_version还小时提示需要升级到最新版本，点确定去下载，点取消就退出<br/>
 * 正常退出或需要下载后Activity就关闭
 *
 */
public class ActivityUpgrade extends Activity {

    Dialog updateDialog;
    boolean forceUpdate;
    private boolean updateAvailable;

    /**
     * Returns 1, -1 or 0 as v1 is newer, older or equal. Any _beta suffix and everything after it
     * is dropped, and the three dot parts are weighted 1000000, 1000 and 1. Example: "1.2.3_beta"
     * against "1.10.0" gives 1002003 against 1010000, so -1.
     */
    public int compareVersions(String v1, String v2) {
        String tmp1 = v1,tmp2 = v2;
        int index = v1.indexOf("_beta");
        if(index>-1) tmp1 = v1.substring(0, index);

        index = v2.indexOf("_beta");
        if(index>-1) tmp2 = v2.substring(0, index);

        String[] vals1 = tmp1.split("\\.");
        String[] vals2 = tmp2.split("\\.");

        // A version that does not split into exactly three parts counts as equal, so it never
        // triggers an update. Non-numeric parts make parseDouble throw NumberFormatException,
        // which is not caught here.
        if (vals1.length != 3 || vals2.length != 3) return 0;

        double f1 = Double.parseDouble(vals1[0])*1000000 + Double.parseDouble(vals1[1])*1000 + Double.parseDouble(vals1[2]);
        double f2 = Double.parseDouble(vals2[0])*1000000 + Double.parseDouble(vals2[1])*1000 + Double.parseDouble(vals2[2]);

        if(f1>f2){
            return 1;
        }else if(f1<f2){
            return -1;
        }
        return 0;
    }

    /**
     * Returns the newer of the installed version (without _beta) and the version last saved by
     * saveLastVersion. Example: installed 2.0.1 with saved 2.1.0 yields 2.1.0. If the package
     * lookup fails, it returns 0.0.0 without reading the preferences.
     */
    public String getLastVersion(){
        String version = "0.0.0";
        try {
            version = VersionInfo.readVersionName(this);
            if(version.contains("_beta")){
                int index = version.indexOf("_beta");
                if(index>-1) version = version.substring(0, index);
            }
            SharedPreferences sp = getSharedPreferences("last_version",0);
            if(sp != null){
                String lastVersion = sp.getString("last_new_version","");
                if(!lastVersion.equalsIgnoreCase("") && compareVersions(lastVersion, version) >= 0) version = lastVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void checkUpdate(InitConfResult.Config config) {
        if (config == null){
            finish();
            return;
        }
        String latestVersion = config.a_latest_ver;
        String minVersion = config.a_min_ver;
        this.updateAvailable = false;
        this.forceUpdate = false;

        String pkgName = getPackageName();
        PackageInfo pkgInfo;
        try {
            pkgInfo = this.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        String versionName = pkgInfo.versionName;
        boolean isBeta = false;
        if(versionName.contains("_beta")){
            // Beta builds are judged against the beta thresholds instead of the regular ones.
            latestVersion = config.a_latest_ver_beta; minVersion = config.a_min_ver_beta;
            int index = versionName.indexOf("_beta");
            if(index>-1) versionName = versionName.substring(0, index);
            isBeta = true;
        }
        // The minimum check runs first, so a build below the minimum is forced even when it is
        // also below the latest, and the two flags never end up both true.
        int result = this.compareVersions(versionName, minVersion);
        if (result < 0) {
            this.forceUpdate = true;
            this.updateAvailable = false;
        } else {
            result = this.compareVersions(versionName, latestVersion);
            if (result < 0) {
                this.forceUpdate = false;
                this.updateAvailable = true;
            } else {
                this.updateAvailable = false;
                this.forceUpdate = false;
            }
        }

        // Finish without a dialog when no upgrade applies, or when an optional upgrade targets the
        // version already recorded. Example: installed 1.0.0, latest 1.2.0 and saved 1.2.0 make
        // getLastVersion return 1.2.0, which matches, so there is no prompt. Forced upgrades are
        // never skipped this way.
        if(!(this.updateAvailable || this.forceUpdate) || (this.updateAvailable && compareVersions(latestVersion, getLastVersion()) == 0)){//if no update or the last version
            finish();
            return;//return directly
        }
        // Recording latestVersion here is what lets the check above skip the prompt for this same
        // optional version next time.
        saveLastVersion(latestVersion);

        this.updateDialog = PromptDialogs.DialogBuilder.create(this,new UpgradeDialogListener(this, config, isBeta))
            .setTitle("升级").setMessage(this.forceUpdate ? "你当前版本已不再支持请升级到最新版本":"已经有新版本，请点击确认升级")
            .setLastButtonText(getString(R.string.ok))
            .setFirstButtonText(this.forceUpdate ? getString(R.string.exit) : getString(R.string.cancel))
            .create();
        this.updateDialog.setOnDismissListener(new UpgradeDismissListener(this));
        this.updateDialog.setCanceledOnTouchOutside(false);
        this.updateDialog.show();
    }

    public void saveLastVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferences("last_version", Context.MODE_PRIVATE).edit();
        editor.putString("last_new_version", version);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Back on the activity is ignored while an upgrade is forced.
        if (!this.forceUpdate) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitConfResult.Config config = (InitConfResult.Config) getIntent().getSerializableExtra("config");
        checkUpdate(config);
    }
}
