/*
 * Base for module threads that can hand a task back to their registry, which routes it by tag to
 * every listener registered under that tag.
 */
package com.valvarel.core;

import com.valvarel.core.models.NetworkTask;

/**
 * 模块抽象类: 可将任务交还给注册中心分发
 * 
 * 
 */
public abstract class AbstractModule extends ModuleThread {

	/**
	 * 
	 * 
	 * @param registry
	 *            监听注册表
	 */
	protected AbstractModule(ListenerRegistry registry) {
		super(registry);
	}

	// 返回到Module处理器
	protected void deliver(NetworkTask task) {
		// A missing registry or task is skipped silently.
		if ((registry == null) || (task == null)) {
			return;
		}
		// 返回到Module执行
		registry.dispatch(task);
	}
}
