/*
 * Callback that a NetworkTask calls with its outcome, either success or failure.
 */
package com.valvarel.core.callback;

import com.valvarel.core.models.NetworkTask;

public interface RequestCallback {
	public void onSuccess(NetworkTask req);
	public void onFailure(int code, String message, NetworkTask req);
}
