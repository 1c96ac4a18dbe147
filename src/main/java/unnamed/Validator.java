/*
 * Checks mobile numbers and e-mail addresses; null input is always rejected.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
    /**
     * Requires eleven digits: a 1, then 3 to 9, then nine more. For example, 13812345678 passes
     * and 12812345678 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
