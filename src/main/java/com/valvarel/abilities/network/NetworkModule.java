/*
 * Module thread that registers itself under the abity_network tag, so tasks dispatched with that
 * tag are queued on it. It then runs each queued NetworkRequest through a shared HttpConnection on
 * its own thread, and the thread blocks until the exchange ends.
 */
package com.valvarel.abilities.network;

import android.content.Context;

import com.valvarel.core.ListenerRegistry;
import com.valvarel.core.ModuleThread;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.core.models.NetworkTask;

public class NetworkModule extends ModuleThread {
	// 网络请求
	private HttpConnection connection;

	// 模块实例化构造函数
	private NetworkModule(Context context, ListenerRegistry registry) {
		super(registry);
		// 注册到通道
		registry.register("abity_network", this);
		// 实例化网络请求
		connection = new HttpConnection();
	}

	public static NetworkModule create(Context context, ListenerRegistry registry) {
		return new NetworkModule(context, registry);
	}

	/*
	 * 处理全局注销请求
	 */
	@Override
	protected byte stopModule() {
		// 删除注册到通道上的代理
		registry.unregister("abity_network", this);
		// This returns 0 rather than 1, so ModuleThread.run logs the abnormal-stop message when
		// this module shuts down.
		return (byte) 0;
	}

	/*
	 * 向网络发送请求
	 */
	@Override
	protected void handleRequest(NetworkTask task) {
		// Tasks that are not NetworkRequest instances are dropped without any delivery.
		if (task != null && task instanceof NetworkRequest) {
			connection.sendRequest((NetworkRequest) task);
		}
	}
}
