/*
 * Wraps one OkHttp response and turns it into a status code, a message, and either body text or a
 * downloaded file. Build it with create, or with createError for a failure that has no response,
 * then call a single read method. Each read method first runs readStatus and reads the body only
 * when success() holds. A file download copies the body on a FileThread into path plus ".temp"
 * while the caller waits in join, and renames the file only when the copy ends cleanly. The fields
 * in, out and fileThread are shared by readFile, the worker and close(), so close() from another
 * thread cancels a download in progress.
 */
package belletec.frame.http;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ERR_ codes are all negative, so they can never equal a real HTTP status.
 */
public class BelletecResponse {
    /* 访问类异常 */
    public static final int ERR_NETWORK = -1;
    /* 服务类异常 */
    public static final int ERR_SERVER = -2;
    /* 程序类异常 */
    public static final int ERR_EXCEPTION = -3;
    /* 未知类异常 */
    public static final int ERR_UNKNOW = -4;
    /* 超时类异常 */
    public static final int ERR_TIMEOUT = -5;
    private static final String TAG = BelletecResponse.class.getSimpleName();

    /**
     * Has no OkHttp response, so success() is false, and a later read() replaces the given code
     * with ERR_UNKNOW.
     */
    public static BelletecResponse createError(int code, String message) {
        BelletecResponse response = new BelletecResponse(code, message);
        return response;
    }

    /**
     * The charset is kept for read(), which decodes the body bytes with it.
     */
    public static BelletecResponse create(Response response, String charsetName) {
        BelletecResponse res = new BelletecResponse(response, charsetName);
        return res;
    }

    private FileThread fileThread;
    private String charsetName = BelletecHttp.DEFAULT_CHARSETNAME; // ========= 编码 ========
    private Response response = null; // ========= OKhttp3回调 ========

    /**
     * Stays -1, the same value as ERR_NETWORK, until a read method runs readStatus.
     */
    private int code = -1; // ========= 请求后的状态码 ========
    private String message = null; // ========= 请求后的消息 ========
    private String content = null; // ========= 请求后返回的内容 ========
    private File file = null; // ========= 请求后返回的文件 ========

    public BelletecResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public BelletecResponse(Response response, String charsetName) {
        this.response = response;
        this.charsetName = charsetName;
    }

    /**
     * 本对像的OKhttp3回调对像
     */
    public Response response() {
        return response;
    }

    /**
     * Needs exactly 200, so a 204 reply keeps code 204 but reports false, and the read methods
     * skip its body.
     */
    public boolean success() {
        return response != null && response.isSuccessful() && code == 200;
    }

    /**
     * A non-2xx reply such as 404 becomes ERR_SERVER with a fixed message, and the real status is
     * not kept.
     */
    private void readStatus() {
        if (response == null) {
            code = ERR_UNKNOW; // ----- 未知错误 -----
            message = "error : unknown";
        } else if (!response.isSuccessful()) {
            code = ERR_SERVER; // ----- 服务错误 -----
            message = "error : server";
        } else {
            code = response.code(); // ----- 请求状态 ------
            message = response.message(); // ----- 请求消息 -----
        }
    }



    public BelletecResponse read() {
        return read(null);
    }

    /**
     * Loads the whole body into memory. Any failure sets ERR_EXCEPTION, which also turns success()
     * false because code is no longer 200.
     */
    public BelletecResponse read(BelletecProgress progress) {
        readStatus();
        if (success()) {
            try {
                ResponseBody body = response.body();
                // The body is wrapped only when a listener is given, so that progress is reported
                // while it is read.
                ResponseBody readBody = progress == null ? body : BelletecResponseBody.create(body, progress);
                content = new String(readBody.bytes(), charsetName); // ----- 读取包体内容 -----
            } catch (Exception e) {
                code = ERR_EXCEPTION; // ----- 读取错误 -----
                message = "error : " + e.getLocalizedMessage();
                content = null;
                Log.e(BelletecHttp.TAG, "content Exception : " + e.getMessage(), e);
            }
        }
        Log.d(BelletecHttp.TAG, "response code : " + code);
        Log.d(BelletecHttp.TAG, "response message : " + message);
        if (content != null) {
            Log.d(BelletecHttp.TAG, "response content : " + content);
        } else {
            Log.d(BelletecHttp.TAG, "response content : null");
        }
        return this;
    }

    /**
     * A null from readFile covers both a failed copy and a failed rename, and both are reported as
     * ERR_NETWORK.
     */
    public BelletecResponse read(String path, BelletecProgress progress) {
        readStatus();
        if (success()) {
            ResponseBody body = response.body();
            ResponseBody readBody = progress == null ? body : BelletecResponseBody.create(body, progress);
            file = readFile(path, readBody); // ----- 读取包体内容 -----
            if (file == null) {
                code = ERR_NETWORK; // ----- 网络错误 -----
                message = "error : network";
            }
        }
        Log.d(BelletecHttp.TAG, "response code : " + code);
        Log.d(BelletecHttp.TAG, "response message : " + message);
        if (file != null) {
            Log.d(BelletecHttp.TAG, "response file : " + file.getAbsolutePath());
        } else {
            Log.d(BelletecHttp.TAG, "response file : null");
        }
        return this;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public String content() {
        return content;
    }

    public File file() {
        return file;
    }

    private InputStream in = null;
    private OutputStream out = null;

    /**
     * The caller blocks until the worker has copied the stream into the temp file, then keeps that
     * file or deletes it.
     */
    private File readFile(String path, ResponseBody body) {
        try {
            in = body.byteStream();
            /* 临时文件 */
            File temp = new File(path + ".temp");
            // Deleting a stale temp file makes the copy start from an empty file.
            if (temp.exists()) {
                temp.delete();
            }
            temp.createNewFile();
            out = new FileOutputStream(temp);
            /* 执行读文件 */
            fileThread = new FileThread();
            fileThread.start();
            // close() called from another thread interrupts the worker and closes both streams,
            // which ends a read that is blocked, so join returns.
            fileThread.join(); // ---------- 等待文件线程。 ---------
            // On any of these failures, clearFile removes the temp file and also any file that
            // already sits at path.
            if (fileThread.isCancelled() || fileThread.isInterrupted() || fileThread.isException()) {
                file = null; // ----- 失败 或 中断时 -----
                clearFile(path); // ----- 清理 -----
            } else {
                // The worker's own close() has already closed out, so the temp file is complete
                // before it is renamed.
                boolean ok = temp.renameTo(new File(path));
                if (ok) {
                    file = new File(path);
                } else {
                    file = null;
                }
                if (out != null) out.close();
            }
        } catch (Exception e) {
            file = null;
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return file;
    }

    /**
     * Copies in to out in blocks of 8192 bytes and records whether the copy was cancelled or
     * failed, for readFile to check after join.
     */
    private class FileThread extends Thread {
        private boolean isException = false;
        private volatile boolean isCancelled = false;

        @Override
        public void interrupt() {
            isCancelled = true;
            super.interrupt();
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        @Override
        public void run() {
            try {
                int len;
                byte[] bytes = new byte[8192];
                // The interrupt is checked before every read. A closed stream ends the loop
                // through an exception or -1.
                while (!isInterrupted() && (len = in.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                    out.flush();
                }
            } catch (Exception e) {
                isException = true;
            } finally {
                // Calls the outer close(). Because the current thread is fileThread,
                // interruptThread does nothing here, and only the streams are closed.
                close();
            }
        }

        public boolean isException() {
            return isException;
        }
    }

    private void interruptThread() {
        // Interrupts only a worker that exists, is not the calling thread, and has not finished.
        if (fileThread != null && fileThread != Thread.currentThread() && fileThread.getState() != Thread.State.TERMINATED) {
            fileThread.interrupt();
        }
    }

    private void clearFile(String path) {
        File temp = new File(path + ".temp");
        temp.delete();
        File file = new File(path);
        file.delete();
    }

    /**
     * Can be called from another thread to cancel a download. Errors from closing are ignored.
     */
    public void close() {
        interruptThread();
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }
}
