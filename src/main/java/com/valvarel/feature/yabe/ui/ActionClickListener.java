/*
 * Forwards a click on its view to the detail list adapter, which fetches the next batch of rows
 * through loadMoreItems.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final DetailActivity.DetailListAdapter detailListAdapter;

    ActionClickListener(DetailActivity.DetailListAdapter adapter) {
        this.detailListAdapter = adapter;
    }

    public void onClick(View view) {
        this.detailListAdapter.loadMoreItems();
    }

}
