/*
 * Appends timestamped lines to a file in an appcatalog folder on external storage, named
 * log.mam.sx until init names another. Every write creates the parent directories, opens the file
 * in UTF-8 in append mode (or truncates it for clear), writes one string and closes it. Failures
 * are logged, never thrown. write and init share the class lock, so entries from different threads
 * do not interleave.
 */
package belletec.libraries.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 跟踪日志文件: 外部存储 appcatalog/<name>
 */
public class LogFile {
	private static final String TAG = "LogFile";
	private static File file = new File(Environment.getExternalStorageDirectory(), "appcatalog" + File.separator + "log.mam.sx");

	public static synchronized void init(String name) {
		file = new File(Environment.getExternalStorageDirectory(), "appcatalog" + File.separator + name);
	}

	/** 清空日志 */
	public static synchronized void clear() {
		write("", false);
	}

	/** 记录当前用户/服务器 */
	public static void logName(String name) {
		write("==================== " + name + " ====================\n", true);
	}

	public static void log(String tag, String key, String value) {
		write(time() + " [" + tag + "] " + key + " : " + value + "\n", true);
	}

	/** 多行内容另起一行写入 */
	public static void logMulti(String tag, String key, String text) {
		write(time() + " [" + tag + "] " + key + " :\n" + text + "\n", true);
	}

	private static String time() {
		// A formatter is made per call, since time() runs outside the lock and SimpleDateFormat is
		// not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	private static synchronized void write(String text, boolean append) {
		Writer writer = null;
		try {
			file.getParentFile().mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			writer.write(text);
		} catch (Exception e) {
			Log.e(TAG, "write : " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
