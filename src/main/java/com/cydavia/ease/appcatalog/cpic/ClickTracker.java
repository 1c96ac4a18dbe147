/*
 * Singleton that remembers the apps a launch depends on and asks the user to install the missing
 * ones. A caller sets the list with setPackages and calls show, which turns enabled on. While
 * enabled is on, each track call removes packages that are now installed and reopens the dialog if
 * any remain. Cancel turns tracking off, and reset empties the list.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cydavia.sdk.appcatalog.model.DependOnPackagesDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开应用前缺少的依赖应用: 列出来供下载安装; 用户回到界面后(track)再检查一次, 仍缺的再提示.
 */
public class ClickTracker {
	/** 回到界面时是否再检查依赖 */
	public static boolean enabled = false;
	/** 依赖提示框是否正在显示 */
	public static boolean showing = false;

	private static ClickTracker instance;

	private Activity activity;
	private final List<DependOnPackagesDescriptor> packages = new ArrayList<DependOnPackagesDescriptor>();

	public static ClickTracker getInstance() {
		if (instance == null) {
			instance = new ClickTracker();
		}
		return instance;
	}

	/**
	 * Every call rebinds the shared instance to the given activity, which the dialog and the
	 * package checks then use.
	 */
	public static ClickTracker with(Activity activity) {
		getInstance().activity = activity;
		return instance;
	}

	public static void reset() {
		getInstance().packages.clear();
		showing = false;
	}

	/** 回到界面: 去掉已安装的依赖, 仍有缺少的再提示 */
	public static void track(Activity activity) {
		ClickTracker tracker = with(activity);
		// Skipping while a dialog is up keeps a second dialog from stacking on the first.
		if (!enabled || showing) {
			return;
		}
		tracker.dropInstalled();
		if (!tracker.packages.isEmpty()) {
			tracker.show();
		}
	}

	public ClickTracker setPackages(List<DependOnPackagesDescriptor> box) {
		packages.clear();
		packages.addAll(box);
		return this;
	}

	private void dropInstalled() {
		PackageManager pm = activity.getPackageManager();
		for (Iterator<DependOnPackagesDescriptor> it = packages.iterator(); it.hasNext();) {
			try {
				pm.getPackageInfo(it.next().getPackagename(), 0);
				// getPackageInfo succeeds only for installed packages, so those entries are
				// removed through the iterator while looping.
				it.remove();
			} catch (PackageManager.NameNotFoundException e) {
				// 仍未安装
			}
		}
	}

	public void show() {
		if (activity == null || packages.isEmpty()) {
			return;
		}
		// The dialog works on a copy, so a later setPackages or dropInstalled cannot shift the
		// indexes that item clicks use.
		final List<DependOnPackagesDescriptor> missing = new ArrayList<DependOnPackagesDescriptor>(packages);
		String[] names = new String[missing.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = missing.get(i).getApplicationname();
		}
		enabled = true;
		showing = true;
		new AlertDialog.Builder(activity).setTitle("请先安装以下应用")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tapping an item closes the dialog but leaves tracking on, so the next
						// track call checks the list again.
						showing = false;
						String src = missing.get(which).getApplicationsrc();
						if (src != null && src.length() > 0) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(src)));
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showing = false;
						enabled = false;
					}
				}).setCancelable(false).show();
	}
}
