/*
 * Maps a tag to its listeners and fans each task out to every listener registered under the task's
 * tag; all access is synchronized on the map.
 */
package com.valvarel.core;

import com.valvarel.core.callback.ResponseListener;
import com.valvarel.core.models.NetworkTask;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 请求响应注册中心
 * 
 * @see ResponseListener
 * 
 */
public class ListenerRegistry {

	// 所有模块注册表
	private HashMap<String, LinkedList<ResponseListener>> listeners = new HashMap<String, LinkedList<ResponseListener>>();

	/**
	 * ListenerRegistry implementation constructor (default)
	 */
	public ListenerRegistry() {
	}

	/**
	 * 请求响应处理
	 * 
	 * @param task 传入的任务
	 */
	public void dispatch(NetworkTask task) {
		if (task == null) {
			return;
		}
		String tag = task.getTag();
		// Listeners are called while the lock is held; for ModuleThread listeners onResponse only
		// enqueues, so the lock is held briefly.
		synchronized (listeners) {
			// tag 为任务类型，根据任务类型去寻找处理的Listener
			LinkedList<ResponseListener> listenersList = listeners.get(tag);
			if (listenersList != null) {
				// Listeners are called in registration order, and one registered twice receives
				// the task twice.
				for (ResponseListener listener : listenersList) {
					// 模块根据任务状态来处理返回的响应（handlerTask）
					listener.onResponse(task);
				}
			}
		}
	}

	/**
	 * 注册监听器，根据tag值注册{@link ResponseListener}
	 * 
	 * @param tag
	 *            tag值
	 * @param listener
	 *            监听器
	 */
	public void register(String tag, ResponseListener listener) {
		synchronized (listeners) {
			LinkedList<ResponseListener> listenersList = listeners.get(tag);
			if (listenersList == null) {
				listenersList = new LinkedList<ResponseListener>();
				listeners.put(tag, listenersList);
			}
			// There is no duplicate check, so registering the same listener again adds a second
			// entry.
			listenersList.add(listener);
		}
	}

	/**
	 * 取消注册，根据tag值取消{@link ResponseListener}
	 * 
	 * @param tag
	 *            tag值
	 * @param listener
	 *            监听器
	 */
	public void unregister(String tag, ResponseListener listener) {
		synchronized (listeners) {
			LinkedList<ResponseListener> listenersList = listeners.get(tag);
			if (listenersList != null) {
				// Removes only the first matching entry, and an emptied list stays in the map.
				listenersList.remove(listener);
			}
		}
	}
}
