/*
 * Single-method listener that is handed a completed NetworkTask as its response.
 */
package com.valvarel.core.callback;

import com.valvarel.core.models.NetworkTask;

public interface ResponseListener {
	public void onResponse(NetworkTask response);
}
