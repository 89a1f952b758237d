/*
 * Wires the module threads together: one registry serves the network module and the service
 * manager, and a second registry pairs the upload module with the upload logic. A
 * RequestDispatcher thread backs the element cache. Every module is created and registered before
 * any thread starts, and finalize stops them all.
 */
package com.valvarel.core;

import android.content.Context;

import com.valvarel.abilities.network.NetworkModule;
import com.valvarel.abilities.network.UploadModule;
import com.valvarel.abilities.storage.ElementCache;
import com.valvarel.abilities.storage.SqliteElementStore;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.logic.YabeUploadLogic;

import java.util.Vector;

public class ModuleManager {

	private Vector<ModuleThread> modules = new Vector<ModuleThread>(5);
	
	/** 数据处理事件中心 */
	private ElementCache elementCache;
	/** 请求分发器，异步线程 */
	private RequestDispatcher dispatcher;
	/** 监听注册表 */
	private ListenerRegistry registry;

	public ModuleManager(Context context) {

		registry = new ListenerRegistry();
		// The dispatcher starts its own thread inside its constructor, so it is already running
		// when the cache receives it.
		dispatcher = new RequestDispatcher();
		elementCache = new ElementCache(dispatcher);
		elementCache.setStore(new SqliteElementStore(context));

		ModuleThread module = NetworkModule.create(context, registry);
		modules.add(module);

		module = ServiceManager.createInstance(registry, elementCache, context);
		modules.add(module);
		
		  // A separate registry, so the upload tags resolve only between UploadModule and
		  // YabeUploadLogic.
		  ListenerRegistry uploadRegistry = new ListenerRegistry();
	      module = UploadModule.create(context, uploadRegistry);
	      modules.add(module);	
		
		// Upload module
		module = YabeUploadLogic.getInstance(uploadRegistry, null,
				context);
		modules.add(module);

		
		// Started only after every module has registered, in the order they were added.
		startModules();
	}

	// 启动所有子模块
	private void startModules() {
		synchronized (modules) {
			for (ModuleThread module : modules) {
				module.start();
			}
		}
	}
	
	
	@Override
	public void finalize() {
		// 等待线程全部退掉
		synchronized (modules) {
			for (ModuleThread module : modules) {
				module.finalize();
			}
			// After this the manager holds no module list.
			modules = null;
		}
	}
}
