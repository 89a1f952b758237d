package com.valvarel.feature.yabe.ui;

class HomeRefreshRunnable implements Runnable {

    final HomeFragment homeFragment;

    HomeRefreshRunnable(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    /**
     * Hides the toast first, then shows the title bar again.
     */
    public void run() {
        this.homeFragment.hideToast();
        this.homeFragment.showTitleBar();
    }

}
