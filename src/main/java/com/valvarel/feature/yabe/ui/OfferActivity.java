/*
 * Collects a bid price and remark for one item and sends them as task 18, with the item and seller
 * ids taken from the intent. With a "rebid" extra, the screen first loads the buyer's bids on the
 * item (task 23) to prefill the fields, and simply finishes once the new bid succeeds. Otherwise a
 * successful bid is followed by an address request (task 9), which warns when no address exists
 * and then finishes. Every path after a successful bid ends with RESULT_OK. afterTextChanged keeps
 * the price to at most two decimal places.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindBuyerBidsResult;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.protocol.models.ItemBidJson;
import com.valvarel.feature.yabe.protocol.models.OfferPriceRequestParam;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.io.Serializable;

public class OfferActivity extends BaseActivity implements TextWatcher {
    private TextView submitButton;
    private EditText priceEdit;
    private String itemId;
    private String sellerId;
    private EditText remarkEdit;
    private boolean isSubmitting = false;

    /**
     * Set when the "rebid" extra is present; it decides whether the old bid is loaded and what
     * follows a successful bid.
     */
    private boolean isRebid = false;

    @Override
    protected void onResponse(int what, NetworkTask response) {
        switch (what) {
            case 18:
                hideDialog();
                if (response.getCode() == 1) {
                    if (!isRebid) {
                        // First-time bids go on to fetch the saved addresses before closing.
                        NetworkTask task = new NetworkTask(9);
                        task.setHandler(handler);
                        ServiceManager.getInstance().onResponse(task);
                        showLoading(-1);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    CommonUtils.showToast(this, response.getMessage());
                }
                break;
            case 9:
                hideDialog();
                if (response.getCode() == 1) {
                    GetAllAddResult result = (GetAllAddResult) response.getData();
                    // The address list is only checked for a warning. The screen closes with
                    // RESULT_OK whether the list is empty or filled, and even when the request
                    // failed.
                    if (result == null || result.data.list == null || result.data.list.length == 0) {
                        CommonUtils.showToast(this, "您还没有设置收货地址，请到设置中添加");
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                setResult(RESULT_OK);
                finish();
                break;
            case 23:
                hideDialog();
                if (response.getCode() == 1) {
                    FindBuyerBidsResult result = (FindBuyerBidsResult) response.getData();
                    // Only the first returned bid is used to refill the price and remark.
                    if (result.data.list != null && result.data.list.length > 0) {
                        priceEdit.setText(CommonUtils.formatPrice(result.data.list[0].bid_price));
                        remarkEdit.setText(result.data.list[0].buyer_remark);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_offer);
        submitButton = (TextView) findViewById(R.id.offer_submit);
        submitButton.setOnClickListener(this);
        // Any non-null value counts; its content is never read.
        Serializable extra = getIntent().getSerializableExtra("rebid");
        if (extra != null) {
            isRebid = true;
            submitButton.setText(getString(R.string.rebid));
        }
        priceEdit = (EditText) findViewById(R.id.offer_price);
        String price = getIntent().getStringExtra("product_bid");
        if (!TextUtils.isEmpty(price)) {
            priceEdit.setText(price);
        }
        remarkEdit = (EditText) findViewById(R.id.offer_message);
        setTitle(R.string.offer_price);
        // Added after the "product_bid" prefill, so that text is not trimmed, while later edits,
        // including the rebid refill, are.
        priceEdit.addTextChangedListener(this);
        itemId = getIntent().getStringExtra("product_item_id");
        sellerId = getIntent().getStringExtra("product_seller_id");
        if (isRebid) {
            NetworkTask task = new NetworkTask(23);
            ItemBidJson itemBidJson = new ItemBidJson();
            itemBidJson.item_id = itemId;
            // Asks for the first 25 bids on this item; case 23 then fills the form from them.
            itemBidJson.page_size = 25;
            itemBidJson.start_row = 0;
            task.putParam("item_bid_json", itemBidJson);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            showLoading(-1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == submitButton) {
            String price = priceEdit.getText().toString();
            String remark = remarkEdit.getText().toString();
            // Empty and unparsable prices get the same toast.
            if (TextUtils.isEmpty(price)) {
                CommonUtils.showToast(this, R.string.offer_empty_info_toast);
                return;
            }

            double priceValue;
            try {
                priceValue = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                CommonUtils.showToast(this, R.string.offer_empty_info_toast);
                return;
            }

            // Exactly 10000000 still passes and 10000000.01 fails; zero is refused.
            if (priceValue > 10000000 || priceValue == 0) {
                CommonUtils.showToast(this, "价格不能大于1000万或等于0元");
                return;
            }

            NetworkTask task = new NetworkTask(18);
            OfferPriceRequestParam param = new OfferPriceRequestParam();
            // rounded so that prices like 0.29 are not truncated to 28 cents
            param.bid_price = (int) Math.round(priceValue * 100);
            param.buyer_remark = remark;
            param.item_id = itemId;
            param.seller_id = sellerId;
            task.putParam("offer_pirce", param);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            showLoading(-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int p = text.indexOf(".");
        // For "3.456", p is 1 and three digits follow, so delete(4, 5) leaves "3.45". The edit
        // runs this watcher again, so a longer tail loses one character per pass. A point in the
        // first position (p == 0) is never trimmed.
        if (p > 0 && text.length() - p - 1 > 2) {
            s.delete(p + 3, p + 4);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
