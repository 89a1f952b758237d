/*
 * Shows a seller's items requested with status 0 in a pull-to-refresh swipe list, where each item
 * is followed by its bids, an optional "show all" label row and a gap row. onRefresh and
 * onLastItemVisible both send request 36 for 25 items, and the isRefreshing flag they set tells
 * onResponse whether to clear the list first or to append the page. getItemCount, getItem,
 * findItem, getItemViewType and getItemView all read one flattened row layout built from the items
 * list and each product's isExpends flag, so any change to either needs an adapter refresh.
 * Responses to requests 20, 21, 33, 59, 65 and 70 are handled in onResponse by request id, either
 * editing the list in place or starting a refresh.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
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
import com.valvarel.feature.yabe.ui.view.ItemActionListener;
import com.valvarel.feature.yabe.ui.view.ProductItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;

import java.util.ArrayList;
import java.util.List;

public class OutSaleFragment extends BaseListFragment implements View.OnClickListener, ItemActionListener {
    /**
     * Returned by getItem for gap rows; getItemViewType and getItemView only test for an Integer,
     * so the value itself is never read.
     */
    private static final Integer gapMarker = Integer.MAX_VALUE;
    /**
     * Products in load order; pages from onLastItemVisible are appended here, and a refresh
     * response clears the list before filling it.
     */
    private List<FindSellingItemsResult.Items> items = new ArrayList<FindSellingItemsResult.Items>();
    private FindSellingItemsResult lastResult;
    /**
     * Static, so one value is shared by every instance; initViews replaces the "all" default with
     * the show_all string resource, and getItem builds labels such as "all(5)" from it.
     */
    private static String showAllLabel = "all";
    /**
     * Set true by onRefresh and false by onLastItemVisible, then read when a 36 response arrives
     * to choose between replacing and appending.
     */
    private boolean isRefreshing = true;
    private SwipeMenuListView swipeListView;


    /**
     * Sends request 70 for the item and shows the loading dialog; the list is not changed locally,
     * and a successful 70 response only calls listView.setRefreshing().
     */
    void removeItem(FindSellingItemsResult.Items item) {
        NetworkTask task = new NetworkTask(70);
        task.putParam("id", item.item_id);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        // The dialog is hidden in onResponse when the 70 response arrives, whether it succeeds or
        // fails.
        showLoading(-1);
    }


    /**
     * Walks the same row layout as getItem but returns the product that owns the row, whether it
     * is the product, a bid, the show-all label or the gap. Returns null past the last row. Any
     * layout change must be made here, in getItem and in getItemCount together.
     */
    private FindSellingItemsResult.Items findItem(int position) {
        // saveIndex is the row where the current product starts; each branch either claims the
        // position for this product or moves saveIndex past all of the product's rows.
        int count = items.size();
        int saveIndex = 0;
        FindSellingItemsResult.Items tmpItem;
        for (int i = 0; i < count; i++) {
            tmpItem = items.get(i);

            if (position == saveIndex) {
                return tmpItem;
            } else {
                saveIndex += 1;
            }

            if (tmpItem.item_bids == null) {
                if (position == saveIndex) {
                    return tmpItem;
                } else {
                    saveIndex += 1;
                }
            } else if (tmpItem.item_bids.length > 2) {
                if (tmpItem.isExpends) {
                    if ((position - saveIndex) < tmpItem.item_bids.length) {
                        return tmpItem;
                    } else if ((position - saveIndex) == tmpItem.item_bids.length) {
                        return tmpItem;
                    }
                    saveIndex += tmpItem.item_bids.length + 1;
                } else {
                    if ((position - saveIndex) < 2) {
                        return tmpItem;
                    } else if ((position - saveIndex) == 2) {
                        return tmpItem;
                    } else if ((position - saveIndex) == 3) {
                        return tmpItem;
                    }
                    saveIndex += 4;
                }
            } else {
                if ((position - saveIndex) < tmpItem.item_bids.length) {
                    return tmpItem;
                } else if ((position - saveIndex) == tmpItem.item_bids.length) {
                    return tmpItem;
                }
                saveIndex += tmpItem.item_bids.length + 1;
            }
        }
        return null;
    }


    /**
     * Truncates the scaled value: at density 1.5, 3 dp gives 4.5 and returns 4.
     */
    final int dpToPx(int dp) {
        float s = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) s;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_swip_list;
    }


    @Override
    protected void initViews() {
        super.initViews();
        showAllLabel = getString(R.string.show_all);
        // The cast requires listView to be a PullToRefreshSwipListView; the swipe menu is attached
        // to its inner SwipeMenuListView, not to the wrapper.
        swipeListView = (SwipeMenuListView) ((PullToRefreshSwipListView) listView).getRefreshableView();
        swipeListView.setDrawingCacheEnabled(false);

        OutSaleMenuCreator creator = new OutSaleMenuCreator(this);
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new OutSaleMenuItemClickListener(this));
        swipeListView.setOnSwipeListener(new OutSaleSwipeListener(this));

    }


    /**
     * Flattens products into rows. Each product row is followed by its bids (all of them, or only
     * the first two plus a "show all (n)" label when there are more than two and it is not
     * expanded) and then a gap row. Returns an Items, a BidItem, a String label or the gapMarker
     * Integer; getItemViewType and getItemView dispatch on these types.
     */
    @Override
    public Object getItem(int position) {
        int count = items.size();
        int saveIndex = 0;
        FindSellingItemsResult.Items tmpItem;
        for (int i = 0; i < count; i++) {
            tmpItem = items.get(i);

            // Each product's first row is the product itself, and saveIndex then points at the row
            // after it.
            if (position == saveIndex) {
                return tmpItem;
            } else {
                saveIndex += 1;
            }

            // With no bid array only the gap follows, so the product takes two rows in all.
            if (tmpItem.item_bids == null) {
                if (position == saveIndex) {
                    return gapMarker;
                } else {
                    saveIndex += 1;
                }
            } else if (tmpItem.item_bids.length > 2) {
                if (tmpItem.isExpends) {
                    // Expanded: rows saveIndex to saveIndex+length-1 are the bids in array order,
                    // and the next row is the gap.
                    if ((position - saveIndex) < tmpItem.item_bids.length) {
                        return tmpItem.item_bids[position - saveIndex];
                    } else if ((position - saveIndex) == tmpItem.item_bids.length) {
                        return gapMarker;
                    }
                    saveIndex += tmpItem.item_bids.length + 1;
                } else {
                    // Collapsed example with 5 bids and the product at row 0: rows 1 and 2 are
                    // bids 0 and 1, row 3 is "all(5)", row 4 is the gap, and the next product
                    // starts at row 5.
                    if ((position - saveIndex) < 2) {
                        return tmpItem.item_bids[position - saveIndex];
                    } else if ((position - saveIndex) == 2) {
                        return showAllLabel + "(" + tmpItem.item_bids.length + ")";
                    } else if ((position - saveIndex) == 3) {
                        return gapMarker;
                    }
                    saveIndex += 4;
                }
            } else {
                // Two or fewer bids are always shown in full; an empty array leaves only the gap
                // after the product.
                if ((position - saveIndex) < tmpItem.item_bids.length) {
                    return tmpItem.item_bids[position - saveIndex];
                } else if ((position - saveIndex) == tmpItem.item_bids.length) {
                    return gapMarker;
                }
                saveIndex += tmpItem.item_bids.length + 1;
            }
        }

        // Past the last row; getItemViewType maps this null to the gap type, and getItemView
        // returns an empty View for it.
        return null;
    }


    @Override
    public boolean hasItems() {
        return items.size() != 0;
    }


    @Override
    public int getItemCount() {
        // Starting at items.size() gives each product one row of its own beyond the count++ below.
        // With 5 bids collapsed that is 1+1+3 = 5 rows; with 1 bid it is 1+1+1 = 3 rows. This must
        // equal the rows getItem can return.
        int count = items.size();
        FindSellingItemsResult.Items tmpItem;
        for (int i = 0, n = items.size(); i < n; i++) {
            tmpItem = items.get(i);
            // A null bid array adds nothing here, so the product takes two rows, which matches
            // getItem.
            if (tmpItem.item_bids == null) {
            } else if (tmpItem.item_bids.length > 2) {
                if (tmpItem.isExpends) {
                    // Expanded: one row per bid, with the gap counted by the count++ below.
                    count += tmpItem.item_bids.length;
                } else {
                    count += 3; // 前两个加showAll和gap
                }
            } else {
                count += tmpItem.item_bids.length;
            }
            count++; // item自身
        }
        return count;
    }


    @Override
    protected int getItemViewType(int position) {
        // Each getItem call walks the products from the first one; the type numbers 0 to 3 must
        // stay below the 4 that getItemViewTypeCount reports.
        if (getItem(position) instanceof FindSellingItemsResult.Items)
            return 0;
        if (getItem(position) instanceof BidItem)
            return 1;
        if (getItem(position) instanceof String)
            return 2;
        if (getItem(position) instanceof Integer)
            return 3;
        return 3;
    }


    @Override
    protected int getItemViewTypeCount() {
        return 4;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View reuseView = convertView;
        // Product rows reuse any ProductItemView and are always rebound, because a recycled view
        // still shows its previous row.
        if (item instanceof FindSellingItemsResult.Items) {
            if (reuseView instanceof ProductItemView) {
                reuseView = (ProductItemView) reuseView;
            } else {
                reuseView = new ProductItemView(getActivity());
            }
            ((ProductItemView) reuseView).bind((FindSellingItemsResult.Items) item);
        } else if (item instanceof BidItem) {
            if (convertView instanceof BidsListItemView) {
                reuseView = convertView;
            } else {
                reuseView = new BidsListItemView(getActivity());
            }
            ((BidsListItemView) reuseView).bind((BidItem) item, this);

        } else if (item instanceof String) {
            // A recycled TextView keeps the click listener it was given when first inflated, and
            // gets the text and tag of the current row.
            if (reuseView instanceof TextView) {
                ((TextView) reuseView).setText((String) item);
                reuseView.setTag(position);
            } else {
                TextView tv = (TextView) (getActivity().getLayoutInflater().inflate(R.layout.view_product_item_bid_showall, null));
                tv.setText((String) item);
                // The tag is the label's adapter row; onClick passes it to findItem to find the
                // product to expand.
                tv.setTag(position);
                tv.setOnClickListener(this);
                reuseView = tv;
            }


        } else if (item instanceof Integer) {
            // A convert view is kept for the gap only when its id is R.id.vw_gap; any other view
            // gets the gap layout inflated.
            if (reuseView == null || reuseView.getId() != R.id.vw_gap) {
                reuseView = getActivity().getLayoutInflater().inflate(R.layout.view_product_item_bid_gap,
                        null);
            }
        } else {
            // Reached only when getItem returned null, past the last row.
            reuseView = new View(getActivity());
        }

        return reuseView;
    }


    @Override
    public void onClick(View v) {
        // In getItemView only show-all label views get this listener with an Integer tag. Example:
        // for a label at row 3 of a product with 5 bids, findItem(3) returns that product, which
        // after expanding covers 7 rows instead of 5.
        if (v.getTag() instanceof Integer) {
            findItem((Integer) v.getTag()).isExpends = true;
            refreshAdapter();
        }
    }


    @Override
    public void onLastItemVisible() {
        // Loads the next page: startRow is the number of products already held, so with 50 loaded
        // the request starts at row 50.
        NetworkTask task = new NetworkTask(36);

        FindSellingItems params = new FindSellingItems();
        params.status = 0;
        // The four flags OR to 15.
        params.visibility = 4 | 8 | 2 | 1;
        params.pageSize = 25;
        params.startRow = items.size();

        task.putParam("find_seller_item", params);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        // Makes the 36 response append to the list instead of replacing it.
        isRefreshing = false;
        footerView.showLoading();
    }


    @Override
    protected void onResponse(int respId, NetworkTask respData) {
        if (respId == 36) {
            // The loaded state and the footer reset happen for every 36 response, whatever its
            // code.
            markLoaded();
            footerView.showMore();
            if (respData.getCode() == 1) {
                lastResult = (FindSellingItemsResult) respData.getData();
                // A missing result or list stops further paging but leaves the current items in
                // place.
                if (lastResult == null || lastResult.data.list == null) {
                    hasMore = false;
                } else {
                    // 清空重新填充
                    if (isRefreshing) {
                        // Only a refresh clears the list and updates the host's tab label with the
                        // server total; that cast requires the host activity to be an
                        // InSaleActivity.
                        items.clear();
                        ((InSaleActivity) getActivity()).setRadioLabel(this, "非在售(" + lastResult.data.pager.total + ")");
                    }

                    // An empty page stops paging, and on a refresh it also leaves the list empty.
                    if (lastResult.data.list.length == 0) {
                        hasMore = false;
                    }
                    for (int i = 0; i < lastResult.data.list.length; i++) {
                        items.add(lastResult.data.list[i]);
                    }
                }
                errorMessage = "";
                refreshAdapter();
            } else {
                // On a failure code the items are kept, and the message is both stored and shown
                // as a toast.
                errorMessage = respData.getMessage();
                CommonUtils.showToast(getActivity(), respData.getMessage());
                refreshAdapter();

            }
            // Ends the pull-to-refresh indicator whatever the outcome.
            listView.onRefreshComplete();
        }

        else if (respId == 33) {
            hideDialog();
            if (respData.getCode() == 1) {
                // The id is read from the sent task's params, not from the response data; only the
                // first product with that id is removed, and the loop stops because removal shifts
                // the later indices.
                String id = (String) respData.getParam("id");
                for (int i = 0, n = items.size(); i < n; i++) {
                    if (items.get(i).item_id.equals(id)) {
                        items.remove(i);
                        break;
                    }
                }
                refreshAdapter();
            } else {
                CommonUtils.showToast(getActivity(), respData.getMessage());
            }
        }

        else if (respId == 59) {
            hideDialog();
            if (respData.getCode() == 1) {
                // Same removal as for request 33; when no product matches, the list stays
                // unchanged but the adapter is still refreshed.
                String id = (String) respData.getParam("id");
                for (int i = 0, n = items.size(); i < n; i++) {
                    if (items.get(i).item_id.equals(id)) {
                        items.remove(i);
                        break;
                    }
                }
                refreshAdapter();
            } else {
                CommonUtils.showToast(getActivity(), respData.getMessage());
            }
        }

        else if (respId == 21 || respId == 20) {
            // Requests 20 and 21 get the same handling on success.
            hideDialog();
            if (respData.getCode() == 1) {
                // The BidItem is the one put into the task by the sender; if it is the same object
                // held in a product's bid array, status 2 disables its row, because isItemEnabled
                // enables bids only at status 0.
                if (respId == 20) {
                    ((BidItem) respData.getParam("OutSaleFragment_bid_item")).status = 2;
                    refreshAdapter();
                } else {
                    ((BidItem) respData.getParam("OutSaleFragment_bid_item")).status = 2;
                    refreshAdapter();
                }

            } else {
                CommonUtils.showToast(getActivity(), respData.getMessage());
            }
            // Refreshes again whatever the outcome.
            refreshAdapter();
        }

        else if (respId == 65) {
            hideDialog();
            if (respData.getCode() == 1) {
                // On success the pull-to-refresh view enters its refreshing state, which leads to
                // onRefresh reloading from the first row.
                listView.setRefreshing();
            } else {
                CommonUtils.showToast(getActivity(), respData.getMessage());
            }
        }

        else if (respId == 70) {
            hideDialog();
            if (respData.getCode() == 1) {
                listView.setRefreshing();
            } else {
                CommonUtils.showToast(getActivity(), respData.getMessage());
            }
        }
    }


    @Override
    public void onItemAction(int actionId, Object bundle) {
        // Only this action id is handled, and any other id is ignored.
        if (actionId == 16777217) {
            BidItem item = (BidItem) bundle;
            NetworkTask task = new NetworkTask(20);
            AcceptOfferPriceRequestParam param = new AcceptOfferPriceRequestParam();
            // The bid's item_id is sent in both item_id and item_id_s.
            param.item_id = item.item_id;
            param.id = item.id;
            param.item_id_s = item.item_id;

            task.putParam("offer_pirce", param);
            // Carries the BidItem to the handler of the 20 response, which sets its status to 2.
            task.putParam("OutSaleFragment_bid_item", bundle);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Hidden in onResponse when the 20 response arrives.
            showLoading(-1);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh request is sent only when listView.isRefreshing() returns true.
        boolean isOk = listView.isRefreshing();
        if (isOk) {
            // A refresh always starts again from row 0 and turns paging back on after an empty or
            // missing page had turned it off.
            NetworkTask task = new NetworkTask(36);

            FindSellingItems params = new FindSellingItems();
            params.status = 0;
            params.visibility = 4 | 8 | 2 | 1;
            params.pageSize = 25;
            params.startRow = 0;
            task.putParam("find_seller_item", params);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Makes the 36 response clear the old list before adding this page.
            isRefreshing = true;
            hasMore = true;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list position is reduced by one before the lookup, so list position 1 maps to
        // adapter row 0; only product rows open the detail screen.
        Object o = getItem(position - 1);
        if (o instanceof FindSellingItemsResult.Items) {
            FindSellingItemsResult.Items item = (FindSellingItemsResult.Items) o;
            Intent intent = new Intent(getActivity(), ProductDetailNewActivity.class);
            // The detail screen gets a MixedGoods built from the row's id, seller, title, first
            // picture and comment count, under the "param_product" extra.
            MixedGoods product = new MixedGoods();
            product.setId(item.item_id);
            product.setSeller_id(item.seller_id);
            product.setTitle(item.title);
            product.first_pic = item.first_pic;
            product.item_comment_count = item.item_comment_count;
            intent.putExtra("param_product", product);
            startActivity(intent);
        }
    }


    @Override
    public boolean isItemEnabled(int position) {
        // Products are always enabled and bids only at status 0; label and gap rows are disabled.
        return getItem(position) instanceof FindSellingItemsResult.Items
                ? true
                : getItem(position) instanceof BidItem
                        ? ((BidItem) getItem(position)).status == 0
                        : false;
    }
}
