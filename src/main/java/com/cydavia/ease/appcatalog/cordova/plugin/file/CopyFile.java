/*
 * Cordova plugin that copies a file or a whole directory tree from one name to another inside the
 * directory given by Plugins.getImagePath(). execute checks that external storage is mounted, that
 * both names are non-empty and that both resolved paths stay under that directory. It then runs
 * copyPath synchronously and answers "OK" or an error message. copyPath checks the source and
 * prepares the target directories before copyRecursive walks the tree. A non-cancelable horizontal
 * ProgressDialog and a Handler that updates or dismisses it are also prepared.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.file;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

/**
 * 复制文件夹 入参: oldPath,newPath
 * 
 */
public class CopyFile extends CordovaPlugin {
	private final String tag = CopyFile.class.getSimpleName();
	private CallbackContext callbackContext = null;

	private ProgressDialog progressDialog = null;
	private final int MSG_PROGRESS = 101;
	private final int MSG_DONE = 102;

	private long copiedBytes = 0;
	private long totalBytes = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PROGRESS:
				progressDialog.setProgress(msg.arg1);
				break;
			case MSG_DONE:
				dismissProgress();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		progressDialog = new ProgressDialog(cordova.getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 进度条风格，风格为长形，有刻度的
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("复制中...");

		progressDialog.setOnCancelListener(null);
	}

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		// ok stays false on every error branch and for other actions, so only a completed copy
		// returns true.
		boolean ok = false;
		this.callbackContext = callbackContext;
		if ("copyFile".equals(action)) {

			if (!isSdcardReady()) {
				Logger.f(tag, "sdcard is not ready !");
				this.callbackContext.error("sdcard is not ready !");
				return ok;
			}

			String oldFileName = args.optString(0);
			String newFileName = args.optString(1);
			if (oldFileName == null || "".equals(oldFileName)) {
				Logger.f(tag, "oldPath is null !");
				this.callbackContext.error("oldPath is null !");
				return ok;
			}

			if (newFileName == null || "".equals(newFileName)) {
				Logger.f(tag, "newPath is null !");
				this.callbackContext.error("newPath is null !");
				return ok;
			}

			// Names are appended directly to the image path, so a name can hold subdirectories or
			// ".." segments; the containment check below decides whether the result is allowed.
			String oldPath = Plugins.getImagePath() + oldFileName; // old
			String newPath = Plugins.getImagePath() + newFileName; // new
																						
			Logger.f(tag, "oldPath  = " + oldPath);
			Logger.f(tag, "newPath  = " + newPath);

			if (!isInsideBase(Plugins.getImagePath(), oldPath) || !isInsideBase(Plugins.getImagePath(), newPath)) {
				Logger.f(tag, "path is out of image dir !");
				this.callbackContext.error("path is out of image dir !");
				return ok;
			}

			String conClusion = copyPath(oldPath, newPath);

			if (conClusion != null) {
				Logger.f(tag, "errorMsg = " + conClusion);
				this.callbackContext.error(conClusion);
			} else {
				this.callbackContext.success("OK");
				ok = true;
			}

		}
		return ok;

	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing, so with base /d/img the
	 * name "../x" becomes /d/x and is rejected. The separator added to the prefix stops /d/imgold
	 * from passing as inside /d/img. The base itself counts as inside, and a resolution error
	 * counts as outside.
	 */
	private boolean isInsideBase(String base, String path) {
		try {
			String basePath = new File(base == null ? "" : base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.equals(basePath) || target.startsWith(prefix);
		} catch (IOException e) {
			Logger.d(tag, Log.getStackTraceString(e));
			return false;
		}
	}

	/**
	 * "mounted" is the value of Environment.MEDIA_MOUNTED; an exception while reading the state
	 * counts as not ready.
	 */
	private boolean isSdcardReady() {
		try {
			return "mounted".equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			Logger.d(tag, Log.getStackTraceString(e));
			return false;
		}
	}

	/**
	 * Copy文件关键代码
	 * 
	 * @param oldPath
	 * @param newPath
	 * @return String 出错时为提示消息，成功为 null
	 */
	private String copyPath(String oldPath, String newPath) {
		String conClusion = null;
		File oldDir = new File(oldPath);
		if (!oldDir.exists()) {
			conClusion = "file or dir is not exists !";
			Logger.f(tag, conClusion);
			return conClusion;
		}

		if (!oldDir.canRead()) {
			conClusion = "current file or dir can't read !";
			Logger.f(tag, conClusion);
			return conClusion;
		}

		// For a missing target, a directory source gets the target directory itself created, and a
		// file source gets only its parent so that FileOutputStream can create the file.
		File newDir = new File(newPath);
		if (!newDir.exists()) {
			(oldDir.isDirectory() ? newDir : newDir.getParentFile()).mkdirs();
		}

		// Any exception during the copy is logged and turned into one generic message; files
		// already copied stay in place.
		try {
			copyRecursive(oldDir, newDir);
			return null; // success
		} catch (Exception e) {
			Logger.d(tag, Log.getStackTraceString(e));
			conClusion = "error exception !";
			return conClusion;
		}
	}

	/**
	 * copy递归
	 * 
	 * @param root
	 * @param dstDir
	 * @return boolean
	 * @throws Exception
	 */
	private boolean copyRecursive(File root, File dstDir) throws Exception { // copies directories recursively
		// A file is copied through an 8192-byte buffer and replaces any existing target. A
		// directory is created at the target, and each child is copied recursively under the same
		// name. Failures surface only as exceptions.
		if (root.isFile()) {
			FileInputStream fis = new FileInputStream(root);
			FileOutputStream fos = new FileOutputStream(dstDir);
			BufferedInputStream bis = new BufferedInputStream(fis);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			byte[] buff = new byte[8192];
			int len = bis.read(buff);
			while (len != -1) {
				bos.write(buff, 0, len);
				len = bis.read(buff);
			}
			bis.close();
			bos.close();
		}

		if (root.isDirectory()) {
			File[] files = root.listFiles();
			dstDir.mkdirs(); // this will all create all the non existing
												// parents directories
			for (int i = 0; i < files.length; i++) {
				copyRecursive(files[i].getAbsoluteFile(), new File(dstDir.getAbsoluteFile() + File.separator + files[i].getName()));
			}
		}
		return true;
	}

	
	
	private void dismissProgress() {
		if (progressDialog != null) {
			// Resetting to 0 leaves the bar empty the next time the dialog is shown.
			progressDialog.setProgress(0);
			progressDialog.dismiss();
		}
	}

}
