/*
 * Handles the swipe menu on the off-sale list. Button 0 re-sells the row's item through
 * removeItem, and button 1 opens SubmitActivity to edit it. Both act only on item rows, and the
 * menu always closes.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;

// Listener for outSaleList menu item selection
class OutSaleMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final OutSaleFragment outSaleFragment;

    OutSaleMenuItemClickListener(OutSaleFragment outSendFragment){
        this.outSaleFragment = outSendFragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Re-sell
                Object elt = outSaleFragment.getItem(position);
                if (elt instanceof FindSellingItemsResult.Items) {
                    // Unlike the in-sale list, no check on open bids is made before re-selling.
                    outSaleFragment.removeItem((FindSellingItemsResult.Items) elt);
                }
                break;
            case 1:
                // Edit
                Object item = outSaleFragment.getItem(position);
                if (item instanceof FindSellingItemsResult.Items) {
                    // Only item_id, title and seller_id are copied into the MixedGoods sent under
                    // "param_product".
                    FindSellingItemsResult.Items it = (FindSellingItemsResult.Items)item;
                    Intent intent = new Intent(outSaleFragment.getActivity(), SubmitActivity.class);
                    MixedGoods param_product = new MixedGoods();
                    param_product.item_id = it.item_id;
                    param_product.title = it.title;
                    param_product.seller_id = it.seller_id;
                    intent.putExtra("param_product", param_product);
                    outSaleFragment.startActivity(intent);
                }
                break;
        }
        return false;
    }
}
