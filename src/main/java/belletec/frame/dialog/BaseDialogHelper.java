/*
 * Keeps dialogs in a map by string key so subclasses can show them, dismiss them, test whether a
 * key is free and find views inside them. Each dialog is registered before show(), and its dismiss
 * listener removes the key and then calls onDismiss on the optional listener.
 */
package belletec.frame.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseDialogHelper
{
	/** 对话框 */
	protected Map<String, Dialog> ads = new HashMap<String, Dialog>();

	private void addDialog(final String key, Dialog dialog, final DialogListener listener)
	{
		// Set before showing so the entry is removed however the dialog gets dismissed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				ads.remove(key);

				if (listener != null)
				{
					listener.onDismiss();
				}
			}
		});

		ads.put(key, dialog);
	}

	protected void showDialog(final String key, Dialog dialog)
	{
		showDialog(key, dialog, null);
	}

	/**
	 * 显示对话框
	 *
	 * @param key
	 *            当前实例的Key
	 * @param dialog
	 *            对话框
	 */
	protected void showDialog(final String key, Dialog dialog, final DialogListener listener)
	{
		addDialog(key, dialog, listener);
		// 显示
		dialog.show();
	}

	/**
	 * 隐藏对话框
	 *
	 * @param key
	 *            当前实例的Key
	 */
	protected void dismissDialog(String key)
	{
		if (ads.containsKey(key))
		{
			// The entry is removed before dismiss(), so the listener's own remove finds nothing,
			// but its onDismiss still runs.
			Dialog ad = ads.remove(key);
			if (ad != null)
			{
				ad.dismiss();
			}
		}
	}

	/**
	 * 校验Dialog对象.
	 *
	 * @param key
	 *            执行.
	 * @return true:可以显示Dialog.
	 */
	protected boolean checkDialog(String key)
	{
		if (!ads.containsKey(key))
		{
			// 可以显示
			return true;
		}
		else
		{
			// A null or no-longer-showing entry is stale: it is dropped and the key counts as
			// free; only a showing dialog blocks a new one.
			if (null == ads.get(key))
			{
				// 释放指针
				ads.remove(key);
				// 可以显示
				return true;
			}
			else if (!ads.get(key).isShowing())
			{
				// 释放指针
				ads.remove(key);
				// 可以显示
				return true;
			}
			else
			{
				// 不能显示
				return false;
			}
		}
	}

	/**
	 * 获得对话框控件
	 *
	 * @param key
	 *            对话的Key
	 * @param id
	 *            控件的Id
	 * @return 对应key下对话框的控件
	 */
	protected View findDialogView(String key, int id)
	{
		if (ads.containsKey(key))
		{
			Dialog ad = ads.get(key);
			if (ad != null && ad.isShowing())
			{
				return ad.findViewById(id);
			}
		}

		return null;
	}

	/**
	 * 清空对话框
	 */
	public void clear()
	{
		// 遍历副本，避免遍历时移除导致并发修改异常
		for (String key : new ArrayList<String>(ads.keySet()))
		{
			// Removed before dismiss(), as in dismissDialog.
			Dialog ad = ads.remove(key);
			if (ad != null)
			{
				ad.dismiss();
			}
		}
	}
}
