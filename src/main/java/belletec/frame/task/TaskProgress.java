/*
 * Mutable holder of an async task's bytes done, total length (-1 until known) and an integer.
 */
package belletec.frame.task;

/**
 * 异步任务进度
 */
public class TaskProgress {
	public long progress = 0L;
	public long length = -1L;
	private int integer = 0;

	public int getInteger() {
		return integer;
	}

	public void setInteger(int integer) {
		this.integer = integer;
	}
}
