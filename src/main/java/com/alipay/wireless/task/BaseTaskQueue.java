/*
 * Runs one worker thread with its own looper and feeds TaskProcessor work onto it. A thread must
 * execute run(), which names the thread, prepares a looper when the subclass supplies none,
 * publishes a TaskQueueHandler under handlerLock and then loops. addTask can be called from any
 * thread. Callers block until the handler exists, then pass the task to it.
 */
package com.alipay.wireless.task;

import android.os.Looper;
import android.os.Message;

/**
 * 建立任务队列 此类只做基类，结合TaskQueue 和 TaskQueueNet 来使用
 * 
 */
public abstract class BaseTaskQueue implements Runnable {
	// 任务处理器
	private volatile TaskQueueHandler handler;
	// 等待处理器创建的锁
	private final Object handlerLock = new Object();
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
		// This is set before the handler is published through the volatile field, so any thread
		// that sees the handler also sees this id.
		this.threadId = Thread.currentThread().getId();
		Thread.currentThread().setName(this.getThreadName());
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		Looper looper = this.getLooper();
		if (looper == null) {
			Looper.prepare();
			looper = Looper.myLooper();
		}
		synchronized (this.handlerLock) {
			this.handler = new TaskQueueHandler(looper);
			this.handlerLock.notifyAll();
		}
		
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
		TaskQueueHandler h = this.handler;
		if (h == null) {
			synchronized (this.handlerLock) {
				boolean interrupted = false;
				// The loop guards against spurious wakeups. An interrupt is remembered and the
				// flag restored afterwards, so addTask never gives up waiting.
				while ((h = this.handler) == null) {
					try {
						this.handlerLock.wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
		long tid = Thread.currentThread().getId();
		// On the queue thread the task goes straight to doProcessor. That still posts it, so it
		// runs after the current task returns.
		if (tid == this.threadId) {
			h.doProcessor(item);
		} else {
			Message msg = h.obtainMessage(TaskQueueHandler.WHAT, item);
			h.sendMessage(msg);
		}
	}

}
