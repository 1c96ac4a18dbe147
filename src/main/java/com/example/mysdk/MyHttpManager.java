/*
 * Sends one JSON body by POST and blocks until the reply is read, so request must run off the main
 * thread, and the HttpHandler callback runs on that same thread. getInstance keeps one shared
 * instance and overwrites its context on every call.
 */
package com.example.mysdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步POST请求(在线程池里调用), 2xx -> success(body), 其他 -> failure
 */
public class MyHttpManager {
    private static MyHttpManager mInstance;
    private Context mContext;

    private MyHttpManager(Context context) {
        this.mContext = context;
    }

    public static synchronized MyHttpManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyHttpManager(context);
        }
        mInstance.mContext = context;
        return mInstance;
    }

    public void request(String json, String url, HttpHandler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect waits up to 10 s and each read up to 15 s; a timeout ends in
            // handler.failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null json still sends a request, with an empty body.
            out.write((json == null ? "" : json).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Non-2xx bodies come from the error stream, which may be null and then becomes "".
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code >= 200 && code < 300) {
                handler.success(body);
            } else {
                handler.failure(body);
            }
        } catch (Exception e) {
            // Any exception reaches the handler as failure with its toString text instead of a
            // body.
            handler.failure(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Each read yields at most 4096 bytes, so a 10000-byte body takes at least three reads.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
