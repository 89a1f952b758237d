// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
