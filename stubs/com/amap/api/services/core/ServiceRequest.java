/*
 * Part of the AMap search stand-in (see ServiceSettings): runs one web service GET on a worker thread and hands
 * the JSON reply, with the SDK's result code (0 ok, 27 network, 32 key, 33 other service error), to the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServiceRequest {
    public interface Callback {
        void onResult(JSONObject json, int rcode);
    }

    private ServiceRequest() {
    }

    /** params: name, value, name, value, ... (null values are left out) */
    public static void get(final String path, final Callback callback, final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                int rcode;
                try {
                    json = new JSONObject(fetch(path, params));
                    if ("1".equals(json.optString("status"))) {
                        rcode = 0;
                    } else {
                        rcode = "10001".equals(json.optString("infocode")) ? 32 : 33;
                    }
                } catch (Exception e) {
                    rcode = 27;
                }
                final JSONObject result = json;
                final int code = rcode;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code == 0 ? result : null, code);
                    }
                });
            }
        }, "amap-search").start();
    }

    private static String fetch(String path, Object[] params) throws Exception {
        String base = ServiceSettings.getInstance().getApiUrl();
        if (base == null) {
            throw new java.io.IOException("no service url");
        }
        StringBuilder url = new StringBuilder(base).append(path);
        char sep = '?';
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
