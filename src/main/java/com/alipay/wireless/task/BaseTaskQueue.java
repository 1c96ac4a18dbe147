package com.alipay.wireless.task;

import android.os.Looper;
import android.os.Message;

/**
 * 建立任务队列 此类只做基类，结合TaskQueue 和 TaskQueueNet 来使用
 * 
 */
public abstract class BaseTaskQueue implements Runnable {
	// 任务处理器
	private TaskQueueHandler handler;
	// 线程id
	private long threadId;

	protected BaseTaskQueue(){
	}
	
	/**
	 * 获取线程名称
	 * 
	 * @return
	 */
	protected abstract String getThreadName();

	/**
	 * 获取looper
	 * 
	 * @return
	 */
	protected abstract Looper getLooper();

	@Override
	public void run() {
		this.threadId = Thread.currentThread().getId();
		Thread.currentThread().setName(this.getThreadName());
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		Looper looper = this.getLooper();
		if (looper == null) {
			Looper.prepare();
			looper = Looper.myLooper();
		}
		this.handler = new TaskQueueHandler(looper);
		
		Looper.loop();
	}

	/**
	 * 任务条目
	 * 
	 * @param item
	 *            任务条目
	 * 
	 */
	public void addTask(TaskProcessor item) {
		long tid = Thread.currentThread().getId();
		if (tid == this.threadId) {
			this.handler.doProcessor(item);
		} else {
			Message msg = this.handler.obtainMessage(TaskQueueHandler.WHAT, item);
			this.handler.sendMessage(msg);
		}
	}

}
