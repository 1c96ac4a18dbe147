/*
 * Background task queue with one lazily created instance. A thread must run it before any added
 * task is handled.
 */
package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 任务队列
 * 
 */
public final class TaskQueue extends BaseTaskQueue {
	// 单例
	private static TaskQueue thread;

	/**
	 * 构造函数
	 * 
	 */
	protected TaskQueue() {
		
	}

	/**
	 * 获取持久化单例
	 * 
	 */
	public static TaskQueue getInstance() {
		if (thread == null) {
			thread = new TaskQueue();
		}
		return thread;
	}

	@Override
	protected String getThreadName() {
		return "TaskQueue";
	}

	@Override
	protected Looper getLooper() {
		// On the fresh thread inside run() there is no looper yet, so this returns null and run
		// prepares one.
		return Looper.myLooper();
	}

}
