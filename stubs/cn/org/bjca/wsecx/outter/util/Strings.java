// Stand-in for the BJCA WSecX SDK's Strings (not served): blank-text check.
package cn.org.bjca.wsecx.outter.util;

public class Strings {

    public static boolean invaildText(String text) {
        return text == null || text.trim().length() == 0;
    }
}
