/*
 * Single background thread that runs completion callbacks: submit wraps a task with its id and
 * elements into a pending request and queues it, and run takes each request in FIFO order and
 * calls the task's deliver with the task's code, message and the batch. It waits on the queue's
 * monitor while the queue is empty.
 */
package com.valvarel.core;

import com.valvarel.common.AppLog;
import com.valvarel.core.models.BaseDataElement;
import com.valvarel.core.models.ElementBatch;
import com.valvarel.core.models.NetworkTask;

import java.util.Vector;

/**
 * 请求分发线程. 接收模块级数据请求并处理
 * 
 */
public class RequestDispatcher extends Thread {
	private static final String logTag = RequestDispatcher.class.getName();

	// 请求队列
	private final Vector queue = new Vector(5); /* Serviced queue */

	/**
	 * 构造方法 启动线程
	 */
	protected RequestDispatcher() {
		// 开始运行，执行线程写的方法
		this.start();
	}

	// 分发任务
	private void dispatch(PendingRequest pr) {
		NetworkTask task = pr.request;
		// 任务完成时所调用的线程！,传给Module
		task.deliver(task.getCode(), task.getMessage(), pr.params);
	}

	/**
	 * 
	 * @param taskId
	 *            任务ID
	 * @param elements
	 *            参数
	 * @param handler
	 *            任务
	 */
	public void submit(int taskId, BaseDataElement[] elements, NetworkTask handler) {
		// A null task, or a task without a handler, is dropped without any delivery.
		if ((handler == null) || (handler.getHandler() == null)) {
			return;
		}
		PendingRequest pr = new PendingRequest(taskId, elements, handler);
		synchronized (queue) {
			queue.addElement(pr);
			// 唤醒等待任务的线程
			queue.notify();
		}
	}

	// 执行线程，队列为空时阻塞等待
	@Override
	public void run() {
		PendingRequest pr;
		try {
			while (true) {
				try {
					pr = null;
					synchronized (queue) {
						// The break makes this loop take at most one request, from the head.
						while (queue.size() > 0) {
							pr = (PendingRequest) queue.elementAt(0);
							queue.removeElementAt(0);
							break;
						}
						if (pr == null) {
							// 队列堵塞
							queue.wait();
							continue;
						}
					}
					// 激活任务
					dispatch(pr);
				} catch (InterruptedException e) {
					AppLog.error(logTag, "The module thread is interrupted");
					// 等待下一次任务来
				} catch (Exception e) {
					AppLog.error(logTag, e.toString());// 自身的异常
				}
			}
		} catch (Exception e) {
			AppLog.error(logTag, e.toString());
		} catch (Error e) {
			AppLog.error(logTag, e.toString());
		}
	}

	class PendingRequest {
		final NetworkTask request;
		// 请求参数
		final ElementBatch params;

		PendingRequest(int taskId, BaseDataElement[] args, NetworkTask originRequest) {
			this.request = originRequest;
			// The batch pairs the task id with its elements.
			this.params = new ElementBatch(taskId, args);
		}
	}

}
