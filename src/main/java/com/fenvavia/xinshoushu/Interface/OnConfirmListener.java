/*
 * Callback contract with separate hooks for confirm, cancel and dismiss events.
 */
package com.fenvavia.xinshoushu.Interface;

public interface OnConfirmListener {
	//处理确认事件
	abstract void onConfirm();
	//处理取消事件
	abstract void onCancel();
	//处理关闭事件
	abstract void onDismiss();
}
