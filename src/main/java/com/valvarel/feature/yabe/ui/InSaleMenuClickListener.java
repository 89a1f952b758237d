/*
 * Handles swipe-menu taps on the in-sale list. Button 0 either takes an item down or submits a bid
 * row, depending on the row's type. Button 1 opens SubmitActivity to edit an item. Both actions on
 * an item first require InSaleFragment.allBidsClosed to pass. If it fails, a toast explains that
 * open bids block the action. The menu always closes afterwards.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.utils.CommonUtils;

// Listener for inSaleList menu item selection
class InSaleMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final InSaleFragment inSaleFragment;

    InSaleMenuClickListener(InSaleFragment inSendFragment){
        this.inSaleFragment = inSendFragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch(index) {
            case 0:
                // "Delete"
                Object elt = inSaleFragment.getItem(position);
                if(elt instanceof FindSellingItemsResult.Items) {
                    // Taking an item down is refused while any bid on it is still unhandled, and
                    // the toast says so.
                    if (InSaleFragment.allBidsClosed((FindSellingItemsResult.Items)elt)) {
                        inSaleFragment.deleteItem((FindSellingItemsResult.Items) elt);
                    } else {
                        CommonUtils.showToast(inSaleFragment.getActivity(), "还有未处理的出价信息，不能下架");
                    }
                }else if(elt instanceof BidItem){
                    inSaleFragment.submitBid((BidItem)elt);
                }
                break;
            case 1:
                // "Edit"
                Object item = inSaleFragment.getItem(position);
                // Only item rows can be edited. A BidItem row does nothing on button 1.
                if(item instanceof FindSellingItemsResult.Items) {
                    if (InSaleFragment.allBidsClosed((FindSellingItemsResult.Items)item)) {
                        FindSellingItemsResult.Items it = (FindSellingItemsResult.Items) item;
                        Intent intent = new Intent(inSaleFragment.getActivity(), SubmitActivity.class);
                        // SubmitActivity receives only item_id, title and seller_id, wrapped in a
                        // MixedGoods under the "param_product" extra.
                        MixedGoods param_product = new MixedGoods();
                        param_product.item_id = it.item_id;
                        param_product.title = it.title;
                        param_product.seller_id = it.seller_id;
                        intent.putExtra("param_product", param_product);
                        inSaleFragment.startActivity(intent);
                    } else {
                        CommonUtils.showToast(inSaleFragment.getActivity(), "还有未处理的出价信息，不能编辑");
                    }
                }
                break;
        }

        // false : close the menu; true : not close the menu
        return false;
    }
}
