/*
 * A list row for one bid that shows the buyer's nickname, how long ago the bid was made, the
 * price, the remark and an action button whose look depends on the bid's status. bind stores the
 * bid and listener and fills the views. onClick reads what bind stored. It sends a tap on the
 * nickname to the buyer's profile screen. It passes a tap on the button to the listener, with a
 * fixed action code, only when the status is 0. bind must therefore run before clicks are handled.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class BidsListItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by each bind and read by onClick, so a tap acts on the bid currently shown in this row.
     */
    private BidItem bid;
    private ItemActionListener listener;
    private TextView titleText;
    private TextView okButton;

    public BidsListItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_bids_list_item, this);
    }

    public void bind(BidItem item, ItemActionListener listener) {
        this.bid = item;
        this.listener = listener;

        // Child views are looked up on every bind rather than once in initView. titleText and
        // okButton are kept so onClick can tell the tapped view apart by identity.
        titleText = (TextView)findViewById(R.id.tv_offer_title);
        titleText.setText(item.buyer_nickname);
        titleText.setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_time)).setText(CommonUtils.formatTimeAgo(getContext(),
                CommonUtils.parseDate(item.create_time)));

        ((TextView)findViewById(R.id.tv_price)).setText(CommonUtils.formatPrice(item.bid_price));

        ((TextView)findViewById(R.id.tv_content)).setText(item.buyer_remark);

        okButton = (TextView)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.btn_ok)).setVisibility(View.VISIBLE);
        // Status 0 gets the blue, actionable style. Statuses 1, 2 and 3 get a grey background with
        // their own label.
        if(item.status == 0) {
            ((TextView)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.big_blue_bg);
            ((TextView)findViewById(R.id.btn_ok)).setTextColor(getResources().getColor(
                    R.color.nick_blue));
            ((TextView)findViewById(R.id.btn_ok)).setText(getResources().getString(R.string.deal));
        }
        else if(item.status == 3) {

            ((TextView)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.grey_btn_bg);
            ((TextView)findViewById(R.id.btn_ok)).setTextColor(getResources().getColor(
                    R.color.white));
            ((TextView)findViewById(R.id.btn_ok)).setText(getResources().getString(
                    R.string.bid_cancel));
        }
        else if(item.status == 1) {

            ((TextView)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.grey_btn_bg);
            ((TextView)findViewById(R.id.btn_ok)).setTextColor(getResources().getColor(
                    R.color.white));
            ((TextView)findViewById(R.id.btn_ok)).setText(getResources().getString(R.string.done));
        }
        else if(item.status == 2) {
            ((TextView)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.grey_btn_bg);
            ((TextView)findViewById(R.id.btn_ok)).setTextColor(getResources().getColor(
                    R.color.nick_blue));
            ((TextView)findViewById(R.id.btn_ok)).setText(getResources().getString(R.string.reject));
        }

    }

    @Override
    public void onClick(View v) {
        // Taps are matched by reference against the views stored in bind.
        if(titleText == v) {
            if(bid != null)
                getContext()
                        .startActivity(
                                new Intent(getContext(), ProfileActivity.class).putExtra(
                                        "msg_user", bid.buyer_id));

        }
        else if(v == okButton) {
            // Only status 0 reaches the listener. Taps on a button in any other status do nothing.
            if(bid.status == 0) {
                listener.onItemAction(16777217, bid);
            }
            // the remaining statuses need no action
            else if(bid.status == 3) {

            }
            else if(bid.status == 1) {

            }
            else if(bid.status == 2) {

            }
        }

    }

}
