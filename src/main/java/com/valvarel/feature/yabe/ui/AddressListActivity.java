/*
 * Lists the user's delivery addresses on top of BaseListActivity's pull-to-refresh list. Each
 * refresh sends task 9 and stores the GetAllAddResult, which backs the item count and item views.
 * In "select" mode, tapping an item returns RESULT_OK. Otherwise it opens AddressInputActivity to
 * edit that address (request 2). The right action opens the same screen for a new address (request
 * 1). An OK result from either request reloads the list.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class AddressListActivity extends BaseListActivity {
    /**
     * Null until the first successful reply. hasItems is the only accessor here that checks it for
     * null.
     */
    private GetAllAddResult addressResult;

    @Override
    @SuppressWarnings("deprecation")
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AddressInfo address = getAddressAt(position);
        AddressItemView itemView;
        // A recycled view is reused only if it is already an AddressItemView.
        if (convertView instanceof AddressItemView) {
            itemView = (AddressItemView) convertView;
        } else {
            itemView = new AddressItemView(this);
        }
        itemView.setAddressInfo(address);
        return itemView;
    }

    public AddressInfo getAddressAt(int position) {
        return addressResult.data.list[position];
    }

    @Override
    public boolean hasItems() {
        return addressResult != null
            && addressResult.data != null
            && addressResult.data.list != null
            && addressResult.data.list.length != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightText("新建");
        // All addresses arrive in one reply, so paging is turned off and onLastItemVisible does
        // nothing.
        hasMore = false;
        // Shows the refresh indicator and starts the first load through onRefresh.
        listView.setRefreshing();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        NetworkTask task = new NetworkTask(9);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);

    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public int getItemCount() {
        return addressResult.data.list.length;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a new address is added, the list reloads with the visible indicator. After an
        // edit, it reloads without it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            listView.setRefreshing();
        } else
            if (requestCode == 2 && resultCode == RESULT_OK) {
                // onRefresh ignores its argument, so null is accepted.
                onRefresh(null);
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header the positions count that header, so position 1 is the first address at
        // index 0.
        if (parent.getAdapter() instanceof HeaderViewListAdapter) {
            position -= 1;
        }
        if (getIntent().getBooleanExtra("select", false)) {
            // The result carries no intent, so the caller is not told which address was tapped.
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, AddressInputActivity.class);
            intent.putExtra("PARAM_ADDRESS_INFO", getAddressAt(position));
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);
        if (index == 0) {
            // The "new" flag makes AddressInputActivity prefill only the phone instead of binding
            // an existing address.
            startActivityForResult(new Intent(this, AddressInputActivity.class).putExtra("new", true), 1);

        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            case 9:
                if (task.getCode() == 1) {
                    addressResult = (GetAllAddResult) task.getData();
                    // On success the error text is cleared. On failure the previous addressResult
                    // and list stay as they were.
                    errorMessage = "";
                    refreshAdapter();
                } else {
                    errorMessage = task.getMessage();
                    CommonUtils.showToast(this, errorMessage);
                }
                // Runs in both branches so the refresh indicator always stops.
                listView.onRefreshComplete();
                break;

            default:
                break;
        }
    }
}
