/*
 * Shared screen helper used by an activity (mode 0) or a fragment (mode 1). create builds a new
 * TaskManager and the layout inflater. destroy cancels all tasks, removes the observers and nulls
 * both fields, so create must come first and no task may be started after destroy. execute runs a
 * task only while it is still pending, then registers it with the TaskManager so that
 * cancelAllTask can signal it. Activity stack pushes and pops apply only in activity mode.
 */
package belletec.frame.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import belletec.frame.act.ActivityStack;
import belletec.frame.task.GenericTask;
import belletec.frame.task.TaskManager;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UIHelper {
	private TaskManager taskManager = null;
	protected UIInterface ai = null;
	protected Activity act = null;
	public LayoutInflater inflater = null;
	protected int mode = 0;// 0:Activity、1:Fragment;

	public UIHelper(Activity act, UIInterface ui) {
		this.mode = 0;
		this.act = act;
		this.ai = ui;
	}

	public UIHelper(Fragment fragment, UIInterface ui) {
		this.mode = 1;
		// The activity is read at construction, so the fragment must already be attached;
		// otherwise getActivity returns null.
		this.act = fragment.getActivity();
		this.ai = ui;
	}

	public void create() {
		taskManager = new TaskManager();
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void destroy() {
		this.cancelAllTask();
		taskManager.deleteObservers();
		taskManager = null;
		inflater = null;
	}

	public void pushActivity() {
		if (mode == 0) {
			ActivityStack.instance().pushActivity(act, 0);
		}
	}

	public void pushActivity(int flag) {
		if (mode == 0) {
			ActivityStack.instance().pushActivity(act, flag);
		}
	}

	public void popActivity() {
		if (mode == 0) {
			ActivityStack.instance().popActivity(act);
		}
	}

	public void popActivity(int flag) {
		if (mode == 0) {
			ActivityStack.instance().popActivity(act, flag);
		}
	}

	public boolean isNull(String str) {
		// Treats null, blank text and the literal text "null" as empty, ignoring surrounding
		// spaces; for example, " null " gives true.
		boolean result = str == null || str.trim().equals("null") || str.trim().equals("");
		return result;
	}

	/**
	 * 设置条目状态
	 * 
	 * @param visibility
	 *            状态
	 * @param views
	 *            条目
	 */
	public void setVisibility(int visibility, View... views) {
		for (View view : views) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 添加事件监听器
	 * 
	 * @param views
	 *            控件
	 * @param listener
	 *            处理事件
	 */
	public void setClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * 任务执行
	 * 
	 * @param task
	 *            任务
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> void execute(GenericTask<T> task) {
		// A task that is already running or finished is ignored, because an AsyncTask can be
		// executed only once.
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			if (task instanceof AsyncTask) {
				// AsyncTask instances run through the NBS instrumentation wrapper, with an empty
				// parameter array.
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, new Object[0]);
			} else {
				task.execute();
			}
			taskManager.addTask(task);
		}
	}

	/**
	 * 任务执行
	 * 
	 * @param task
	 *            任务
	 * @param params
	 *            请求参数
	 */
	public <T> void execute(GenericTask<T> task, T... params) {
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			if (task instanceof AsyncTask) {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
			} else {
				task.execute(params);
			}
			taskManager.addTask(task);
		}
	}

	/**
	 * 取消所有异步任务
	 */
	public void cancelAllTask() {
		taskManager.cancelAll();
	}
}
