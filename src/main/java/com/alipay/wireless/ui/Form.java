package com.alipay.wireless.ui;

/**
 * 表单抽象
 * 
 */
public abstract class Form implements IViewCreator {
	// 是否加入堆栈
	private boolean noHistory;
	// 表单管理器
	private FormManager<? extends Form> formManager;

	/**
	 * 构造函数
	 * 
	 * @param formManager
	 */
	protected Form(FormManager<? extends Form> formManager) {
		this.formManager = formManager;
		// By default a shown form is pushed onto the manager's stack.
		this.noHistory = false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.alipay.wireless.ui.IViewCreator#onRestart()
	 */
	@Override
	public void onRestart() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.alipay.wireless.ui.IViewCreator#onStop()
	 */
	@Override
	public void onStop() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.alipay.wireless.ui.IViewCreator#onDestroy()
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * 拦截back事件，默认不处理
	 * 
	 * @return
	 */
	public boolean onBack() {
		return false;
	}

	/**
	 * 获取formShow对象
	 * 
	 * @return formShow
	 * 
	 */
	public final IFormShow getFormShow() {
		return this.formManager.getFormShow();
	}

	/**
	 * 获取表单管理器
	 * 
	 * @return form管理器
	 */
	public final <T extends FormManager<? extends Form>> T getFormManager() {
		// Unchecked cast. The caller's T must match the manager's real type, or a
		// ClassCastException occurs at the call site.
		return (T) this.formManager;
	}

	/**
	 * 转跳到新的表单
	 * 
	 */
	public final void show() {
		// With no manager, show() and back() do nothing.
		if (this.formManager != null) {
			this.formManager.show(this);
		}
	}

	/**
	 * 返回按钮
	 * 
	 */
	public final void back() {
		if (this.formManager != null) {
			this.formManager.back();
		}
	}

	/**
	 * 设定不加入堆栈
	 * 
	 * @param noHistory
	 *            不加入堆栈
	 */
	public final void setNoHistory(boolean noHistory) {
		// The flag is read when the queued show task runs and again on back, so changing it after
		// show() alters stack handling.
		this.noHistory = noHistory;
	}

	/**
	 * 是否设定不加入堆栈
	 * 
	 * @return
	 */
	protected final boolean isNoHistory() {
		return this.noHistory;
	}
}
