/*
 * Main-thread task queue. The singleton builds a TaskQueueHandler on the main looper, so every
 * added task runs on the UI thread.
 */
package com.alipay.wireless.task;

import android.os.Looper;
import android.os.Message;

/**
 * 主线程 任务队列
 * 
 */
public final class TaskQueueMain {
	// 单例
	private static TaskQueueMain thread;
	private TaskQueueHandler handler;

	/**
	 * 私有构造函数
	 * 
	 */
	private TaskQueueMain() {
		Looper looper = Looper.getMainLooper();
		this.handler = new TaskQueueHandler(looper);
	}

	/**
	 * 获取持久化单例
	 * 
	 */
	public static TaskQueueMain getInstance() {
		if (thread == null) {
			thread = new TaskQueueMain();
		}
		return thread;
	}

	/**
	 * 任务条目
	 * 
	 * @param item
	 *            任务条目
	 * 
	 */
	public void addTask(TaskProcessor item) {
		Message msg = this.handler.obtainMessage(TaskQueueHandler.WHAT, item);
		// The task always goes through a message, even when called from the main thread. It
		// therefore runs later and never inside the caller.
		this.handler.sendMessage(msg);
	}

}
