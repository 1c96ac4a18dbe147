/*
 * Null-tolerant string checks: isEmpty treats only null and "" as empty, isBlank also counts
 * whitespace-only strings, and trimToEmpty maps null to "".
 */
package belletec.frame.util;

public class StringUtils {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null 或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}
