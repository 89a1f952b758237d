/*
 * Called when config sync finishes. It refreshes the share icon on HomeFragment, but only if
 * HomeFragment.instance currently exists.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.utils.ConfigManager;

class MainTabRefreshCallback implements ConfigManager.SyncCallback {

    final MainTabActivity mainTabActivity;

    MainTabRefreshCallback(MainTabActivity mainTabActivity){
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void onSyncComplete() {
        if (HomeFragment.instance != null) {
            HomeFragment.instance.refreshShareIcon();
        }
    }
}
