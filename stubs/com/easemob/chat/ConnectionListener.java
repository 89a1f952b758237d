// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	/** message contains "conflict" when the account logged in on another device. */
	void onDisConnected(String message);

	void onConnecting(String progress);

	void onReConnected();

	void onReConnecting();
}
