/*
 * Shows one trade order's details and lets the viewer act on it. onCreate reads the order
 * reference from an extra or a deep-link URI and calls requestOrder. The reply to request 60
 * arrives in onResponse, which stores orderResult and fills the screen through bindOrder, then
 * bindViews, then initMenuItems. Click handlers and the menu callback send requests 61 to 63 with
 * the order id, and each successful reply calls requestOrder again so the screen reloads. isSeller
 * compares the account with the order's seller_id and so picks which party's name, avatar, labels
 * and actions appear.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.protocol.models.GetOrderResult;
import com.valvarel.feature.yabe.protocol.models.OrderTransaction;
import com.valvarel.feature.yabe.ui.view.MenuPopup;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 Activity
 */
public class OrderInfoActivity extends BaseActivity implements MenuPopup.OnMenuItemSelectedListener {

    /**
     * Only used to build the load request: a transaction id plus either the buyer id or the seller
     * id.
     */
    private FindTransactionItemsResult.Items orderItem;
    /**
     * Null until the first successful reply to request 60. Every handler except onCreate and
     * requestOrder reads through it.
     */
    private GetOrderResult orderResult;
    private ImageView portraitView, headImageView;
    private TextView titleView, priceView, nicknameView, statusView, actionButton, totalFeeView, contactButton;
    private View contentLayout;

    private List<MenuPopup.MenuItem> menuItems;

    /**
     * Builds the list only on the first call, so the reloads after each action do not add the
     * offline-paid entry (id 11) again.
     */
    public void initMenuItems() {
        if (menuItems == null){
            menuItems = new ArrayList<MenuPopup.MenuItem>(2);
            MenuPopup.MenuItem item = new MenuPopup.MenuItem("线下已支付", 11);
            menuItems.add(item);
        }
    }

    /**
     * Runs after bindOrder on each load and registers the click listeners that depend on
     * orderResult being set.
     */
    private void bindViews() {
        titleView.setText(orderResult.data.transaction.title);

        contactButton.setOnClickListener(this);
        // When isSeller() is false, the buyer's nickname and avatar are shown; otherwise the
        // seller's are shown.
        if (!isSeller()) {
            ((TextView) findViewById(R.id.tv_title_nick)).setText("▋ 买家信息");
            contactButton.setText("联系买家");
            nicknameView.setText(orderResult.data.transaction.buyer_nickname);
            // A null picture path gives an empty URL; otherwise the avatar suffix is appended to
            // the path.
            ImageLoader.getInstance().displayImage(orderResult.data.transaction.buyer_head_pic == null ? ""
                    : orderResult.data.transaction.buyer_head_pic + ImageConfig.AVATAR_SUFFIX, headImageView,
                    CommonUtils.imageOptions);
        } else {
            contactButton.setText("联系卖家");
            ((TextView) findViewById(R.id.tv_title_nick)).setText("▋ 卖家信息");
            nicknameView.setText(orderResult.data.transaction.seller_nickname);
            ImageLoader.getInstance().displayImage(orderResult.data.transaction.seller_head_pic == null ? "" :
                    orderResult.data.transaction.seller_head_pic + ImageConfig.AVATAR_SUFFIX, headImageView, CommonUtils
                            .imageOptions);
        }
        ImageLoader.getInstance().displayImage(orderResult.data.transaction.first_pic == null ? "" :
                        orderResult.data.transaction.first_pic + ImageConfig.GOODS_PIC_SUFFIX, portraitView,
                CommonUtils.imageOptions);

        SpannableString ss = new SpannableString("成交价：" + CommonUtils.formatPrice(orderResult.data.transaction
                .item_price) + "元");
        // The prefix "成交价：" is 4 characters, and the span stops before the final "元". If
        // formatPrice returns 12.50, the text is 10 characters long and red covers indices 4 to 9,
        // which is just the number.
        ss.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, (ss.length() - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(ss);

        if (!TextUtils.isEmpty(orderResult.data.transaction.seller_head_pic)) {

        }
        String status_text = "";
        // Status 1 depends on the viewer's role. Any value other than 1, 2 or 3 is shown as
        // completed.
        switch (orderResult.data.transaction.status) {
            case 1:
                status_text = isSeller() ? "卖家已接受请尽快付款" : "等待买家付款";
                break;
            case 2:
                status_text = "买家已付款请尽快发货";
                break;
            case 3:
                status_text = "卖家已发货";
                break;
            default:
                status_text = "交易已完成";
                break;
        }
        // This text, with a leading space, replaces the one bindOrder just set, because bindViews
        // is called second.
        statusView.setText(" " + status_text);
        actionButton.setOnClickListener(this);

        headImageView.setOnClickListener(this);
    }

    /**
     * Fills the address and order tables by row position, so it depends on the row order in
     * activity_orderinfo.
     */
    private void bindOrder(GetOrderResult data) {
        TableLayout buyTable = (TableLayout) findViewById(R.id.tl_transaction);
        TableLayout orderTable = (TableLayout) findViewById(R.id.tl_order);
        // In rows 0 to 2, child 1 is the value cell for receiver, phone and full address. The rows
        // keep their previous text when the order has no address info.
        if (data.data.transaction.user_address_info != null) {//买家收货地址
            ((TextView) ((ViewGroup) buyTable.getChildAt(0)).getChildAt(1)).setText
                    (data.data.transaction.user_address_info.receiver);
            ((TextView) ((ViewGroup) buyTable.getChildAt(1)).getChildAt(1)).setText
                    (data.data.transaction.user_address_info.receiver_phone);
            // Province, city, district and street are joined with no separator between them.
            String address = data.data.transaction.user_address_info.province +
                    data.data.transaction.user_address_info.city +
                    data.data.transaction.user_address_info.district +
                    data.data.transaction.user_address_info.address;
            ((TextView) ((ViewGroup) buyTable.getChildAt(2)).getChildAt(1)).setText(address);
        }
        totalFeeView.setText("￥" + CommonUtils.formatPrice(data.data.transaction.total_fee));

        ((TextView) ((ViewGroup) orderTable.getChildAt(0)).getChildAt(1)).setText(data.data.transaction.id);
        ((TextView) ((ViewGroup) orderTable.getChildAt(2)).getChildAt(1)).setText(CommonUtils
                .getDateTimeFormat(OrderInfoActivity.this).format
                        (CommonUtils.parseDate(data.data.transaction
                                .create_time)));
        // An empty or null payment time hides rows 1 and 3, the payment mode and payment time.
        if (!TextUtils.isEmpty(data.data.transaction.payment_time)) {// 已支付
            orderTable.getChildAt(1).setVisibility(View.VISIBLE);
            orderTable.getChildAt(3).setVisibility(View.VISIBLE);
            ((TextView) ((ViewGroup) orderTable.getChildAt(1)).getChildAt(1)).setText(data.data.transaction
                    .payment_mode == 1? "线下支付" : "支付宝支付");
            ((TextView) ((ViewGroup) orderTable.getChildAt(3)).getChildAt(1)).setText(CommonUtils
                    .getDateTimeFormat(OrderInfoActivity.this).format
                            (CommonUtils.parseDate(data.data.transaction
                                    .payment_time)));
        } else {
            orderTable.getChildAt(1).setVisibility(View.GONE);
            orderTable.getChildAt(3).setVisibility(View.GONE);
        }
        actionButton.setText(getStatusActionText(data.data.transaction.status));
        actionButton.setOnClickListener(this);
        String status_text = "";
        switch (data.data.transaction.status) {
            case 1:
                status_text = isSeller() ? "卖家已接受请尽快付款" : "等待买家付款";
                break;
            case 2:
                status_text = "买家已付款等待卖家发货";
                break;
            case 3:
                status_text = "卖家已发货等待买家确认收货";
                break;
            default:
                status_text = "交易已完成";
                break;
        }
        statusView.setText(status_text);
    }

    /**
     * Returns an empty string when the viewer's role does not match the step, or when the status
     * is outside 1 to 4. Status 4 gives its label to both roles.
     */
    private String getStatusActionText(int status) {
        String text = "";
        switch (status) {
            case 1:
                if (isSeller())
                    text = "立即支付";
                break;
            case 2:
                if (!isSeller())
                    text = "发货";
                break;
            case 3:
                if (isSeller())
                    text = "确认收货";
                break;
            case 4:
                text = "交易完成";
                break;
        }
        return text;
    }

    /**
     * Sends request 60 to load the order; the reply comes back through handler to onResponse.
     */
    private void requestOrder() {
        NetworkTask task = new NetworkTask(60);
        OrderTransaction ordertr = new OrderTransaction();
        ordertr.id = orderItem.transaction_id;
        // If the account matches the buyer id, the request carries buyer_id; otherwise it carries
        // seller_id. A null buyer_id from a seller deep link makes equals false, so seller_id is
        // sent.
        if (ServiceManager.getInstance().getValidAccount().getId().equals(orderItem.buyer_id)) {
            ordertr.buyer_id = orderItem.buyer_id;
        } else {
            ordertr.seller_id = orderItem.seller_id;
        }
        task.putParam("transaction", ordertr);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        // The loading dialog opened here is closed by hideDialog in onResponse for every request
        // id.
        showLoading(-1);
    }


    /**
     * Sends request 63 for the loaded order. On success, onResponse reloads the order.
     */
    private void confirmReceipt() {
        NetworkTask task = new NetworkTask(63);
        task.putParam("id", orderResult.data.transaction.id);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);
    }

    /**
     * Sends request 62 with the order id. This is the action for status 2 when isSeller() is
     * false.
     */
    private void remindShipment() {
        NetworkTask task = new NetworkTask(62);
        task.putParam("id", orderResult.data.transaction.id);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);
    }

    /**
     * menuItems is set by the first successful load, which is also what registers the click
     * listener that leads here.
     */
    private void showPaymentMenu() {
        MenuPopup popup = new MenuPopup(this, menuItems, this);
        popup.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
    }

    // true when the current account is not the seller of this order
    private boolean isSeller(){
        return !orderResult.data.transaction.seller_id.equals(ServiceManager.getInstance().getValidAccount().getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_orderinfo);
        setTitle(getString(R.string.order_info));

        // Entry from a list passes the item as a serializable extra. Otherwise the values are read
        // from the launch URI's query.
        orderItem = (FindTransactionItemsResult.Items) getIntent().getSerializableExtra("param_product");
        if (orderItem == null) {
            orderItem = new FindTransactionItemsResult.Items();
            orderItem.transaction_id = getIntent().getData().getQueryParameter("trade_id");
            String seller_id = getIntent().getData().getQueryParameter("seller_id");
            // A non-empty seller_id query takes priority, and buyer_id is read only when seller_id
            // is missing.
            if (TextUtils.isEmpty(seller_id)) {
                orderItem.buyer_id = getIntent().getData().getQueryParameter("buyer_id");
            } else {
                orderItem.seller_id = seller_id;
            }
        }
        portraitView = (ImageView) findViewById(R.id.iv_portrait);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_content);

        contentLayout = findViewById(R.id.ll_content);
        // This listener is set before the order loads, which is why onClick checks orderResult for
        // this view.
        contentLayout.setOnClickListener(this);

        headImageView = (ImageView) findViewById(R.id.img_portrait);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        statusView = (TextView) findViewById(R.id.tv_state);
        actionButton = (TextView) findViewById(R.id.btn_ok);
        totalFeeView = (TextView) findViewById(R.id.tv_all_price);
        contactButton = (TextView) findViewById(R.id.btn_sendmsg);

        requestOrder();
    }

    @Override
    protected void onResponse(int reqId, NetworkTask task) {

        // Only the load reply replaces orderResult. Every other request id is treated as an action
        // reply.
        if (reqId == 60) {
            hideDialog();
            if (task.getCode() == 1) {
                orderResult = (GetOrderResult) task.getData();
                bindOrder(orderResult);
                bindViews();

                // Runs after binding so the payment menu exists before the action button can open
                // it.
                initMenuItems();
            } else {
                CommonUtils.showToast(this, task.getMessage());
            }
        } else {
            hideDialog();
            if (task.getCode() == 1) {
                // A successful action reloads the order, so the status, button label and payment
                // rows update.
                requestOrder();
            } else {
                CommonUtils.showToast(this, task.getMessage());
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens product detail with the item fields copied from the loaded order.
        if (v == contentLayout && orderResult != null) {
            MixedGoods mixedGoods = new MixedGoods();
            mixedGoods.seller_id = orderResult.data.transaction.seller_id;
            mixedGoods.item_id = orderResult.data.transaction.item_id;
            mixedGoods.title = orderResult.data.transaction.title;
            mixedGoods.first_pic = orderResult.data.transaction.first_pic;
            Intent intent = new Intent(this, ProductDetailNewActivity.class);
            intent.putExtra("param_product", mixedGoods);
            startActivity(intent);
        } else if (v == actionButton) {
            // Each status acts only for one role, and status 4 or any other value does nothing.
            switch (orderResult.data.transaction.status) {
                case 1:
                    if (isSeller()){
                        showPaymentMenu();
                    }
                    break;
                case 2:
                    if (!isSeller()) {// 发货
                        remindShipment();
                    }
                    break;
                case 3: // 确认收货
                    if (isSeller())
                        confirmReceipt();
                    break;
            }
        } else if (v == contactButton) {
            // Chats with the seller when isSeller() is true, otherwise with the buyer, the same
            // party that bindViews shows.
            Intent intent = new Intent(this, ChatActivity.class);
            if (isSeller()) {
                intent.putExtra("userid", orderResult.data.transaction.seller_id);
                intent.putExtra("nickname", orderResult.data.transaction.seller_nickname);
            } else {
                intent.putExtra("userid", orderResult.data.transaction.buyer_id);
                intent.putExtra("nickname", orderResult.data.transaction.buyer_nickname);
            }
            startActivity(intent);
        } else if (v == headImageView) {
            Intent intent = new Intent(this, ProfileActivity.class);
            UserInfo info = new UserInfo();
            if (isSeller()) {
                info.setUser_id(orderResult.data.transaction.seller_id);
                info.setHead_pic(orderResult.data.transaction.seller_head_pic);
                info.setNickname(orderResult.data.transaction.seller_nickname);
                intent.putExtra("param_userinfo", info);
            } else {
                info.setUser_id(orderResult.data.transaction.buyer_id);
                info.setHead_pic(orderResult.data.transaction.buyer_head_pic);
                info.setNickname(orderResult.data.transaction.buyer_nickname);
                intent.putExtra("param_userinfo", info);
            }
            startActivity(intent);
        }
    }

    @Override
    public void setNavigationListener(MenuPopup.MenuItem item) {
        // Id 10 only shows a not-yet-available toast. initMenuItems adds only id 11, which falls
        // through to request 61.
        if (item.id == 10) {
            CommonUtils.showToast(this, "功能暂未开放");
        } else {
            NetworkTask task = new NetworkTask(61);
            task.putParam("id", orderResult.data.transaction.id);
            // Payment mode is sent as the string "1", the same value that bindOrder labels as
            // offline.
            task.putParam("payment_mode", "1");
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            showLoading(-1);
        }
    }

}
