/*
 * Base for module threads: onResponse puts each task into a queue ordered by flags, and run takes
 * the head task and hands it to handleRequest on this thread. finalize clears the queue with a
 * -998 delivery for each task, marks the thread stopped and interrupts it; run then calls
 * stopModule and exits.
 */
package com.valvarel.core;

import com.valvarel.common.AppLog;
import com.valvarel.core.callback.ResponseListener;
import com.valvarel.core.models.NetworkTask;

import java.util.Vector;

public abstract class ModuleThread extends Thread implements ResponseListener {
	private static final String logTag = ModuleThread.class.getName();

	// stopModule的结果，1表示正常停止
	private int result = 0;
	/**
	 * Set to 0 by finalize; run checks it before taking each task.
	 */
	private int running = 1;
	// 通道
	protected final ListenerRegistry registry;
	// 任务
	protected Vector<NetworkTask> pending;

	protected ModuleThread(ListenerRegistry registry) {
		this.registry = registry;
		pending = new Vector<NetworkTask>();
	}

	protected abstract byte stopModule();

	// 请求处理
	protected abstract void handleRequest(NetworkTask task);

	// 清除请求
	protected void clearPending() {
		synchronized (pending) {
			int end = pending.size();
			NetworkTask task;
			for (int i = end - 1; i >= 0; i--) {
				task = (NetworkTask) pending.elementAt(i);
				if (task != null) {
					// Each pending task gets -998 before the queue is emptied, visited from last
					// to first.
					task.deliver(-998, "Clear request", null);
				}
			}
			pending.removeAllElements();
		}
	}

	@Override
	public final void onResponse(NetworkTask task) {
		if (task == null) {
			return;
		}
		synchronized (pending) {
			// 根据优先级向队列中插入任务
			if (pending.size() == 0) {
				pending.addElement(task);
			} else {
				boolean inserted = false;
				NetworkTask t;
				// Scans from the tail for the first task with larger flags and inserts after it.
				// For example, with flags [5,3,1], a new task with 2 lands at index 2, giving
				// [5,3,2,1]; a new 1 goes ahead of the existing 1.
				for (int i = pending.size() - 1; i >= 0; i--) {
					t = (NetworkTask) pending.elementAt(i);
					if (task.getFlags() < t.getFlags()) {
						pending.insertElementAt(task, i + 1);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					// 优先级不低于所有已排队任务时放到队首
					pending.insertElementAt(task, 0);
				}
			}
			// Wakes the run loop waiting on the same monitor.
			pending.notifyAll();
		}
	};

	@Override
	public void finalize() {
		clearPending();
		running = 0;
		// Breaks a pending wait so run sees running == 0.
		interrupt();
	}

	@Override
	public void run() {
		try {
			NetworkTask task = null;
			while (true) {
				if (running == 0) {
					// A result of 1 selects the success log line; any other value selects the
					// abnormal one.
					result = stopModule();
					if (result == 1) {
						AppLog.error(logTag, "The module thread has been destroyed successfully!");
					} else {
						AppLog.error(logTag, "The module thread has been destroyed abnormally!");
					}
					return;
				}
				try {
					if (task == null) {
						// 异步处理任务
						synchronized (pending) {
							if (pending.size() == 0) {
								pending.wait();
								// Loops back so a stop request or a new task is rechecked after
								// waking.
								continue;
							}
							task = (NetworkTask) pending.elementAt(0);/* Gets the highest priority tasks */
							pending.removeElementAt(0);
						}
					}
					// 处理任务
					handleRequest(task);
					// Cleared so the next pass takes a new task from the queue.
					task = null;
				} catch (InterruptedException e) {
					AppLog.error(logTag, "The module thread is interrupted,ex info: " + e.toString());
					// 等待下一次任务来
				} catch (Exception e) {
					AppLog.error(logTag, "The module thread is exception,ex info: " + e.toString());// 自身的异常
					task = null;
				}
			}
		} catch (Exception e) {
			AppLog.error(logTag, "Root exception on THREAD#3");
		} catch (Error e) {
			AppLog.error(logTag, "Root error on THREAD#3");
		}
	}
}
