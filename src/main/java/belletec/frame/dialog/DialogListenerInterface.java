package belletec.frame.dialog;

/**
 * 对话框监听器接口
 */
public interface DialogListenerInterface
{
	/**
	 * 编辑框确认监听
	 * @param value
	 */
	public void onEditConfirm(String value);
	
	/**
	 * 确认监听
	 */
	public void onConfirm();
	
	/**
	 * 取消监听
	 */
	public void onCancel();
	
	/**
	 * 取消（对话框隐藏时）
	 */
	public void onDismiss();
}
