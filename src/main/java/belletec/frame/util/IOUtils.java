/*
 * Returns the absolute path of the device's primary external storage directory.
 */
package belletec.frame.util;

import android.os.Environment;

public class IOUtils {

	/** 外部存储根目录 */
	public static String getExternelPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
