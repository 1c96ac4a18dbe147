/*
 * Checks connectivity and posts event data over HttpURLConnection with token, account and device
 * headers. performRequest makes up to three attempts, each on a fresh instrumented connection, and
 * returns true only on HTTP 200. A null connection or missing credentials end it at once with
 * false. isOnline treats a permission failure as being online.
 */
package com.pelrovo.agent.android.module.events.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.blueware.agent.android.util.StreamUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelrovo.agent.android.core.TokenStore;
import com.pelrovo.agent.android.core.utils.DeviceInfo2;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;
import com.pelrovo.agent.android.module.health.HealthReporter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

@NBSInstrumented
public class EventSender implements RemoteService{

    @Override
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // No active network gives null, which reads as offline; a network still connecting
            // already counts as online.
            return (netInfo != null && netInfo.isConnectedOrConnecting());
        } catch (SecurityException ex) {
            HealthReporter.error(ex, "");
            AgentLogManager.getAgentLog().error("PelroVoEvent sender error: Don\'t have permission to check connectivity, will assume we are online");
            return true;
        }
    }

    @Override
    public boolean performRequest(String url, List<NameValuePair> params) {

        AgentLogManager.getAgentLog().debug("PelroVoEvent sender debug: Attempting request to " + url);

        // Attempts follow each other with no delay; one that gets no 200 or throws moves to the
        // next, and after the third the method returns false.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection conn = null;
            BufferedOutputStream outputStream = null;
            BufferedReader reader = null;

            try {
                URL requestURL = new URL(url);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(requestURL.openConnection());


                // Returning here, like the credential check below, skips the remaining attempts;
                // the finally block still closes and disconnects.
                if (conn == null) {
                    return false;
                }

                conn.setConnectTimeout(2000);
                conn.setReadTimeout(10000);

                String token = TokenStore.getDefaultToken();
                String accountId = DeviceInfo2.getAccountId();
                String deviceId = DeviceInfo2.getDeviceId();

                // All three values are sent as headers; if any is null or empty the request is not
                // sent.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(deviceId)) {
                    AgentLogManager.getAgentLog().debug(" token or accountId or agentId is error in module event catching");
                    return false;
                }

                conn.addRequestProperty("token", token);
                conn.addRequestProperty("accountId", accountId);
                conn.addRequestProperty("deviceId", deviceId);


                // With params the body is UTF-8 form-encoded and sent as a POST of exactly the
                // entity length; with null params no body is written and the default GET is used.
                if (params != null) {
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                    AgentLogManager.getAgentLog().debug("PelroVoEvent sender debug: " + entity.toString());

                    conn.setRequestMethod("POST");
                    conn.setFixedLengthStreamingMode((int) entity.getContentLength());

                    outputStream = new BufferedOutputStream(conn.getOutputStream());
                    entity.writeTo(outputStream);
                }

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return true;

                } else {
                    // For statuses of 400 or above getInputStream throws, so that attempt is
                    // reported through the catch; other non-200 codes have their body read and
                    // logged.
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    AgentLogManager.getAgentLog().debug("PelroVoEvent sender debug: httpStatusCode: " + conn.getResponseCode() + "result:" + sb.toString());
                }
            } catch (Throwable e) {
                // Catching Throwable lets errors from instrumentation or encoding be reported
                // while the loop moves to the next attempt.
                HealthReporter.error(e, "");
            } finally {
                StreamUtils.close(outputStream);
                StreamUtils.close(reader);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return false;
    }

}
