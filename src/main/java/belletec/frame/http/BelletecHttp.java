/*
 * Wraps OkHttp in a blocking, chainable request object. Setters record the URL, timeouts,
 * charsets, parameters, body content, file and progress listeners. Then one send method (get,
 * post, postJson, postOctet, multipart or uploadOctet) builds a Request and hands it to execute.
 * execute builds a new client from the current settings, runs the call on the calling thread, and
 * stores either the read BelletecResponse or an error response, which response() returns
 * afterwards. Each send overwrites call and response, so read the result before sending again;
 * close cancels the last call and closes its response.
 */
package belletec.frame.http;

import android.util.Log;

import belletec.frame.http.async.BelletecHttpAsyncMode;
import belletec.frame.http.async.BelletecHttpSession;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * OKhttp3 的同步请求封装: 先设置参数, 再调 get/post/postJson/..., 最后 response() 取结果
 */
public class BelletecHttp implements BelletecHttpSession {
    public static final String TAG = "BelletecHttp";
    public static final String DEFAULT_CHARSETNAME = "UTF-8";
    public static final BelletecHttpAsyncMode DEFAULT_HTTP_MODE = BelletecHttpAsyncMode.GET;
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    public static BelletecHttp create() {
        return new BelletecHttp();
    }

    private String url = null;
    /**
     * Timeouts are in seconds and are applied to a new client on every execute, so a change
     * affects only later requests.
     */
    private int connectTimeout = 10, writeTimeout = 10, readTimeout = 30; // ---------- 秒 ----------
    private String requestCharsetName = DEFAULT_CHARSETNAME, responseCharsetName = DEFAULT_CHARSETNAME;
    /**
     * retryOnFail feeds OkHttp's retryOnConnectionFailure; postEncoded makes post() send form
     * values as given instead of URL-encoding them (keys are still encoded); useCert swaps in
     * PinTrustManager.
     */
    private boolean retryOnFail = true, postEncoded = false, useCert = false;
    /**
     * When set, each client gets a SessionCookieJar over this handler, so cookies carry across
     * requests that share it.
     */
    private CookieHandler session = null;
    /**
     * get appends these to the URL, post form-encodes them, and multipart sends File values as
     * file parts; post and multipart skip null values.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private String content = null;
    private File file = null;
    /**
     * When non-null, execute has the response body written to this path instead of being read as
     * text.
     */
    private String downloadPath = null;
    private BelletecProgress requestProgress = null, responseProgress = null;

    /**
     * The last call and its result; every request replaces both, and close and response() act on
     * them.
     */
    private Call call = null;
    private BelletecResponse response = null;

    public BelletecHttp url(String url) {
        this.url = url;
        return this;
    }

    public BelletecHttp connectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public BelletecHttp writeTimeout(int timeout) {
        this.writeTimeout = timeout;
        return this;
    }

    public BelletecHttp readTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public BelletecHttp requestCharsetName(String charsetName) {
        this.requestCharsetName = charsetName;
        return this;
    }

    public BelletecHttp responseCharsetName(String charsetName) {
        this.responseCharsetName = charsetName;
        return this;
    }

    public BelletecHttp retryOnFail(boolean retry) {
        this.retryOnFail = retry;
        return this;
    }

    public BelletecHttp postEncoded(boolean encoded) {
        this.postEncoded = encoded;
        return this;
    }

    /**
     * Fills the same session field as setSession.
     */
    public BelletecHttp cookieManager(CookieManager manager) {
        this.session = manager;
        return this;
    }

    @Override
    public void setSession(CookieHandler session) {
        this.session = session;
    }

    @Override
    public CookieHandler getSession() {
        return session;
    }

    /** 校验服务端证书公钥(SslCert.keys) */
    public BelletecHttp useCert(boolean useCert) {
        this.useCert = useCert;
        return this;
    }

    public BelletecHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BelletecHttp addAll(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public BelletecHttp set(Map<String, Object> params) {
        // The map itself is kept rather than copied, so later add or clear calls change the
        // caller's map.
        this.params = params;
        return this;
    }

    public BelletecHttp clear() {
        // Only the parameters are emptied; content, file, URL and the other settings stay as they
        // were.
        params.clear();
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public BelletecHttp content(String content) {
        this.content = content;
        return this;
    }

    public BelletecHttp file(File file) {
        this.file = file;
        return this;
    }

    /** 包体存入文件 */
    public BelletecHttp download(String path) {
        this.downloadPath = path;
        return this;
    }

    public BelletecHttp requestProgress(BelletecProgress progress) {
        this.requestProgress = progress;
        return this;
    }

    public BelletecHttp responseProgress(BelletecProgress progress) {
        this.responseProgress = progress;
        return this;
    }

    /** GET, 参数拼在URL后 */
    public BelletecHttp get() {
        // The query string is built from params; GET ignores content and file.
        return execute(new Request.Builder().url(BelletecUrl.with(url).addAll(params).url()).get());
    }

    /** 表单POST */
    public BelletecHttp post() {
        // Builds key=value pairs joined by &, e.g. {a: "x y", b: 2} in UTF-8 gives a=x+y&b=2; the
        // order follows HashMap iteration, so it is not fixed.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are dropped rather than sent as empty or as the text null.
                if (entry.getValue() == null) continue;
                String val = String.valueOf(entry.getValue());
                if (sb.length() > 0) sb.append("&");
                sb.append(URLEncoder.encode(entry.getKey(), requestCharsetName)).append("=")
                        .append(postEncoded ? val : URLEncoder.encode(val, requestCharsetName));
            }
        } catch (Exception e) {
            // An unsupported requestCharsetName makes URLEncoder throw; nothing is sent and the
            // error becomes the response.
            response = BelletecResponse.createError(BelletecResponse.ERR_EXCEPTION, "error : " + e.getMessage());
            return this;
        }
        // The content type names the same charset used for encoding, so the server can decode the
        // values.
        return post(MediaType.parse("application/x-www-form-urlencoded; charset=" + requestCharsetName), sb.toString(), null);
    }

    public BelletecHttp postJson() {
        return postJson((String) null);
    }

    public BelletecHttp postJson(String contentType) {
        // A null or empty type falls back to JSON in the request charset; the body is always the
        // content field, never the params.
        if (contentType == null || contentType.length() == 0)
            contentType = "application/json; charset=" + requestCharsetName;
        return post(MediaType.parse(contentType), content, null);
    }

    public BelletecHttp postJson(Map<String, String> headers) {
        // Extra headers are set with header(), so each one replaces any earlier value of the same
        // name.
        return post(MediaType.parse("application/json; charset=" + requestCharsetName), content, headers);
    }

    /** 单文件流(无文件时发content) */
    public BelletecHttp postOctet() {
        // A set file is streamed as the body; otherwise content is sent as bytes.
        if (file != null)
            return execute(new Request.Builder().url(url).post(progress(RequestBody.create(OCTET, file))));
        return post(OCTET, content, null);
    }

    /** 多文件表单, File参数作文件部分 */
    public BelletecHttp multipart() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File f = (File) value;
                builder.addFormDataPart(entry.getKey(), f.getName(), RequestBody.create(OCTET, f));
            } else if (value != null) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        if (file != null) builder.addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file));
        // With no params and no file, the content (or "" when null) goes in one part named
        // content, since OkHttp will not build a multipart body with no parts.
        if (params.isEmpty() && file == null) builder.addFormDataPart("content", content == null ? "" : content);
        return execute(new Request.Builder().url(url).post(progress(builder.build())));
    }

    /** 文件流上传, 文件名放在请求头 */
    public BelletecHttp uploadOctet() {
        // Without a file this behaves exactly like postOctet and sends content.
        if (file == null) return postOctet();
        // The file name is carried in a Content-Disposition header, with the file itself as the
        // raw body.
        return execute(new Request.Builder().url(url)
                .header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"")
                .post(progress(RequestBody.create(OCTET, file))));
    }

    /** 结果, 不为null */
    public BelletecResponse response() {
        // With no request made yet, a fixed ERR_UNKNOW error is stored and returned, so callers
        // never get null.
        if (response == null)
            response = BelletecResponse.createError(BelletecResponse.ERR_UNKNOW, "error : no request");
        return response;
    }

    public void close() {
        // Cancelling first lets an execute still blocked on another thread stop before the stored
        // response is closed.
        if (call != null) call.cancel();
        if (response != null) response.close();
    }

    /**
     * Shared by the form, JSON and octet paths: it copies the headers, encodes the string body
     * (null as empty) and sends it as a POST.
     */
    private BelletecHttp post(MediaType type, String body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet())
                builder.header(entry.getKey(), entry.getValue());
        byte[] bytes;
        try {
            // If the charset name is unsupported, the body falls back to the platform default
            // encoding instead of failing.
            bytes = (body == null ? "" : body).getBytes(requestCharsetName);
        } catch (Exception e) {
            bytes = (body == null ? "" : body).getBytes();
        }
        return execute(builder.post(progress(RequestBody.create(type, bytes))));
    }

    /**
     * Every send path ends here; all exceptions become error responses, so it never throws and
     * always returns this for chaining.
     */
    private BelletecHttp execute(Request.Builder builder) {
        Log.d(TAG, "request url : " + url);
        try {
            // A fresh client is built for each request, so an SSL setup failure in client() lands
            // in the generic Exception branch.
            call = client().newCall(builder.build());
            Response res = call.execute();
            response = BelletecResponse.create(res, responseCharsetName);
            // The body is read inside the try, so a failure while reading or saving also becomes
            // an error response.
            if (downloadPath != null) response.read(downloadPath, responseProgress);
            else response.read(responseProgress);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it must be caught first to be reported
            // as ERR_TIMEOUT rather than ERR_NETWORK.
            response = BelletecResponse.createError(BelletecResponse.ERR_TIMEOUT, "error : timeout");
        } catch (IOException e) {
            response = BelletecResponse.createError(BelletecResponse.ERR_NETWORK, "error : " + e.getMessage());
        } catch (Exception e) {
            response = BelletecResponse.createError(BelletecResponse.ERR_EXCEPTION, "error : " + e.getMessage());
        }
        return this;
    }

    private OkHttpClient client() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnFail);
        if (session != null) builder.cookieJar(new SessionCookieJar(session));
        // A TLS context whose only trust manager is PinTrustManager; the same manager is given to
        // OkHttp alongside the socket factory.
        if (useCert) {
            X509TrustManager trust = new PinTrustManager();
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trust}, new SecureRandom());
            builder.sslSocketFactory(ssl.getSocketFactory(), trust);
        }
        return builder.build();
    }

    private RequestBody progress(final RequestBody body) {
        // Without a request listener the body is sent unchanged; otherwise it is wrapped so each
        // chunk written reports the cumulative byte count.
        if (requestProgress == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Length is read once; an unknown length of -1 keeps the percentage at 0, and 250
                // of 1000 bytes reports 25.
                final long length = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    long total = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Bytes are counted only after the downstream write returns, so the
                        // reported total never runs ahead of what was sent.
                        super.write(source, byteCount);
                        total += byteCount;
                        requestProgress.progress(total, length, length > 0 ? (int) (total * 100 / length) : 0);
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                // Flushing pushes the last buffered bytes through the counting sink, so the final
                // call reports the full length.
                buffered.flush();
            }
        };
    }

    /** 只信任公钥在 SslCert.keys 中的证书 */
    private static class PinTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Client certificates are always rejected.
            throw new CertificateException("client certificate not accepted");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only the leaf certificate chain[0] is examined: its encoded public key is
            // hex-encoded and compared case-insensitively with each entry of SslCert.keys. A match
            // accepts the chain; no match, or an empty or null chain, throws.
            if (chain != null && chain.length > 0) {
                StringBuilder hex = new StringBuilder();
                // Each byte becomes two lowercase hex digits, e.g. bytes 0x0A 0xFF become 0aff.
                for (byte b : chain[0].getPublicKey().getEncoded()) hex.append(String.format("%02x", b & 0xff));
                for (String key : SslCert.keys)
                    if (key.equalsIgnoreCase(hex.toString())) return;
            }
            throw new CertificateException("server certificate not pinned");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /** java.net.CookieHandler 作 OKhttp3 的 CookieJar */
    private static class SessionCookieJar implements CookieJar {
        /**
         * Bridges a java.net.CookieHandler to OkHttp's CookieJar by converting cookies to and from
         * header maps.
         */
        private final CookieHandler handler;

        SessionCookieJar(CookieHandler handler) {
            this.handler = handler;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<String> values = new ArrayList<String>();
            // OkHttp cookies are turned back into Set-Cookie header strings so the handler can
            // parse and store them for the URL.
            for (Cookie cookie : cookies) values.add(cookie.toString());
            try {
                handler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
            } catch (IOException e) {
                // A storage failure is only logged; the response still goes on.
                Log.e(TAG, "cookie save : " + e.getMessage());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<Cookie>();
            try {
                // The handler returns request headers for the URL, and only the Cookie entries
                // among them are used.
                Map<String, List<String>> headers = handler.get(url.uri(), new HashMap<String, List<String>>());
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (!"Cookie".equalsIgnoreCase(entry.getKey())) continue;
                    for (String header : entry.getValue())
                        for (String pair : header.split(";")) {
                            Cookie cookie = Cookie.parse(url, pair.trim());
                            if (cookie != null) cookies.add(cookie);
                        }
                }
            } catch (IOException e) {
                Log.e(TAG, "cookie load : " + e.getMessage());
            }
            return cookies;
        }
    }
}
