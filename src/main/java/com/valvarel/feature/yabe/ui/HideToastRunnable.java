package com.valvarel.feature.yabe.ui;

class HideToastRunnable implements Runnable {

    final HomeFragment homeFragment;

    HideToastRunnable(HomeFragment fragment) {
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
