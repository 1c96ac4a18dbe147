/*
 * Sends a JSON body by POST to a fixed URL on a worker thread and reports back on the main thread
 * through RequestListener. onStart receives the code before the request starts; afterwards
 * onFinish and then onResponse receive the reply text. The body comes from params[1]. The status
 * code is kept in a field so onPostExecute can pass it on.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内部服务请求: execute(交易码, JSON报文) 以POST发往url, 结果交给RequestListener
 */
public class HttpRequest extends AsyncTask<String, Void, String> {

	public interface RequestListener {
		void onStart(String responseText);

		void onResponse(int responseCode, String responseText);

		void onFinish(String responseText);
	}

	private final String code;
	private final String url;
	private final RequestListener listener;
	/**
	 * Stays -1 when the request fails before a status is read, which lets listeners tell a network
	 * failure from an HTTP error.
	 */
	private int responseCode = -1;

	public HttpRequest(String code, String url, RequestListener listener) {
		this.code = code;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onStart(code);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(params[1].getBytes("UTF-8"));
			os.close();
			responseCode = conn.getResponseCode();
			// A status of 400 or above reads the error stream instead. That stream may be null, in
			// which case the text comes back empty.
			InputStream is = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				is.close();
			}
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Log.e("HttpRequest", code + " : " + Log.getStackTraceString(e));
			// Any failure, including a 10-second connect or read timeout, yields an empty string
			// rather than null.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String responseText) {
		// onFinish always runs before onResponse.
		listener.onFinish(responseText);
		listener.onResponse(responseCode, responseText);
	}
}
