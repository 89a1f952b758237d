package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;

/**
 * When the app goes to the background (startSync) the config is fetched again (request 28); coming
 * back to the foreground ends it (stopSync).
 * The listener is told when the fetch completes or ends.
 */
public class ConfigManager extends Handler {
	private static ConfigManager instance;

	private boolean syncing;
	private SyncCallback listener;

	private ConfigManager() {
		super(Looper.getMainLooper());
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public boolean isSyncing() {
		return syncing;
	}

	public void setListener(SyncCallback listener) {
		this.listener = listener;
	}

	public void startSync() {
		syncing = true;
		NetworkTask task = new NetworkTask(28);
		task.setHandler(this);
		ServiceManager.getInstance().onResponse(task);
	}

	public void stopSync() {
		syncing = false;
		notifyListener();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 28) {
			InitConfResult result = (InitConfResult) ((NetworkTask) msg.obj).getData();
			if (result != null) {
				ImageConfig.shareIcon = result.data.config.getShareicon();
				ImageConfig.shareTheme = result.data.config.getSharetheme();
				ImageConfig.shareLabel = result.data.config.getSharelabel();
			}
			notifyListener();
		}
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onSyncComplete();
		}
	}

	public interface SyncCallback {
		void onSyncComplete();
	}
}
