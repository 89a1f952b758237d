/*
 * Runnable whose run calls the detail activity's loadIntentData.
 */
package com.valvarel.feature.yabe.ui;

class DetailRunnable implements Runnable {

    final DetailActivity detailActivity;

    DetailRunnable(DetailActivity activity) {
        this.detailActivity = activity;
    }

    public void run() {
        this.detailActivity.loadIntentData();
    }

}
