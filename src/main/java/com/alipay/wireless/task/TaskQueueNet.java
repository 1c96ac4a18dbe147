/*
 * Background task queue like TaskQueue, but with its own instance and thread name, so its tasks
 * can run on a worker separate from TaskQueue's.
 */
package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 网络任务队列
 * 
 */
public final class TaskQueueNet extends BaseTaskQueue {
	// 单例
	private static TaskQueueNet thread;

	/**
	 * 构造函数
	 * 
	 */
	protected TaskQueueNet() {
		super();
	}

	/**
	 * 获取持久化单例
	 * 
	 */
	public static TaskQueueNet getInstance() {
		if (thread == null) {
			thread = new TaskQueueNet();
		}
		return thread;
	}

	@Override
	protected String getThreadName() {
		return "TaskQueueNet";
	}

	@Override
	protected Looper getLooper() {
		return Looper.myLooper();
	}
}
