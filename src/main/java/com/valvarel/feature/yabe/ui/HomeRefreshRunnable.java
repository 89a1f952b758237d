package com.valvarel.feature.yabe.ui;

class HomeRefreshRunnable implements Runnable {

    final HomeFragment homeFragment;

    HomeRefreshRunnable(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    /**
     * Hides the toast first, then hides the title bar immediately.
     */
    public void run() {
        this.homeFragment.hideToast();
        this.homeFragment.hideTitleBarNow();
    }

}
