/*
 * Base class for a unit of work run by a task queue. Subclasses implement doProcess, and the queue
 * handler calls it on its looper thread, passing the callback and sending declared exceptions to
 * it. A stop flag lets a caller cancel a task that is still waiting in the queue.
 */
package com.alipay.wireless.task;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.exception.FailOperatingException;
import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.exception.ValifyException;

/**
 * 任务处理器
 * 
 */
public abstract class TaskProcessor {
	// 结果回调
	private ITaskCallback callback;
	// 停止
	private boolean isStoped = false;

	/**
	 * 构造函数
	 * 
	 */
	protected TaskProcessor() {
	}

	/**
	 * 停止任务 当调用此接口的时候，任务不会处理了，但是，任务队列中的任务，仍然会挨个调用 doProcessor函数
	 * 
	 */
	public final void stopTask() {
		this.isStoped = true;
	}

	/**
	 * 设置完成回调
	 * 
	 * @param callback
	 */
	public final void setTaskCallback(ITaskCallback callback) {
		if (callback != null) {
			// A null argument is ignored, so this setter cannot clear a callback once it is set.
			this.callback = callback;
		}
	}

	/**
	 * @return the isStoped
	 */
	protected boolean isStoped() {
		return this.isStoped;
	}

	/**
	 * @return the callback
	 */
	protected final ITaskCallback getCallback() {
		// Once the task is stopped, the callback is dropped for good. A stopped task then delivers
		// neither results nor exceptions through it.
		if (this.isStoped) {
			callback = null;
		}
		return this.callback;
	}

	/**
	 * 处理任务
	 * 
	 */
	protected abstract void doProcess(ITaskCallback callback) throws NetErrorException, FailOperatingException, AppErrorException, ValifyException;

	/**
	 * 任务处理器回调
	 * 
	 */
	public static interface ITaskCallback {
		/**
		 * 处理正常完成的数据
		 * 
		 * @param result 处理的结果
		 * 
		 */
		void processResult(Object result);

		/**
		 * 处理异常完成的数据
		 * 
		 * @param e 通信异常
		 * 
		 */
		void doException(Exception e);
	}
}
