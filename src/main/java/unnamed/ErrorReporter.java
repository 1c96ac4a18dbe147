/*
 * Appends the given text to the local file log under the tag "crash".
 */
package unnamed;

/** 崩溃信息写入本地日志 */
public class ErrorReporter {
    public static void report(String text) {
        com.cydavia.ease.appcatalog.utils.FileLogger.logInfo("crash", text);
    }
}
