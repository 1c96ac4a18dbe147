/*
 * Installs a process-wide uncaught exception handler that writes the crash to ExceptionLogger and
 * then shows a non-cancelable alert on a separate thread. The alert names the class and method of
 * the top stack frame and the exception message, and its button calls AppContextManager's exit.
 * init must run before a crash so that the dialog context is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    Context context;
    Context dialogContext;
    /**
     * Captured once, when the singleton is built, so it holds whatever default handler was
     * installed before init replaces it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Synchronized so that racing first calls still create just one instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context ctx, Context dialogCtx) {
        context = ctx;
        // 增加一个dialog窗口的上下文，可以让我们在异常发生时做一个弹出提醒的操作
        dialogContext = dialogCtx;
        // Threads without their own handler now report here.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 严重的系统异常；提醒线程自身的异常交给默认处理，不再弹出提醒
        if (("CrashDialog".equals(thread.getName()) || !handleException(ex)) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    // 处理各级异常
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 写入自己的异常日志
        ExceptionLogger.log("系统崩溃异常", ex);
        try {
            // 在新线程当中弹出提醒异常关闭
            new Thread("CrashDialog") {
                @Override
                public void run() {
                    // A dialog built off the main thread needs a Looper on its thread. Looper.loop
                    // below keeps this thread alive to dispatch the dialog's events.
                    Looper.prepare();
                    StackTraceElement[] stack = ex.getStackTrace();
                    // Frame zero is the point where the exception was thrown.
                    String className = stack[0].getClassName();
                    String methodName = stack[0].getMethodName();
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                    if (builder != null) {
                        builder.setTitle("系统崩溃")
                                .setCancelable(false)
                                .setMessage(
                                        "事件:\n" + className + "->" + methodName
                                                + "\n原因:\n" + ex.getMessage()
                                                + "\n\n详见日志")
                                .setNeutralButton("确认", new DialogInterface.OnClickListener() {
                                    // The dialog offers only this button, so leaving it always
                                    // goes through the app exit.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 退出程序
                                    	AppContextManager.getInstance().exit();
                                    }
                                }).create().show();
                    }
                    Looper.loop();
                }
            }.start();
        } catch (Exception e) {
        }
        // 如果自行处理则返回TRUE， 退出程序
        return true;
    }
}
