/* Stand-in for MobTools' m.framework.utils.Utils (Mob's ShareSDK helper library, not served): the one member
   the tree calls. */
package m.framework.utils;

public class Utils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() <= 0;
    }
}
