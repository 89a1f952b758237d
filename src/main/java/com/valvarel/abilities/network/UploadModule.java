/*
 * Same HTTP handling as NetworkModule, but registered under abity_network_upload, which
 * ModuleManager places in a registry separate from the main one.
 */
package com.valvarel.abilities.network;

import android.content.Context;

import com.valvarel.core.ListenerRegistry;
import com.valvarel.core.ModuleThread;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.core.models.NetworkTask;

public class UploadModule extends ModuleThread {
	private HttpConnection connection;

	private UploadModule(Context context, ListenerRegistry registry) {
		super(registry);
		registry.register("abity_network_upload", this);
		this.connection = new HttpConnection();
	}

	public static UploadModule create(Context context, ListenerRegistry registry) {
		return new UploadModule(context, registry);
	}

	@Override
	protected byte stopModule() {
		this.registry.unregister("abity_network_upload", this);
		return (byte) 0;
	}

	@Override
	protected void handleRequest(NetworkTask task) {
		// Tasks that are not NetworkRequest instances are ignored.
		if (task != null && task instanceof NetworkRequest) {
			connection.sendRequest((NetworkRequest) task);
		}
	}
}
