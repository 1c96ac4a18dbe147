/*
 * Static helpers that build Android dialogs and show them at once: an information alert in three
 * variants, a confirm/cancel alert with caller-supplied listeners, a scrollable large-text alert
 * for long messages, and an image popup. There is also a spinner progress dialog, which is
 * returned without being shown. Every helper that takes a title replaces an empty title with the
 * same default title before building. The alerts come from AlertDialog.Builder, so calls belong on
 * a thread with a looper, normally the UI thread, with a context that can host a window, such as
 * an Activity.
 */
package com.talsaria.xgx.helper;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsaria.core.Constants;
import com.talsaria.core.util.IsUtil;
import com.talsaria.xgx.util.StringUtils;

public class DialogHelper {

	/**
	 * Shows the device SN in the standard info alert, which closes through its button or a touch
	 * outside it.
	 */
	public static void firstLogin(Context context,String sn) {
		showToast(context, "设备未开通","当前设备SN号:" + sn);
	}

	/**
	 * The dialog comes back unshown, so the caller decides when to call show() and dismiss(). The
	 * message is always the shared loading text. A title is set only when a non-empty one is
	 * given; otherwise the window has no title bar, because FEATURE_NO_TITLE is requested here,
	 * before the dialog's content is created.
	 */
	public static ProgressDialog getProgress(Context mContext, String title) {
		ProgressDialog progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setIndeterminate(true);
		progress.setMessage(Constants.LOADING);
		if (!IsUtil.isNullOrEmpty(title))
			progress.setTitle(title);
		return progress;
	}
	
	/**
	 * Shows a bitmap as the whole dialog content, sized to the image. The content view is set
	 * after show() because an AlertDialog builds its own layout when first shown, and a later
	 * setContentView replaces that layout with the bare ImageView.
	 */
	public static void showTips(Context cx,Bitmap bm){
		AlertDialog ad = new AlertDialog.Builder(cx).create();
		WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
		lp.x = 440;
		lp.y = -120;
		ad.show();
		ad.setCancelable(true);
		ad.setCanceledOnTouchOutside(true);
		ImageView iv = new ImageView(cx);
		iv.setImageBitmap(bm);
		ad.setContentView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,
										ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only the confirm button runs the listener. The cancel button gets null, so it just closes
	 * the dialog, since AlertDialog buttons dismiss on their own.
	 */
	public static void showTipsWithOnClickCallBack(Context cx, String title,
			String msg , OnClickListener listener) {
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		new Builder(cx).setTitle(title).setMessage(msg)
		.setPositiveButton("确定", listener)
		.setNegativeButton("取消", null).show();
	}
	
	/**
	 * Same as the four-argument version, except the cancel button runs its own listener. Either
	 * listener may be null, and then that button only closes the dialog.
	 */
	public static void showTipsWithOnClickCallBack(Context cx, String title,
			String msg , OnClickListener listener,OnClickListener listener2) {
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		new Builder(cx).setTitle(title).setMessage(msg)
		.setPositiveButton("确定", listener)
		.setNegativeButton("取消", listener2).show();
	}
	
	/**
	 * Info alert with one button that dismisses it; it works the same as
	 * showToastCanceledOnTouchOutside. Closing on an outside touch is set on the created dialog,
	 * between create() and show().
	 */
	public static void showToast(Context cx,String title,String msg) {
		if(StringUtils.isEmpty(title)) {
			title = "提示";
		}
		Dialog dlg = new Builder(cx).setTitle(title)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * Like showToast, but outside touches keep the platform default. The Builder's default
	 * cancelable flag still lets the back key close it, and the button casts the interface to
	 * Dialog before dismissing.
	 */
	public static void showToast2(Context cx, String title,
			String msg) {
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		new Builder(cx)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Dialog temp = (Dialog) dialog;
						temp.dismiss();
					}
				})
				.create().show();
	}
	
	public static void showToastCanceledOnTouchOutside(Context cx, String title,
			String msg) {
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		Dialog dlg = new Builder(cx)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * Meant for long texts such as exception traces. The message is put in a TextView at text size
	 * 25 inside a ScrollView, which is passed to the Builder as the custom view. Text taller than
	 * the screen then scrolls instead of being cut off. The view tree has to exist before setView
	 * and create().
	 */
	public static void showToastException(Context cx, String title,
			String msg) {
		if (StringUtils.isEmpty(title)) {
			title = "提示";
		}
		ScrollView sv = new ScrollView(cx);
		TextView tv = new TextView(cx);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(25);
		tv.setText(msg);
		sv.addView(tv);
		Builder builder = new Builder(cx);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Dialog temp = (Dialog) dialog;
						temp.dismiss();
					}
				});
		builder.setView(sv);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


}
