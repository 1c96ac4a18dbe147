/*
 * Sends HTTP requests for the data-collection code and turns every outcome into a plain string.
 * The POST helpers other than postDataByUrl reload the shared static URL from ConfigUtil on each
 * call, and all but MyPost3 append the interface path to it. Each builds a fresh
 * DefaultHttpClient, posts url-encoded or multipart fields and returns the UTF-8 body on status
 * 200. Failures come back as fixed texts ("network error", "connection timeout", "unknow error")
 * that CpicJsonHandler matches word for word, so both classes must change together. The cookie
 * helpers also copy one auth cookie into DataCollectionUtils.COOKIE, and the GET and image helpers
 * use HttpURLConnection instead.
 */
package com.fenrimex.mdf.dc.netTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenrimex.mdf.dc.config.ConfigUtil;
import com.fenrimex.mdf.dc.netTask.CpicCustomMultiPartEntity.ProgressListener;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CpicHttpTools {
	/**
	 * Base server address, overwritten from ConfigUtil at the start of each request method; being
	 * static, it is shared by every caller.
	 */
	public static String URL;
	private static final String KEY_FILE = "file";
	public static final int TIME_OUT_DELAY = 15000;
	/**
	 * Built once when the class loads, from the context DataCollectionUtils holds at that moment;
	 * only getUrl is read from it later, once per request.
	 */
	private static ConfigUtil nMyProperUtil = new ConfigUtil(
			DataCollectionUtils.getMyApplicationContext());
	/**
	 * Codes postDataByUrl returns in place of a body: timeout_ERR for connect timeouts and
	 * protocol errors, server_ERR for other I/O failures.
	 */
	public static String timeout_ERR = "1";
	public static String server_ERR = "2";

	/**
	 * Posts paramer as a UTF-8 url-encoded form to URL + interface_URL. Every element of paramer
	 * must be a NameValuePair, since each is cast. A connect timeout gives "connection timeout",
	 * other I/O failures "network error", anything else "unknow error".
	 */
	public static String MyPost(String interface_URL, List paramer) {
		URL = nMyProperUtil.getUrl();
		Log.i("info", "params ---> " + paramer);
		Log.i("info", "url ---> " + URL + interface_URL);
		String ret = "";
		// Built only for the log line below: params [a=1, b=2] give URL + interface_URL +
		// "?a=1&b=2", with "&" between pairs but not after the last. The request itself carries
		// the params in its body.
		String tempUrl = URL + interface_URL + "?";
		for (int i = 0; i < paramer.size(); i++) {
			NameValuePair a = (NameValuePair) paramer.get(i);
			tempUrl = tempUrl + a.getName() + "=" + a.getValue();
			if (i != paramer.size() - 1) {
				tempUrl = tempUrl + "&";
			}
		}
		Log.i("info", tempUrl);
		try {

			HttpPost request = new HttpPost(URL + interface_URL);
			request.setEntity(new UrlEncodedFormEntity(paramer, HTTP.UTF_8));
			DefaultHttpClient client = new DefaultHttpClient();
			// Both the connect timeout and the socket read timeout are 30 seconds.
			HttpConnectionParams.setConnectionTimeout(client.getParams(),
					30000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpResponse response = client.execute(request);
			// Any other status, a 404 and a 500 alike, is reported as "connection timeout", the
			// text CpicJsonHandler maps to code 100.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				ret = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + ret);
			} else {
				Log.i("info", "服务器请求超时");
				ret = "connection timeout";
			}
		} catch (ConnectTimeoutException e) {
			ret = "connection timeout";
		} catch (IOException e) {
			ret = "network error";
		} catch (Exception e) {
			ret = "unknow error";
		}
		return ret;
	}

	/**
	 * Same flow and result strings as the form overload, but the fields go into a multipart body,
	 * each as a UTF-8 text part named after its pair. A non-empty file path adds that file as one
	 * more part under the key "file"; a null or empty path sends text parts only.
	 */
	public static String MyPost(String interface_URL, List paramer, String file) {
		URL = nMyProperUtil.getUrl();
		Log.i("info", "params ---> " + paramer);
		Log.i("info", "url ---> " + URL + interface_URL);
		String ret = "";
		String tempUrl = URL + interface_URL + "?";
		for (int i = 0; i < paramer.size(); i++) {
			NameValuePair a = (NameValuePair) paramer.get(i);
			tempUrl = tempUrl + a.getName() + "=" + a.getValue();
			if (i != paramer.size() - 1) {
				tempUrl = tempUrl + "&";
			}
		}
		Log.i("info", tempUrl);
		try {

			HttpPost request = new HttpPost(URL + interface_URL);

			MultipartEntity multiEntity = new MultipartEntity();

			if (paramer != null && paramer.size() > 0) {
				for (int i = 0; i < paramer.size(); i++) {
					NameValuePair p = (NameValuePair) paramer.get(i);
					StringBody body1 = new StringBody(p.getValue(),
							Charset.forName("UTF-8"));
					multiEntity.addPart(p.getName(), body1);
				}
			}
			if (file != null && !file.equals("")) {
				File f = new File(file);
				multiEntity.addPart(KEY_FILE, new FileBody(f));
			}
			request.setEntity(multiEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(),
					30000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				ret = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + ret);
			} else {
				Log.i("info", "服务器请求超时");
				ret = "connection timeout";
			}
		} catch (ConnectTimeoutException e) {
			ret = "connection timeout";
		} catch (IOException e) {
			ret = "network error";
		} catch (Exception e) {
			ret = "unknow error";
		}
		return ret;
	}

	/**
	 * Multipart upload like the previous overload, but built on CpicCustomMultiPartEntity so the
	 * bytes written can be shown on progress. No progress is shown when progress is null or
	 * isMerge is true.
	 */
	public static String MyPost(String interface_URL, List paramer,
			String file, final ProgressDialog progress, boolean isMerge) {
		URL = nMyProperUtil.getUrl();
		Log.i("info", "params ---> " + paramer);
		Log.i("info", "url ---> " + URL + interface_URL);
		String ret = "";
		String tempUrl = URL + interface_URL + "?";
		for (int i = 0; i < paramer.size(); i++) {
			NameValuePair a = (NameValuePair) paramer.get(i);
			tempUrl = tempUrl + a.getName() + "=" + a.getValue();
			if (i != paramer.size() - 1) {
				tempUrl = tempUrl + "&";
			}
		}
		Log.i("info", tempUrl);
		try {

			HttpPost request = new HttpPost(URL + interface_URL);

			// The file part, if any, is placed first; the text parts are added after the listener
			// is attached.
			CpicCustomMultiPartEntity multiEntity = getCpicCustomMultiPartEntity(file);

			if (file != null && !file.equals("")) {
				// Read once, at this point, while the entity holds only the file part.
				final long totalSize = multiEntity.getContentLength();
				final boolean isMergeFinal = isMerge;
				multiEntity.setProgressListener(new ProgressListener() {

					@Override
					public void transferred(long num) {
						if (progress != null && !isMergeFinal) {
							// The float cast keeps long division from giving 0 until the end;
							// 512000 of 1024000 bytes gives 50, and the fraction is truncated.
							int progress_i = (int) (((float) num / totalSize) * 100);
							progress.setProgress(progress_i);
						}
					}
				});
			}
			if (paramer != null && paramer.size() > 0) {
				for (int i = 0; i < paramer.size(); i++) {
					NameValuePair p = (NameValuePair) paramer.get(i);
					StringBody body1 = new StringBody(p.getValue(),
							Charset.forName("UTF-8"));
					multiEntity.addPart(p.getName(), body1);
				}
			}

			request.setEntity(multiEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(),
					30000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				ret = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + ret);
			} else {
				Log.i("info", "服务器请求超时");
				ret = "connection timeout";
			}
		} catch (ConnectTimeoutException e) {
			ret = "connection timeout";
		} catch (IOException e) {
			ret = "network error";
		} catch (Exception e) {
			ret = "unknow error";
		}
		return ret;
	}

	/**
	 * Posts a UTF-8 form to URL + interface_URL and sends the given string as the cookie header,
	 * such as the "name=value" text Post4GetCookie stores. Only a 10-second connect timeout is
	 * set. With no ConnectTimeoutException branch, a connect timeout comes back as "network
	 * error", not "connection timeout".
	 */
	public static String MyPost2(String interface_URL, List paramer, String cookie) {
		URL = nMyProperUtil.getUrl();
		Log.i("info", "paramer ---> " + paramer);
		// Logs only whether a cookie was passed, never its value.
		Log.i("info", "cookie ---> " + (cookie == null ? "null" : "***"));
		Log.i("info", "URL ---> " + URL + interface_URL);
		String ret = "";
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter("http.connection.timeout", 10000);
			HttpPost request = new HttpPost(URL + interface_URL);
			request.addHeader("cookie", cookie);
			// 向服务器发送请求
			request.setEntity(new UrlEncodedFormEntity(paramer, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				ret = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + ret);
			} else {
				Log.i("info", "服务器请求超时");
				ret = "connection timeout";
			}
		} catch (IOException e) {
			ret = "network error";
		} catch (Exception e) {
			ret = "unknow error";
		}
		return ret;
	}

	/**
	 * Same as MyPost2 except for a 30-second connect timeout and for using interface_URL as the
	 * full address; the reloaded URL is only assigned, not sent to.
	 */
	public static String MyPost3(String interface_URL, List paramer,
			String cookie) {
		URL = nMyProperUtil.getUrl();
		Log.i("info", "paramer ---> " + paramer);
		Log.i("info", "url ---> " + interface_URL);
		String ret = "";
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter("http.connection.timeout",
					30000);
			HttpPost request = new HttpPost(interface_URL);
			request.addHeader("cookie", cookie);
			// 向服务器发送请求
			request.setEntity(new UrlEncodedFormEntity(paramer, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				ret = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + ret);
			} else {
				Log.i("info", "服务器请求超时");
				ret = "connection timeout";
			}
		} catch (IOException e) {
			ret = "network error";
		} catch (Exception e) {
			ret = "unknow error";
		}
		return ret;
	}

	/**
	 * Posts a GBK-encoded form, then searches the client's cookie store for the cookie named in
	 * the loop and stores "PcJP_2132_auth=" plus its value in DataCollectionUtils.COOKIE. If
	 * several cookies match, the last one wins. The response body is still decoded as UTF-8, and
	 * the result strings match MyPost2's.
	 */
	public static String Post4GetCookie(final Context context,
			String interface_URL, List parameter) {
		URL = nMyProperUtil.getUrl();
		String result = null;
		Log.i("info", "params ---> "
				+ (parameter == null ? "null" : parameter.size() + " items"));
		Log.i("info", "url ---> " + URL + interface_URL);
		try {
			HttpPost request = new HttpPost(URL + interface_URL);
			// 向服务器发送请求
			request.setEntity(new UrlEncodedFormEntity(parameter, "gbk"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// 获取 cookie
			List<Cookie> cookies = client.getCookieStore().getCookies();
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					// Only cookie names reach the log; values are masked.
					Log.i("info", cookies.get(i).getName() + " = ***");
					if (cookies.get(i).getName().equals("PcJP_2132_auth")) {
						DataCollectionUtils.COOKIE = "PcJP_2132_auth="
								+ cookies.get(i).getValue();
					}
				}
			} else {
				Log.i("info", "没有获取到cookie");
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + result);
			} else {
				Log.i("info", "服务器请求超时");
				result = "connection timeout";
			}
		} catch (IOException e) {
			result = "network error";
		} catch (Exception e) {
			result = "unknow error";
		}
		return result;
	}

	/**
	 * Performs the same steps as Post4GetCookie: a GBK form post, the same cookie capture into
	 * DataCollectionUtils.COOKIE and the same result strings.
	 */
	public static String PostCookie(final Context context,
			String interface_URL, List parameter) {
		URL = nMyProperUtil.getUrl();
		String result = null;
		Log.i("info", "params ---> "
				+ (parameter == null ? "null" : parameter.size() + " items"));
		Log.i("info", "url ---> " + URL + interface_URL);
		try {
			HttpPost request = new HttpPost(URL + interface_URL);
			// 向服务器发送请求
			request.setEntity(new UrlEncodedFormEntity(parameter, "gbk"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// 获取 cookie
			List<Cookie> cookies = client.getCookieStore().getCookies();
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					Log.i("info", cookies.get(i).getName() + " = ***");
					if (cookies.get(i).getName().equals("PcJP_2132_auth")) {
						DataCollectionUtils.COOKIE = "PcJP_2132_auth="
								+ cookies.get(i).getValue();
					}
				}
			} else {
				Log.i("info", "没有获取到cookie");
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, "utf-8");
				Log.i("info", "json = " + result);
			} else {
				Log.i("info", "服务器请求超时");
				result = "connection timeout";
			}
		} catch (IOException e) {
			result = "network error";
		} catch (Exception e) {
			result = "unknow error";
		}
		return result;
	}

	/**
	 * Returns a new progress-reporting entity holding the file under "file" when the path is
	 * non-empty, or an empty one otherwise; the caller adds the text parts to either.
	 */
	private static CpicCustomMultiPartEntity getCpicCustomMultiPartEntity(
			String file) {
		CpicCustomMultiPartEntity multiEntity = new CpicCustomMultiPartEntity();
		if (file != null && !file.equals("")) {
			File f = new File(file);
			multiEntity.addPart(KEY_FILE, new FileBody(f));
		}
		return multiEntity;
	}

	// get请求提交路径
	public static String getDataByUrl(String urlPath) {
		// GETs urlPath with a 5-second connect timeout and decodes the body as GBK. Lines are
		// joined with no separator, so lines "{" and "}" give "{}". Returns null if the URL is
		// malformed or any I/O step fails.
		InputStreamReader inputstream = null;
		BufferedReader bufferedreader = null;
		StringBuilder json = null;
		URL url = null;
		HttpURLConnection connection = null;
		try {
			url = new URL(urlPath);
			Log.i("info", "url ---> " + url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.connect();
			inputstream = new java.io.InputStreamReader(
					connection.getInputStream(), "gbk");
			bufferedreader = new BufferedReader(inputstream);
			String rd;
			json = new StringBuilder();
			while ((rd = bufferedreader.readLine()) != null) {
				json.append(rd);
			}
			connection.disconnect();
			bufferedreader.close();
			Log.i("info", "get json--->" + json.toString());
			return json.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 下载图片
	public static Bitmap loadRmoteImage(String urlPath) {
		// Reads the whole response into memory in 512-byte chunks and then decodes it with
		// BitmapFactory. Returns null on an I/O failure, and decodeByteArray itself returns null
		// when the bytes are not a decodable image.
		Bitmap result = null;
		URL url = null;
		HttpURLConnection connection = null;
		try {
			url = new URL(urlPath);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setDoInput(true);
			connection.connect();
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte data[] = new byte[512];
			int len;
			while ((len = is.read(data)) > 0) {
				out.write(data, 0, len);
			}
			byte buf[] = out.toByteArray();

			connection.disconnect();
			is.close();
			Log.i("info", "图片下载成功");
			result = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 此方法用于post请求
	public static String postDataByUrl(String url, List params) {
		// Posts params as a UTF-8 form to the full url given, with 15-second connect and socket
		// timeouts, and does not read the configured URL. It returns the body on status 200, or ""
		// for any other status or an encoding failure. A connect timeout or protocol error returns
		// timeout_ERR ("1"), and other I/O errors return server_ERR ("2").
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// Copies the raw list into a typed List<NameValuePair>, casting each element, for
		// UrlEncodedFormEntity.
		List<NameValuePair> pp = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.size(); i++) {
			pp.add((NameValuePair) params.get(i));
		}
		try {
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 15000);
			httpPost.setEntity(new UrlEncodedFormEntity(pp, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ConnectTimeoutException e) {
			result = timeout_ERR;
			e.printStackTrace();
			System.out.println("超时");
		} catch (UnsupportedEncodingException e) {
			result = "";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result = timeout_ERR;
			e.printStackTrace();

		} catch (IOException e) {
			result = server_ERR;
			e.printStackTrace();
		}
		System.out.println(result + "post-returnjson");

		return result;
	}
}
