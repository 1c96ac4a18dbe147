/*
 * Passes error text to LogFile.logMulti under the labels "Crash" and "Exception".
 */
package belletec.frame.helper;

import belletec.libraries.log.LogFile;

public class CrashUtil {

	public static void saveErrorLogFile(String error) {
		LogFile.logMulti("Crash", "Exception", error); 
	}
}
