/*
 * Shows the seller's items that are on sale as one flat list, where each product row is followed
 * by its bids, an optional show-all row and a gap row. Pages of 25 items come through
 * ServiceManager as task 36. Pull-to-refresh fetches from row 0, and reaching the last row fetches
 * from the current item count; onResponse then replaces or appends to the items list.
 * getItemCount, getItem and findView walk the items in the same order to map a list position to a
 * row, so their layout rules must change together. Bid accepts (tasks 20 and 21) and deletes (task
 * 34) also return through onResponse, which updates the local items and redraws.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.AcceptOfferPriceRequestParam;
import com.valvarel.feature.yabe.protocol.models.FindSellingItems;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.ui.view.BidsListItemView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.ui.view.ItemActionListener;
import com.valvarel.feature.yabe.ui.view.ProductItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;

import java.util.ArrayList;
import java.util.List;

public class InSaleFragment extends BaseListFragment implements Handler.Callback, View.OnClickListener, ItemActionListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * The list inside the pull-to-refresh wrapper; it is set only in initViews, so the swipe menu
     * exists only after that call.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Last task 36 result; only its list and pager total are read, inside onResponse.
     */
    private FindSellingItemsResult sellingResult;
    /**
     * Products loaded so far, in server order; every position mapping below walks this list from
     * its start.
     */
    private List<FindSellingItemsResult.Items> items = new ArrayList<FindSellingItemsResult.Items>();
    /**
     * True when the pending task 36 came from pull-to-refresh, so its response replaces items
     * instead of appending; onRefresh sets it true and onLastItemVisible sets it false.
     */
    private boolean isRefresh = true;
    /**
     * Label prefix for the show-all row; it is static, so every instance shares it, and it holds
     * the string resource once initViews has run.
     */
    private static String showAllText = "all";
    /**
     * Returned by getItem for gap rows; only its Integer type matters, since getItemViewType and
     * getItemView test instanceof Integer.
     */
    private static final Integer gapMarker = Integer.MAX_VALUE;

    /**
     * Sends task 21 for a bid. The request params go under offer_pirce, and the BidItem itself is
     * stored so that onResponse can read it back and set its status to 2. Shows a loader that
     * onResponse hides.
     */
    void submitBid(BidItem item) {

        NetworkTask task = new NetworkTask(21);
        AcceptOfferPriceRequestParam param = new AcceptOfferPriceRequestParam();

        param.item_id = item.item_id;
        param.id = item.id;
        param.item_id_s = item.item_id;
        task.putParam("offer_pirce", param);
        task.putParam("InSaleFragment_bid_item", item);

        task.setHandler(handler);

        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);

    }

    /**
     * True when the item has no bids or none of its bids has status 0; a single open bid makes it
     * false. For example, statuses {1, 2} give true and {1, 0} give false.
     */
    public static boolean allBidsClosed(FindSellingItemsResult.Items item) {
        if (item.item_bids == null || item.item_bids.length == 0)
            return true;
        else {
            for (int i = 0; i < item.item_bids.length; i++) {
                if (item.item_bids[i].status == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Asks the server to delete the item by item_id; the id is stored under id so that, after
     * success, onResponse can find and remove the same item locally.
     */
    void deleteItem(FindSellingItemsResult.Items item) {

        NetworkTask task = new NetworkTask(34);
        task.putParam("id", item.item_id);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);

    }

    /**
     * Counts one product row per item plus its trailing rows. Null bids add one gap row. An
     * expanded item, or one with at most two bids, adds all its bids plus a gap. A collapsed item
     * with more than two bids adds two bids, a show-all row and a gap, which is min(len, 3) plus
     * one. For example, one item with 5 collapsed bids and one with null bids give 2 + 4 + 1 = 7
     * rows.
     */
    @Override
    public int getItemCount() {
        int count = items.size();
        for (int i = 0; i < items.size(); i++) {

            FindSellingItemsResult.Items item = items.get(i);
            if (item.item_bids == null) {
                count++;
            } else if (item.item_bids.length > 2) {
                if (item.isExpends) {
                    count += item.item_bids.length;
                } else {
                    count += Math.min(item.item_bids.length, 3);
                }
                count++;
            } else {
                count += item.item_bids.length;
                count++;
            }

        }

        return count;
    }

    /**
     * Maps a row position to the item that owns it, using the same walk as getItem: the product
     * row, its bid rows, its show-all row and its gap all return that item, and positions past the
     * last row return null. For example, if the first item has 5 collapsed bids, positions 0 to 4
     * all return it.
     */
    private FindSellingItemsResult.Items findView(int index) {
        int positon = 0;
        for (int i = 0; i < items.size(); i++) {

            FindSellingItemsResult.Items item = items.get(i);
            if (index == positon) {
                return item;
            }
            positon++;
            if (item.item_bids == null) {
                if (index == positon) {
                    return item;
                }
                positon++;
            } else if (item.item_bids.length > 2) {
                if (item.isExpends) {
                    if (((index - positon) < item.item_bids.length) || (index - positon) == item.item_bids.length) {
                        return item;
                    }
                    positon = positon + item.item_bids.length + 1;
                } else {
                    if (((index - positon) < Math.min(item.item_bids.length, 2)) || (index - positon) == Math.min(item.item_bids.length, 2)
                            || (index - positon) == Math.min(item.item_bids.length, 3)) {
                        return item;
                    }
                    positon = positon + Math.min(item.item_bids.length, 3) + 1;
                }

            } else {
                if (((index - positon) < item.item_bids.length) || (index - positon) == item.item_bids.length) {
                    return item;
                }
                positon = positon + item.item_bids.length + 1;
            }

        }

        return null;
    }

    @Override
    protected int getItemViewTypeCount() {
        // Must cover every value that getItemViewType returns, which is 0 to 3.
        return 4;
    }

    /**
     * Takes the type from the class of the object getItem returns, matching the branches of
     * getItemView; a null row past the end also gets type 3.
     */
    @Override
    protected int getItemViewType(int position) {
        if (getItem(position) instanceof FindSellingItemsResult.Items) {
            return 0;
        } else if (getItem(position) instanceof BidItem) {
            return 1;
        } else if (getItem(position) instanceof String) {
            return 2;
        } else if (getItem(position) instanceof Integer) {
            return 3;
        }
        return 3;
    }

    /**
     * Builds or reuses a row view according to the class of getItem's object, reusing convertView
     * only when it already has the needed view class. Bid rows are bound with this fragment, which
     * implements ItemActionListener, so their actions arrive in onItemAction.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof FindSellingItemsResult.Items) {
            ProductItemView productView;
            if (convertView instanceof ProductItemView) {
                productView = (ProductItemView) convertView;
            } else {
                productView = new ProductItemView(getActivity());
            }
            convertView = productView;
            productView.bind((FindSellingItemsResult.Items) item);
        } else if (item instanceof BidItem) {
            BidsListItemView bidView;
            if (convertView instanceof BidsListItemView) {
                bidView = (BidsListItemView) convertView;
            } else {
                bidView = new BidsListItemView(getActivity());
            }
            convertView = bidView;
            bidView.bind((BidItem) item, this);
        } else if (item instanceof String) {
            TextView showAllView;
            if (convertView instanceof TextView) {
                showAllView = (TextView) convertView;
            } else {
                showAllView = (TextView) getActivity().getLayoutInflater()
                        .inflate(R.layout.view_product_item_bid_showall, null);
            }
            convertView = showAllView;
            showAllView.setText((String) item);
            // the row position is read back in onClick to expand the bids
            showAllView.setTag(Integer.valueOf(position));
            showAllView.setOnClickListener(this);
        } else if (item instanceof Integer) {
            // Gap rows are recognised by the inflated layout's id, because convertView can be any
            // recycled row.
            if (convertView == null || convertView.getId() != R.id.vw_gap) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.view_product_item_bid_gap, null);
            }
        } else {
            // Reached only for a null row, which gets an empty placeholder view.
            convertView = new View(getActivity());
        }
        return convertView;
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen, truncating the
     * result; for example, 10 dp at density 1.5 gives 15.
     */
    final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_swip_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces the static default so that show-all rows use the text from resources.
        showAllText = getString(R.string.show_all);
        swipeListView = (SwipeMenuListView) ((PullToRefreshSwipListView) listView).getRefreshableView();
        swipeListView.setDrawingCacheEnabled(false);
        InSaleSwipeMenuCreator creator = new InSaleSwipeMenuCreator(this);
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new InSaleMenuClickListener(this));
        swipeListView.setOnSwipeListener(new InSaleMenuStateListener(this));

    }

    @Override
    public void onLastItemVisible() {
        NetworkTask task = new NetworkTask(36);
        FindSellingItems findParams = new FindSellingItems();
        findParams.status = 1;
        findParams.visibility = 15;
        findParams.pageSize = 25;
        findParams.startRow = items.size();
        task.putParam("find_seller_item", findParams);
        task.setHandler(handler);   //setting handler
        ServiceManager.getInstance().onResponse(task);
        isRefresh = false;
        footerView.showLoading();
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        if (what == 36) {
            markLoaded(); //標記加載完成
            footerView.showMore();
            if (task.getCode() == 1) {   //成功顯示頁面
                sellingResult = (FindSellingItemsResult) task.getData();
                if (sellingResult != null && sellingResult.data != null && sellingResult.data.list != null) {
                    // A refresh result clears the list and updates the activity's tab label with
                    // the pager's total count.
                    if (isRefresh) {
                        items.clear();
                        ((InSaleActivity) getActivity()).setRadioLabel(this, "在售中(" + sellingResult.data.pager.total + ")");
                    }
                    // hasMore is cleared only by an empty page or missing data, not by a page
                    // shorter than 25.
                    if (sellingResult.data.list.length == 0)
                        hasMore = false;
                    for (int i = 0; i < sellingResult.data.list.length; i++)
                        items.add(sellingResult.data.list[i]);
                } else {
                    hasMore = false;
                }
                errorMessage = "";
                refreshAdapter();
            } else {    //得到的的操作碼不爲1(int 1)則顯示錯誤訊息
                errorMessage = task.getMessage();
                CommonUtils.showToast(getActivity(), task.getMessage());
                refreshAdapter();
            }
            listView.onRefreshComplete(); //調用完成
        } else if (what == 34 || what == 59) {
            hideDialog();
            if (task.getCode() == 1) {

                // The id put by deleteItem names the item; only the first match is removed, and
                // nothing changes if none matches.
                String id = (String) task.getParam("id");
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (items.get(i).item_id.equals(id)) {
                        items.remove(i);
                        break;
                    }
                }
                refreshAdapter();

            } else {
                CommonUtils.showToast(getActivity(), task.getMessage());
            }
        } else if (what == 21 || what == 20) {

            hideDialog();
            if (task.getCode() == 1) {

                // Task 20 sets the bid's status to 1 and offers a dialog to go to the created
                // order; task 21 sets it to 2. Either way the bid row then fails isItemEnabled,
                // which enables only status 0 bids.
                if (what == 20) {
                    ((BidItem) task.getParam("InSaleFragment_bid_item")).status = 1;
                    orderCreatedDialog = PromptDialogs.DialogBuilder.create(getActivity(),
                            new InSaleExitDialogListener(this)).setMessage("订单已生成").setLastButtonText("前往查看")
                            .setFirstButtonText("留在此页").create();
                    orderCreatedDialog.show();
                } else {
                    ((BidItem) task.getParam("InSaleFragment_bid_item")).status = 2;
                    refreshAdapter();
                }

            } else {
                CommonUtils.showToast(getActivity(), task.getMessage());
            }
            refreshAdapter();

        } else if (what == 65) {

            hideDialog();
            if (task.getCode() == 1) {
                // Puts the list into its refreshing state, in which onRefresh requests page one
                // from row 0.
                listView.setRefreshing();
            } else {
                CommonUtils.showToast(getActivity(), task.getMessage());
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Object item = getItem(position - 1);
        if (item instanceof FindSellingItemsResult.Items) {
            FindSellingItemsResult.Items itemEditing = (FindSellingItemsResult.Items) item;
            Intent intentDetail = new Intent(getActivity(), ProductDetailNewActivity.class);
            MixedGoods goods = new MixedGoods();
            goods.setId(itemEditing.item_id);
            goods.setSeller_id(itemEditing.seller_id);
            goods.setTitle(itemEditing.title);
            goods.first_pic = itemEditing.first_pic;
            goods.item_comment_count = itemEditing.item_comment_count;
            intentDetail.putExtra("param_product", goods);
            startActivity(intentDetail);
        }
    }

    @Override
    public Object getItem(int position) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {

            FindSellingItemsResult.Items item = items.get(i);
            if (position == index) {
                return item;
            }
            index++;
            if (item.item_bids == null) {
                if (position == index) {
                    return gapMarker;
                }
                index++;
            } else if (item.item_bids.length > 2) {
                if (item.isExpends) {
                    if ((position - index) < item.item_bids.length) {
                        return item.item_bids[position - index];
                    } else if ((position - index) == item.item_bids.length) {
                        return gapMarker;
                    }
                    index = index + item.item_bids.length + 1;
                } else {
                    if ((position - index) < Math.min(item.item_bids.length, 2)) {
                        return item.item_bids[position - index];
                    } else if ((position - index) == Math.min(item.item_bids.length, 2)) {
                        return showAllText + "(" + item.item_bids.length + ")";
                    } else if ((position - index) == Math.min(item.item_bids.length, 3)) {
                        return gapMarker;
                    }
                    index = index + Math.min(item.item_bids.length, 3) + 1;
                }
            } else {
                if ((position - index) < item.item_bids.length) {
                    return item.item_bids[position - index];
                } else if ((position - index) == item.item_bids.length) {
                    return gapMarker;
                }
                index = index + item.item_bids.length + 1;
            }

        }

        return null;
    }

    /**
     * Dialog shown after task 20 succeeds; its listener is an InSaleExitDialogListener holding
     * this fragment.
     */
    Dialog orderCreatedDialog;

    @Override
    public void onItemAction(int action, Object data) {
        if (action == 16777217) {
            BidItem item = (BidItem) data;

            NetworkTask task = new NetworkTask(20);

            AcceptOfferPriceRequestParam param = new AcceptOfferPriceRequestParam();
            param.id = item.id;
            param.item_id_s = item.item_id;
            task.putParam("offer_pirce", param);
            task.putParam("InSaleFragment_bid_item", data);

            task.setHandler(handler);

            ServiceManager.getInstance().onResponse(task);
            showLoading(-1);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int position = Integer.parseInt(v.getTag().toString());
            FindSellingItemsResult.Items item = findView(position);
            item.isExpends = true;
            refreshAdapter();
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        if (getItem(position) instanceof FindSellingItemsResult.Items) {
            return true;
        } else if (getItem(position) instanceof BidItem) {
            if (((BidItem) getItem(position)).status == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (listView.isRefreshing()) {
            NetworkTask task = new NetworkTask(36);
            FindSellingItems findParams = new FindSellingItems();
            findParams.status = 1;
            findParams.visibility = 15;
            findParams.pageSize = 25;
            findParams.startRow = 0;
            task.putParam("find_seller_item", findParams);
            task.setHandler(this.handler);
            ServiceManager.getInstance().onResponse(task);
            isRefresh = true;
            hasMore = true;
        }
    }

    @Override
    public boolean hasItems() {
        if (items.size() != 0) {
            return true;
        }
        return false;
    }
}
