package unnamed;

/** Written in step 4 for the start (Login, LoginGesturePasswordActivity); unnamed/ is step 2's: theirs replaces it. */
public class ErrorReporter {
    public static void report(String text) {
        com.cydavia.ease.appcatalog.utils.FileLogger.logInfo("crash", text);
    }
}
