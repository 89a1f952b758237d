/*
 * Shows one address card (title, receiver name, phone and detail text) inflated into this frame,
 * and opens the address editor when its edit icon is tapped. The constructor inflates and binds
 * the child views, so setAddressInfo can be called right after construction; the info it stores is
 * what the edit click later hands on.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.AddressInfo;

public class AddressItemView extends FrameLayout implements View.OnClickListener {
    private AddressInfo addressInfo;
    private View itemView;
    private View editView;
    private TextView titleView;
    private TextView nameView;
    private TextView phoneView;
    private TextView detailView;

    public AddressItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemView = inflater.inflate(R.layout.view_address_item, null);
        this.addView(this.itemView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.initViews();
    }

    private void initViews() {
        this.titleView = (TextView)this.itemView.findViewById(R.id.tv_title);
        this.nameView = (TextView)this.itemView.findViewById(R.id.tv_name);
        this.editView = this.itemView.findViewById(R.id.iv_edit);
        this.phoneView = (TextView)this.itemView.findViewById(R.id.tv_phone);
        this.detailView = (TextView)this.itemView.findViewById(R.id.tv_detail);
        this.editView.setOnClickListener(this);
    }

    /**
     * Title and name both show the receiver; a null info throws NullPointerException on the first
     * getter.
     */
    public void setAddressInfo(AddressInfo info) {
        this.addressInfo = info;
        this.titleView.setText(info.getReceiver());
        this.nameView.setText(info.getReceiver());
        this.phoneView.setText(info.getReceiverPhone());
        this.detailView.setText(info.getAddress());
    }

    public void onClick(View view) {
        // Until setAddressInfo has run, addressInfo is null and that is what the extra carries.
        if(view == this.editView) {
            Intent intent = new Intent(this.getContext(), AddressInputActivity.class);
            // The cast requires this view to have been built with an Activity context; the
            // editor's result returns to that activity with request code 2.
            intent.putExtra("PARAM_ADDRESS_INFO", this.addressInfo);
            ((Activity)this.getContext()).startActivityForResult(intent, 2);
        }

    }
}
