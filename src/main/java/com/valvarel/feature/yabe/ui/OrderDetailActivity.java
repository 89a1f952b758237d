/*
 * Shows one order's receiver, phone, quantity, area, address and note read-only, using the values
 * MySendPinActivity puts in the intent. It reuses the follow-order form, disables every edit field
 * and hides the input view; no network task is sent, so onResponse does nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText addressEdit;
    private EditText memoEdit;
    private EditText quantityEdit;
    private TextView inputView;
    String name;
    String phone;
    String quantity;
    String address;
    String memo;
    String area;

    @Override
    protected void onResponse(int what, NetworkTask response) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_follow_order);
        setTitle("参与拼单");
        Intent intent = getIntent();
        // All extras are strings, including the quantity under "num"; without an intent every
        // field stays null.
        if (intent != null) {
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            quantity = intent.getStringExtra("num");
            area = intent.getStringExtra("area");
            address = intent.getStringExtra("address");
            memo = intent.getStringExtra("memo");
        }
        areaText = (TextView) findViewById(R.id.follow_order_area);
        areaText.setText(area);
        areaText.setCompoundDrawables(null, null, null, null);
        nameEdit = (EditText) findViewById(R.id.follow_order_name);
        nameEdit.setText(name);
        nameEdit.setEnabled(false);
        phoneEdit = (EditText) findViewById(R.id.follow_order_phone);
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);
        quantityEdit = (EditText) findViewById(R.id.follow_order_num);
        quantityEdit.setText(quantity);
        quantityEdit.setEnabled(false);
        addressEdit = (EditText) findViewById(R.id.follow_order_address);
        addressEdit.setText(address);
        addressEdit.setEnabled(false);
        memoEdit = (EditText) findViewById(R.id.follow_order_memo);
        memoEdit.setText(memo);
        memoEdit.setEnabled(false);
        inputView = (TextView) findViewById(R.id.follow_order_input);
        // Nothing is entered on this screen, so the input view is hidden.
        inputView.setVisibility(View.GONE);

    }

}
