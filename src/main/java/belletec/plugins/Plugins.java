/*
 * Static holder for the environment that plugins share: the application context, the environment
 * name, the system preferences, the screen size and a directory tree. The init methods only assign
 * fields, and initPath also creates the directories. Every path getter builds on rootPath, so
 * before initPath runs each getter returns a string that begins with "null".
 */
package belletec.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 插件的公共环境: 系统配置, 文件目录, 屏幕尺寸
 */
public class Plugins {
	public static Context context = null;
	public static String environment = null;
	public static SharedPreferences systemSP = null;
	public static int screenWidth = 0, screenHeight = 0;

	private static String rootPath = null;

	public static void initApplication(Context context) {
		// Keeps the application context rather than the component passed in.
		Plugins.context = context.getApplicationContext();
	}

	public static void initEnvironment(String env) {
		environment = env;
	}

	public static void initSharedPreferences(SharedPreferences sp) {
		systemSP = sp;
	}

	/** 外部存储 appcatalog/ 下建各目录(无外部存储时用应用私有目录) */
	public static void initPath(Context context) {
		// Example: with external storage mounted, the root is <external>/appcatalog/ and the image
		// folder is <external>/appcatalog/image/. Without it, the same tree is built under the
		// app's private files directory.
		File root = isSdcardExist() ? new File(Environment.getExternalStorageDirectory(), "appcatalog")
				: new File(context.getFilesDir(), "appcatalog");
		// rootPath must be set before the loop, because every getter below is built on it.
		rootPath = root.getAbsolutePath() + File.separator;
		for (String path : new String[] { getImagePath(), getVideoPath(), getFilePath(), getRmImagePath(),
				getZsdsPath(), getPolicyDocPath(), getDocPath(), getCachePath() }) {
			// mkdirs also creates missing parents, and directories that already exist are left as
			// they are.
			new File(path).mkdirs();
		}
	}

	public static void initScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getImagePath() {
		return rootPath + "image" + File.separator;
	}

	public static String getVideoPath() {
		return rootPath + "video" + File.separator;
	}

	public static String getFilePath() {
		return rootPath + "file" + File.separator;
	}

	public static String getRmImagePath() {
		return rootPath + "rmimage" + File.separator;
	}

	public static String getZsdsPath() {
		return rootPath + "zsds" + File.separator;
	}

	public static String getPolicyDocPath() {
		return rootPath + "policydoc" + File.separator;
	}

	public static String getDocPath() {
		return rootPath + "doc" + File.separator;
	}

	/** 缓存目录, 末尾不带分隔符 */
	public static String getCachePath() {
		return rootPath + "cache";
	}
}
