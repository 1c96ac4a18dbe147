/*
 * Executes queued TaskProcessors on the looper it was built with. Messages carrying a processor
 * arrive in handleMessage, which passes it to doProcessor. That posts a runnable which checks the
 * stop flag and runs doProcess. Each declared checked exception goes to the task's callback, or is
 * logged when there is no callback. Runtime exceptions are always logged and never reach the
 * callback.
 */
package com.alipay.wireless.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.exception.FailOperatingException;
import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.exception.ValifyException;

/**
 * 任务队列执行器
 * 
 */
final class TaskQueueHandler extends Handler {
	// 消息类型
	public final static int WHAT = -1;

	// 参数字段
	public final static String KEY_PROCESSOR = "processor";

	// 参数字段
	public final static String KEY_DATA = "data";

	/**
	 * 构造函数，指定 Looper
	 * 
	 */
	public TaskQueueHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// This try only covers the cast and the posting. Exceptions from the task itself are
			// caught inside the runnable.
			this.doProcessor((TaskProcessor) msg.obj);
		} catch (Exception e) {
			AppErrorException.printException(TaskQueueHandler.class, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 任务处理
	 * 
	 * @param processor
	 * 
	 */
	protected void doProcessor(final TaskProcessor processor) {
		// The 200 is an absolute uptime that has already passed on a running device. The runnable
		// is therefore queued ahead of any pending message with a later time and runs next, which
		// keeps tasks in arrival order.
		super.postAtTime(new Runnable() {
			@Override
			public void run() {
				if (processor != null) {
					// This is read before the stop check, and getCallback returns null for a
					// stopped task.
					TaskProcessor.ITaskCallback callback = processor.getCallback();
					try {
						if (!processor.isStoped()) {
							processor.doProcess(callback);
						}
					} catch (AppErrorException e) {
						if (callback != null) {
							callback.doException(e);
						} else {
							AppErrorException.printException(getClass(), "task queue error", e);
						}
					} catch (NetErrorException e) {
						if (callback != null) {
							callback.doException(e);
						} else {
							NetErrorException.printException("task queue error", e);
						}
					} catch (FailOperatingException e) {
						if (callback != null) {
							callback.doException(e);
						} else {
							FailOperatingException.printException("task queue error", e);
						}
					} catch (ValifyException e) {
						if (callback != null) {
							callback.doException(e);
						} else {
							ValifyException.printException("task queue error", e);
						}
					} catch (RuntimeException e) {
						AppErrorException.printException(getClass(), "task queue error", e);
					}

				}
			}
		}, 200);
	}

}
