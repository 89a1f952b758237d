/*
 * Confirmation callback for deleting a product in ProductDetailNewActivity. On confirm, account id
 * "100" sends task type 79 with the goods' item id and seller id, and any other account sends type
 * 59 with the item id only. Both branches attach the activity's handler, hand the task to
 * ServiceManager and show a loading indicator. deleteDialog is dismissed even on cancel.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * PromptDialogs.ButtonCallback of ProductDetailNewActivity
 */
class ProductDetailDeleteListener implements PromptDialogs.ButtonCallback {

    final ProductDetailNewActivity activity;

    ProductDetailDeleteListener(ProductDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, boolean recycle, boolean isLeft)
    {
        if (result) {
            // Comparing from the literal side means a null account id takes the else branch
            // instead of throwing.
            if ("100".equals(ServiceManager.getInstance().getValidAccount().getId())) {
                NetworkTask req = new NetworkTask(79);
                req.putParam("id", activity.goods.item_id);
                req.putParam("sellerId", activity.goods.seller_id);
                req.setHandler(activity.handler);
                ServiceManager.getInstance().onResponse(req);
                activity.showLoading(-1);
            } else {
                NetworkTask req = new NetworkTask(59);
                req.putParam("id", activity.goods.item_id);
                req.setHandler(activity.handler);
                ServiceManager.getInstance().onResponse(req);
                activity.showLoading(-1);
            }
        }
        activity.deleteDialog.dismiss();
    }
}
