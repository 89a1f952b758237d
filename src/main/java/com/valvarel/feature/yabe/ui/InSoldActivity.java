/*
 * Lists the current account's sold transactions, with pull-to-refresh and paging. onCreate puts
 * the list into its refreshing state, and onRefresh then sends task 50 for rows from 0.
 * onLastItemVisible sends the same task for rows from the current count, each page holding 25. The
 * refreshing flag tells onResponse whether to replace or append. Each transaction is one row, read
 * directly from the transactions list.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Transaction;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.ui.view.BidTransactionItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

//已售出界面
public class InSoldActivity extends BaseListActivity {
    /**
     * Last task 50 result, used only inside onResponse.
     */
    private FindTransactionItemsResult transactionResult;
    private List<FindTransactionItemsResult.Items> transactions = new ArrayList<FindTransactionItemsResult.Items>();

    @Override
    public Object getItem(int position) {
        return getTransaction(position);
    }

    /**
     * The position indexes the list directly, so it must stay below getItemCount.
     */
    public FindTransactionItemsResult.Items getTransaction(int position) {
        return transactions.get(position);
    }

    @Override
    public boolean hasItems() {
        if (transactions.size() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        BidTransactionItemView txItemView;
        if (convertView instanceof BidTransactionItemView) {
            txItemView = (BidTransactionItemView) convertView;
        } else {
            txItemView = new BidTransactionItemView(this);
        }
        txItemView.bindTransaction(getTransaction(position));
        return txItemView;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        if (what == 50) {
            markLoaded(); //標記加載完成
            if (task.getCode() == 1) {

                transactionResult = (FindTransactionItemsResult) task.getData();
                // A page of 25 or more rows means another page may exist. For example, 25 rows
                // keep paging on, while 10 rows end it.
                hasMore = transactionResult != null && transactionResult.data.list != null && transactionResult.data.list.length >= 25;
                if (transactionResult != null && transactionResult.data.list != null) {

                    // A refresh response replaces the list; a paging response appends.
                    if (refreshing) {
                        transactions.clear();
                    }
                    for (int i = 0; i < transactionResult.data.list.length; i++)
                        transactions.add(transactionResult.data.list[i]);

                }
                errorMessage = "";
                refreshAdapter();

            } else {
                errorMessage = task.getMessage();
                CommonUtils.showToast(this, task.getMessage());
                refreshAdapter();
            }
            listView.onRefreshComplete(); //調用完成

            footerView.showMore();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while a refresh is running or after a short page, so no page request overlaps a
        // refresh.
        if (!listView.isRefreshing() && hasMore) {

            NetworkTask task = new NetworkTask(50);
            // Starts at the number of rows already loaded, with a page size of 25, and the account
            // id as seller; the request is sent as the Transaction's string form.
            Transaction transaction = new Transaction(transactions.size(), 25);
            transaction.seller_id = ServiceManager.getInstance().getValidAccount().getId();
            task.putParam("transaction", transaction.toString());
            task.setHandler(handler);   //setting handler
            ServiceManager.getInstance().onResponse(task);
            refreshing = false;
            footerView.showLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with RESULT_OK reloads the list through the refreshing state.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            listView.setRefreshing();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests rows from 0 only while the list reports refreshing, and marks the response as a
        // refresh so it replaces the list.
        if (listView.isRefreshing()) {
            NetworkTask task = new NetworkTask(50);
            Transaction transaction = new Transaction(0, 25);
            transaction.seller_id = ServiceManager.getInstance().getValidAccount().getId();
            task.putParam("transaction", transaction.toString());
            task.setHandler(this.handler);
            ServiceManager.getInstance().onResponse(task);
            refreshing = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已售订单");
        // The first load goes through the refreshing state, since onRefresh sends a request only
        // then.
        listView.setRefreshing();

    }
}
