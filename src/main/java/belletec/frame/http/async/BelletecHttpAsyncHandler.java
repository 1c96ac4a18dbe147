/*
 * Moves HTTP lifecycle events from the worker to the Looper this Handler is bound to. Each event
 * is queued as a Message with a W_ code, and handleMessage turns it into a call on the callback.
 * Progress values travel in a Bundle, and the final TaskResult travels in Message.obj. Events
 * whose callback is null when handled are dropped.
 */
package belletec.frame.http.async;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import belletec.frame.task.TaskResult;

import java.io.File;

/**
 * 异步事件
 */
public class BelletecHttpAsyncHandler extends Handler {
    /* ---------- 工作线程事件代号 Worker EventCode ---------- */
    public static final int W_PRE = 333;
    public static final int W_PROGRESS = 334;
    public static final int W_POST = 335;
    public static final int W_CANCEL = 336;
    public static final int W_CALLBACK = 337;
    /* --------------------------------------------------- */
    private BelletecHttpAsyncCallback callBack = null;

    /**
     * The callback is read when each message is handled, not when it is sent, so setting it later
     * still affects messages already queued.
     */
    public void setCallback(BelletecHttpAsyncCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Messages are queued and run later on the Handler's thread, in the order they were sent.
     */
    public void PRE() {
        sendMessage(obtainMessage(W_PRE));
    }

    /**
     * The direction is stored under the key "state", which handleMessage reads back.
     */
    public void PROGRESS(long total, long length, int direction) {
        Message msg = obtainMessage(W_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putLong("progress", total);
        bundle.putLong("length", length);
        bundle.putInt("state", direction);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public void POST() {
        sendMessage(obtainMessage(W_POST));
    }

    public void CANCEL() {
        sendMessage(obtainMessage(W_CANCEL));
    }

    public void CALLBACK(TaskResult result) {
        Message msg = obtainMessage(W_CALLBACK);
        msg.obj = result;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case W_PRE:
                if (callBack != null) {
                    callBack.onPreHttp();
                }
                break;
            case W_PROGRESS:
                Bundle bundle = msg.getData();
                // A missing length becomes -1 and a missing progress becomes 0.
                long total = bundle.getLong("progress", 0L);
                long length = bundle.getLong("length", -1L);
                int direction = bundle.getInt("state");
                if (callBack != null) {
                    callBack.onProgress(total, length, direction);
                }
                break;
            case W_POST:
                if (callBack != null) {
                    callBack.onPostHttp();
                }
                break;
            case W_CANCEL:
                if (callBack != null) {
                    callBack.onCancelHttp();
                }
                break;
            case W_CALLBACK:
                TaskResult callback = (TaskResult) msg.obj;
                if (callBack != null) {
                    /* ---------- 文件返回 ---------- */
                    File file = null;
                    /* ---------- 序列化返回 ---------- */
                    String serialize = null;
                    // A File result goes to file. Any other object is passed as its toString() in
                    // serialize, and a null object leaves both null.
                    if (callback.getObject() != null) {
                        if (callback.getObject() instanceof File) {
                            file = (File) callback.getObject();
                        } else {
                            serialize = callback.getObject().toString();
                        }
                    }
                    callBack.onCallback(callback.getInteger(), callback.getString(), serialize, file);
                }
                break;
        }
    }
}
