/*
 * Performs one HTTP request described by a JSON string and delivers the outcome to an Android
 * Handler. sendRequest reads url, type, header and parms from the JSON. It opens an instrumented
 * HttpURLConnection with 10-second connect and read timeouts, copies every header entry, and
 * writes the parms text as the body only for POST. A 200 response is read in full and sent as
 * message 400, with the body decoded as UTF-8; any other status, or any exception, sends message
 * 401 with a JSON error text. The call blocks on network I/O, so Android requires it to run off
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import org.json.JSONObject;

@NBSInstrumented
public class HttpUtil {
    /**
     * Lazy singleton without synchronisation; the class keeps no per-request state between calls.
     */
    private static HttpUtil instance = null;

    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;

    }

    /**
     * 按json中的url、type、header、parms发送请求，结果通过handler返回（成功400，失败401）
     */
    public void sendRequest(String json, Handler handler) {
        Log.e("HttpUtil", "==getCustomerList  json:==" + json);
        // This message is used only on the normal paths; the catch block obtains and sends a
        // separate message.
        Message msg = handler.obtainMessage();
        Logger.getInstance().log("HttpUtil", "==查询开始");
        try {
            JSONObject json1 = NBSJSONObjectInstrumentation.init(json);
            // getString and getJSONObject throw when a key is missing, which leads to the catch
            // and a 401; all four keys are therefore required, even for GET.
            String urlJson = json1.getString("url");
            String typeJson = json1.getString("type");
            JSONObject headerJson = json1.getJSONObject("header");
            String parmsJson = json1.getString("parms");
            URL url = new URL(urlJson);
            // 打开连接
            URLConnection connection = NBSInstrumentation.openConnection(url.openConnection());
            // The cast requires a URL whose connection is an HttpURLConnection; any other kind
            // fails with ClassCastException, which the catch turns into 401.
            HttpURLConnection urlConnection = (HttpURLConnection) connection;
            //设置请求方法
            urlConnection.setRequestMethod(typeJson);
            // 设置连接超时
            urlConnection.setConnectTimeout(10000);
            // 设置读取超时
            urlConnection.setReadTimeout(10000);
            Iterator it = headerJson.keys();
            while (it.hasNext()) {
                String keys = it.next().toString();
                urlConnection.setRequestProperty(keys, headerJson.getString(keys).toString());
            }
            // 表示允许对外发送请求参数
            urlConnection.setDoOutput(typeJson.equals("POST"));
            // 表示允许接收 返回参数数据
            urlConnection.setDoInput(true);
            //如果是post请求
            if (typeJson.equals("POST")) {
                // The parms text is written with the platform default charset, and flushing pushes
                // it to the connection before getResponseCode waits for the reply.
                OutputStream outputStream = urlConnection.getOutputStream();
                PrintWriter printWriter = new PrintWriter(outputStream);
                // 写入请求数据
                printWriter.write(parmsJson);
                printWriter.flush();
            }
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 take the 401
            // path.
            int responsecode = urlConnection.getResponseCode();
            if (responsecode == HttpURLConnection.HTTP_OK) {
                // 获取返回的数据
                InputStream inputStream = urlConnection.getInputStream();
                //用缓冲流读取数据解析json字符串
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies the body in reads of up to 1024 bytes until read returns -1 at end of
                // stream.
                byte buff[] = new byte[1024];
                int len;
                while ((len = bufferedInputStream.read(buff)) != -1) {
                    byteArrayOutputStream.write(buff, 0, len);
                    byteArrayOutputStream.flush();
                }
                // 关闭字节输出流
                byteArrayOutputStream.close();
                // 关闭连接
                urlConnection.disconnect();
                // The log line decodes the body with the default charset, while the payload sent
                // below is decoded explicitly as UTF-8.
                Logger.getInstance().log("HttpUtil", "==查询结果:" + byteArrayOutputStream.toString());
                msg.what = 400;
                msg.obj = byteArrayOutputStream.toString("utf-8");
                handler.sendMessage(msg);

            } else {
                Logger.getInstance().log("HttpUtil", "==返回错误码 code:" + responsecode);
                JSONObject jsonObj = new JSONObject();//转成json
                jsonObj.put("errMsg", "访问服务器出错!");
                msg.what = 401;
                // Produces a JSON object with a single errMsg field, the same shape as the
                // catch-block text, so receivers can parse both failure kinds the same way.
                msg.obj = jsonObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj) : jsonObj.toString();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().log("HttpUtil", "==查询异常 e:" + e.toString());
            Message errMsg = handler.obtainMessage();
            errMsg.what = 401;
            errMsg.obj = "{\"errMsg\":\"访问服务器出错!\"}";
            handler.sendMessage(errMsg);
        }
    }


}
