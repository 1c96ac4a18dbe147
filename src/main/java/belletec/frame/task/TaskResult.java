/*
 * Mutable result holder for an asynchronous task: a success flag that defaults to false, plus
 * integer, string and object payloads with plain accessors.
 */
package belletec.frame.task;

/**
 * 异步任务结果
 */
public class TaskResult {
	public boolean success = false;
	private int integer = 0;
	private String string = null;
	private Object object = null;

	public int getInteger() {
		return integer;
	}

	public void setInteger(int integer) {
		this.integer = integer;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
