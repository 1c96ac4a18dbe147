package belletec.frame.task;

/**
 * 异步任务监听器
 */
public interface TaskListener {
	/**
	 * 异步任务开始
	 */
	public void onPreExecute();

	/**
	 * 异步任务完成后回调方法
	 */
	public void onPostExecute(TaskResult result);

	/**
	 * 异步任务执行更新
	 */
	public void onProgressUpdate(TaskProgress... values);

	/**
	 * 异步任务未完成取消回调方法
	 */
	public void onCancelled();

	/**
	 * 是否可执行异步任务
	 */
	public boolean isRun();
}
