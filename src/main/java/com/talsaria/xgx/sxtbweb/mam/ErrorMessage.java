package com.talsaria.xgx.sxtbweb.mam;

/**
 * 线程中显示错误消息.
 */
public abstract class ErrorMessage implements Runnable {

	/** 错误信息 */
	private String error;

	/**
	 * 错误消息.
	 */
	public ErrorMessage() {
		super();
	}

	/**
	 * @param error
	 *        错误消息
	 */
	public ErrorMessage(String error) {
		super();
		this.error = error;
	}

	/**
	 * 运行.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Passes the stored message to the subclass; it is null if no constructor argument or
		// setError supplied one.
		alterFail(this.error);
	}

	/**
	 * 错误提示.
	 * 
	 * @param error
	 *        错误信息
	 */
	public abstract void alterFail(String error);

	/**
	 * 设置错误信息.
	 * 
	 * @param error
	 *        错误信息
	 */
	public final void setError(String error) {
		this.error = error;
	}

}
