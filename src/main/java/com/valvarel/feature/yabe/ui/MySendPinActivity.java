/*
 * Shows the orders that other users placed on one group-buy post of the signed-in user, under a
 * header that sums up the post, and lets the owner accept or reject pending orders or close the
 * post. onCreate and onRefresh request the order list (task 100). Every answer to that request,
 * whether it succeeded or not, then requests the post's details (task 68) to fill the header, so
 * the two loads always run in that order. The orders list feeds getItemView, getItemData, hasData
 * and getDataCount. postStatus, loaded with the header, decides whether the deadline button may
 * open its confirmation dialog.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我发起的拼单
 */
public class MySendPinActivity extends BaseListSwipeActivity {
    /**
     * Replaced as a whole on each successful order-list response; the adapter methods below all
     * read from it.
     */
    List<PostOrder> orders = new ArrayList<PostOrder>();
    /**
     * Start row sent with the order-list request; nothing in this class changes it, so every
     * refresh asks for rows 0 to 99.
     */
    int offset = 0;
    TextView orderCountText;
    TextView pinNumberText;
    ImageView pinImage;
    TextView descriptionText;
    Button deadlineButton;
    View headerView;
    /**
     * Comes from the "post_id" extra. It is sent as is with the order list but parsed with
     * Integer.valueOf for the detail request, so it must be a decimal number string.
     */
    String postId;
    /**
     * Post status from the last detail response; 1 means the post is still open, and only then
     * does the deadline button open its dialog.
     */
    int postStatus;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public CircleImageView headImage;
        public TextView nicknameText;
        public TextView numberText;
        public TextView addressText;
        public TextView timeText;
        public TextView chatButton;
        public LinearLayout doLayout;
        public Button acceptButton;
        public Button rejectButton;
        public TextView statusText;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is treated like no view at all and inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.my_send_pin_order_view, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.head_image);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.number_text);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.chatButton = (TextView) convertView.findViewById(R.id.tv_chat_to);
            viewHolder.doLayout = (LinearLayout) convertView.findViewById(R.id.do_layout);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.accept_btn);
            viewHolder.rejectButton = (Button) convertView.findViewById(R.id.reject_btn);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PostOrder order = orders.get(position);

        ImageLoader.getInstance().displayImage(order.head_pic, viewHolder.headImage);
        viewHolder.nicknameText.setText(order.nickname);
        viewHolder.numberText.setText(order.quantity + "");
        // Keeps only the text before the first "T" of create_time, e.g. "aaaaTbb" gives "aaaa";
        // the value must contain a "T".
        viewHolder.timeText.setText(order.create_time.substring(0, order.create_time.indexOf("T")));

        // Status 1 is a pending order and shows the accept/reject buttons. 2 and 3 show the
        // accepted or rejected text, and any other value shows the "已删除" (deleted) text.
        if (order.status == 1) {
            viewHolder.doLayout.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
        }else{
            viewHolder.doLayout.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            if(order.status == 2){
                viewHolder.statusText.setText(R.string.have_accepted);
            }else if(order.status == 3){
                viewHolder.statusText.setText(R.string.have_reject);
            }else{
                viewHolder.statusText.setText("已删除");
            }
        }

        StringBuffer buffer = new StringBuffer();
        // Province, city, district and street are joined with no separators before going into the
        // detail_address format.
        buffer.append(order.user_address_info.getProvince()).append(order.user_address_info.getCity())
                .append(order.user_address_info.getDistrict()).append(order.user_address_info.getAddress());
        viewHolder.addressText.setText(String.format(getString(R.string.detail_address), buffer.toString()));
        // 是否是自己发出的订单
        if (String.valueOf(order.user_id).equalsIgnoreCase(ServiceManager.getInstance().getValidAccount().getId())) {
            viewHolder.chatButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.chatButton.setVisibility(View.VISIBLE);
            viewHolder.chatButton.setOnClickListener(new MySendPinChatClickListener(this, order, viewHolder));
        }
        // Accept and reject listeners are set only for pending orders, the only status whose
        // buttons are visible.
        if(order.status == 1){
            viewHolder.acceptButton.setOnClickListener(new AcceptClickListener(order.id,order.user_id));
            viewHolder.rejectButton.setOnClickListener(new RejectClickListener(order.id,order.user_id));
        }
        // Tapping anywhere else on the row opens OrderDetailActivity with this order's address,
        // quantity and note.
        convertView.setOnClickListener(new OrderItemClickListener(order));
        return convertView;
    }

    @Override
    public void setupViews() {
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // orders.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_send_pin_head, null);
        orderCountText = (TextView) headerView.findViewById(R.id.order_count);
        pinNumberText = (TextView) headerView.findViewById(R.id.pin_number);
        pinImage = (ImageView) headerView.findViewById(R.id.pin_image);
        descriptionText = (TextView) headerView.findViewById(R.id.des_text);
        deadlineButton = (Button) headerView.findViewById(R.id.deadline_button);
        listView.addHeaderView(headerView);
    }

    @Override
    protected void onResponse(int what, NetworkTask response) {
        // Runs for every response; cases 104 and 105 then turn refreshing back on and reload the
        // orders.
        hideDialog();
        swipeRefreshLayout.setRefreshing(false);
        switch (what) {
            case 100:
                // On success the header shows the pager total and this page replaces the list. On
                // failure the server message is toasted and the old rows stay.
                if (response.getCode() == 1) {
                    FindPostOrdersResult result = (FindPostOrdersResult) response.getData();
                    pinNumberText.setText(result.data.pager.total + "");
                    orders.clear();
                    orders.addAll(Arrays.asList(result.data.list));
                    refreshList();
                } else {
                    CommonUtils.showToast(this, response.getMessage());
                }
                // Both ids are parsed to Integer here; the response arrives as case 68 below.
                NetworkTask task = new NetworkTask(68);
                task.putParam("id", Integer.valueOf(postId));
                task.putParam("user_id", Integer.valueOf(ServiceManager.getInstance().getValidAccount().getId()));
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                break;
            case 104:
            case 105:
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            case 68:
                if (response.getCode() == 1) {
                    GetPostResult result = (GetPostResult) response.getData();
                    orderCountText.setText(result.data.post.order_count + "");
                    ImageLoader.getInstance().displayImage(result.data.post.first_pic, pinImage,
                            CommonUtils.imageOptions);
                    descriptionText.setText(result.data.post.getDescription());
                    postStatus = result.data.post.getStatus();
                    // Status 1 leaves the deadline button active in orange, and any other status
                    // shows the closed text in grey. A listener set by an earlier status-1
                    // response stays, but onClick checks postStatus again.
                    if (postStatus == 1) {
                        deadlineButton.setText(R.string.deadline_pin);
                        deadlineButton.setOnClickListener(this);
                        deadlineButton.setBackgroundResource(R.drawable.ic_accept_normal);
                        deadlineButton.setTextColor(Color.parseColor("#ff6630"));
                    } else {
                        deadlineButton.setText(R.string.have_deadline);
                        deadlineButton.setBackgroundResource(R.drawable.ic_accept_select);
                        deadlineButton.setTextColor(Color.parseColor("#7a7a7a"));
                    }
                    // The header becomes clickable only after the post details have loaded at
                    // least once.
                    headerView.setOnClickListener(this);
                }
                break;
            case 103:
                if(response.getCode() == 1){
                    // On success the status runnable is queued on the handler instead of being run
                    // inside this callback.
                    handler.post(new MySendPinStatusRunnable(MySendPinActivity.this));
                }else{
                    CommonUtils.showToast(this,response.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object getItemData(int position) {
        // Positions past the end of orders give null instead of throwing.
        if (position < orders.size()) {
            return orders.get(position);
        }
        return null;
    }

    @Override
    public boolean hasData() {
        return orders.size() != 0;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public int getDataCount() {
        return orders.size();
    }

    /**
     * Holds whichever confirmation dialog was built last, by the deadline, accept or reject
     * button.
     */
    Dialog confirmDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deadline_button:
                // Only an open post (status 1) gets the confirmation; the dialog's first button
                // confirms and its last one cancels.
                if (postStatus == 1) {
                    confirmDialog = PromptDialogs.DialogBuilder.create(this, new MySendPinConfirmListener(this))
                            .setTitle("确认要截止拼单？").setMessage("截止拼单后其他人将无法参与此次拼单").setLastButtonText(getString(R.string.cancel))
                            .setFirstButtonText("确认").create();
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
        // Checked outside the switch because the header is matched by reference, not by id. It
        // opens DetailActivity for this post, with the signed-in user as owner.
        if (v == headerView) {
            FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
            item.object_id = postId + "";
            item.owner_id = ServiceManager.getInstance().getValidAccount().getId() + "";
            startActivity(new Intent(this, DetailActivity.class).putExtra("param_post", item));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the text is already in place while the base class is being
        // created.
        emptyText = "还没有任何拼单哦";
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_send_pin));
        Intent intent = getIntent();
        if (intent != null) {
            postId = intent.getStringExtra("post_id");
        }
        // The first load starts here with the refresh indicator on, the same path a swipe refresh
        // takes.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Asks for up to 100 orders of this post from offset, with an empty ownerId; the answer
        // arrives in onResponse as case 100.
        NetworkTask task = new NetworkTask(100);
        task.putParam("pageSize", Integer.valueOf(100));
        task.putParam("startRow", Integer.valueOf(offset));
        task.putParam("post_id", postId);
        task.putParam("ownerId", "");
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);
    }

    /**
     * Holds the order of one row, so the detail screen gets that row's values; the extra keys
     * match what OrderDetailActivity reads.
     */
    private class OrderItemClickListener implements View.OnClickListener {
        private PostOrder order;

        public OrderItemClickListener(PostOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(MySendPinActivity.this, OrderDetailActivity.class);
            i.putExtra("name", order.user_address_info.getReceiver());
            i.putExtra("phone", order.user_address_info.getReceiverPhone());
            i.putExtra("num", order.quantity + "");
            i.putExtra("area", order.user_address_info.getProvince() + order.user_address_info.getCity()
                    + order.user_address_info.getDistrict());
            i.putExtra("address", order.user_address_info.getAddress());
            i.putExtra("memo", order.note);
            startActivity(i);
        }
    }
    
    /**
     * Holds one pending order's id and its user's id. The whole object is passed to
     * MySendPinRemoveListener, which is attached to the reject confirmation dialog.
     */
    class RejectClickListener implements View.OnClickListener{
        final MySendPinActivity mySendPinActivity = MySendPinActivity.this;
        int orderId;
        long userId;
        public RejectClickListener(int orderId,long userId){
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // The dialog warns that a reject cannot be undone once confirmed; its first button
            // confirms and its last one cancels.
            confirmDialog = PromptDialogs.DialogBuilder.create(MySendPinActivity.this, new MySendPinRemoveListener(this))
                    .setTitle("确认拒绝？").setMessage("拒绝即表示您拒绝此拼单者所提的拼单需求，确认后无法取消").setLastButtonText(getString(R.string.cancel))
                    .setFirstButtonText("确认").create();
            confirmDialog.show();
        }
    }

    /**
     * Same shape as RejectClickListener, but for accepting. The object is passed to
     * MySendPinDeleteListener, which is attached to the accept confirmation dialog.
     */
    class AcceptClickListener implements View.OnClickListener {
        final MySendPinActivity mySendPinActivity = MySendPinActivity.this;
        int orderId;
        long userId;
        public AcceptClickListener(int orderId,long userId){
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            confirmDialog = PromptDialogs.DialogBuilder.create(MySendPinActivity.this, new MySendPinDeleteListener(this))
                    .setTitle("确认接受？").setMessage("接受即表示您接受此拼单者所提的拼单需求，确认后无法取消").setLastButtonText(getString(R.string.cancel))
                    .setFirstButtonText("确认").create();
            confirmDialog.show();
        }
    }

}
