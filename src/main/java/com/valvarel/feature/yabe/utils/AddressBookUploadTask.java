package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.AddressBookItem;

import java.util.List;

/**
 * Reads the address book and uploads it in batches (request 10); the batch size is execute's
 * argument
 */
public class AddressBookUploadTask extends AsyncTask<Integer, Void, Void> {
	private Context context;
	private String mobile;

	public AddressBookUploadTask(Context context, String mobile) {
		this.context = context;
		this.mobile = mobile;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		List<AddressBookItem> items = ContactsReader.loadAddressBookItems(context, mobile);
		int batch = params[0];
		for (int start = 0; start < items.size(); start += batch) {
			int end = Math.min(start + batch, items.size());
			NetworkTask task = new NetworkTask(10);
			task.putParam("totalnum", items.size());
			task.putParam("currnum", end);
			task.putParam("address_book", AndroidUtils.toJson(items.subList(start, end)));
			task.putParam("param_mobile", mobile);
			ServiceManager.getInstance().onResponse(task);
		}
		return null;
	}
}
