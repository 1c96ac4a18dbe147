/*
 * Starts a loopback HTTP server for each test. Its handler echoes the method, raw query,
 * Content-Type, X-Token, Cookie and body, joined by "|". Special paths give a 500 failure, a 2.5
 * second delay, and a login reply that sets a session cookie. Each test builds a request through
 * the fluent BelletecHttp builder and checks the echoed fields. The field order in Echo must
 * therefore match the split indices used in the tests. The tests cover GET and POST encoding, JSON
 * and custom content types, multipart upload, download with progress, error codes and cookie
 * sessions.
 */
package belletec.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BelletecHttpTest {
    private HttpServer server;
    private String base;

    /** 回显: 方法 查询串 Content-Type X-Token Cookie 包体 */
    static class Echo implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws java.io.IOException {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            // Dispatches on the exact path only, so any other path, including "/echo", falls
            // through to the echo reply.
            if (path.equals("/fail")) {
                reply(ex, 500, "boom");
            } else if (path.equals("/slow")) {
                try {
                    // The delay must be longer than the read timeout in errorsGiveCodesNotNull, so
                    // the client gives up first. An interrupt is swallowed and the late reply is
                    // still sent.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                }
                reply(ex, 200, "late");
            } else if (path.equals("/login")) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc123; Path=/");
                reply(ex, 200, "ok");
            } else {
                // A missing header or query prints as "null" through string concatenation, and the
                // tests compare against that literal text.
                reply(ex, 200, ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
                        + ex.getRequestHeaders().getFirst("Content-Type") + "|" + ex.getRequestHeaders().getFirst("X-Token")
                        + "|" + ex.getRequestHeaders().getFirst("Cookie") + "|" + new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Drains the stream to its end in 4 KB chunks. An empty body yields an empty array.
     */
    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Sends the exact length as a fixed Content-Length. An empty text would pass 0, which this
        // server API treats as a chunked response.
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port. That port is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new Echo());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAndPostSendParamsAndReadContent() {
        BelletecResponse get = BelletecHttp.create().url(base + "/echo").add("q", "a b").get().response();
        assertTrue(get.success());
        assertEquals(200, get.code());
        // The space in "a b" arrives form-encoded as "+".
        assertTrue(get.content().startsWith("GET|q=a+b|"));

        BelletecResponse post = BelletecHttp.create().url(base + "/echo").add("name", "张三&1").post().response();
        // A limit of -1 keeps trailing empty fields, so the indices stay fixed even when a field
        // is empty.
        String[] parts = post.content().split("\\|", -1);
        assertEquals("POST", parts[0]);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", parts[2]);
        // The value is percent-encoded from its UTF-8 bytes, and the "&" inside it becomes %26 so
        // it cannot split the form field.
        assertEquals("name=%E5%BC%A0%E4%B8%89%261", parts[5]);
    }

    @Test
    public void postJsonWithHeadersAndContentType() {
        BelletecResponse res = BelletecHttp.create().url(base + "/echo").content("{\"id\":1}")
                .postJson(Collections.singletonMap("X-Token", "t1")).response();
        // The map overload adds the X-Token header and sets a JSON content type with UTF-8
        // charset. No query is sent, so field two is "null".
        assertEquals("POST|null|application/json; charset=UTF-8|t1|null|{\"id\":1}", res.content());

        // The String overload sets the content type itself, here text/plain.
        res = BelletecHttp.create().url(base + "/echo").content("a=1").postJson("text/plain").response();
        assertTrue(res.content().startsWith("POST|null|text/plain"));
    }

    @Test
    public void multipartSendsFileAndDownloadWritesFile() throws Exception {
        File up = File.createTempFile("upfile", ".jpg");
        FileOutputStream fos = new FileOutputStream(up);
        fos.write("IMAGEDATA".getBytes(StandardCharsets.UTF_8));
        fos.close();
        // A File added under a name becomes a multipart part whose filename is the file's own
        // name. The echo returns the raw multipart body, which the asserts search.
        String content = BelletecHttp.create().url(base + "/echo").add("upfile", up).multipart().response().content();
        assertTrue(content.contains("multipart/form-data"));
        assertTrue(content.contains("name=\"upfile\"; filename=\"" + up.getName() + "\""));
        assertTrue(content.contains("IMAGEDATA"));

        File target = new File(up.getParent(), "down-" + up.getName());
        final AtomicInteger last = new AtomicInteger(-1);
        // Downloads the echo of a GET with query k=v into target and records the last progress
        // value reported.
        BelletecResponse res = BelletecHttp.create().url(base + "/echo").add("k", "v").download(target.getPath())
                .responseProgress(new BelletecProgress() {
                    @Override
                    public void progress(long progress, long length, int value) {
                        last.set(value);
                    }
                }).get().response();
        assertEquals(target.getPath(), res.file().getPath());
        assertEquals("GET|k=v|null|null|null|", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertEquals(100, last.get());
        // The test expects no leftover target + ".temp" file once the download finishes.
        assertFalse(new File(target.getPath() + ".temp").exists());
    }

    @Test
    public void errorsGiveCodesNotNull() throws Exception {
        BelletecResponse fail = BelletecHttp.create().url(base + "/fail").get().response();
        assertFalse(fail.success());
        // A 500 reply is reported as ERR_SERVER, not as the raw status.
        assertEquals(BelletecResponse.ERR_SERVER, fail.code());

        // Binds and then closes a socket to get a port with nothing listening, so the connection
        // is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // With retryOnFail(false) the refusal is reported once as ERR_NETWORK.
        BelletecResponse refused = BelletecHttp.create().url("http://127.0.0.1:" + closedPort + "/x").retryOnFail(false).get().response();
        assertEquals(BelletecResponse.ERR_NETWORK, refused.code());

        // readTimeout(1) is well under the handler's 2.5 second sleep, so the result is
        // ERR_TIMEOUT.
        BelletecResponse slow = BelletecHttp.create().url(base + "/slow").readTimeout(1).get().response();
        assertEquals(BelletecResponse.ERR_TIMEOUT, slow.code());

        // With no URL set, response() still returns an object, with code ERR_UNKNOW.
        assertEquals(BelletecResponse.ERR_UNKNOW, BelletecHttp.create().response().code());
    }

    @Test
    public void sessionKeepsCookiesAcrossRequests() {
        CookieManager session = new CookieManager();
        // The login reply stores JSESSIONID=abc123 in this CookieManager.
        BelletecHttp.create().url(base + "/login").cookieManager(session).get();
        BelletecHttp http = BelletecHttp.create();
        // setSession makes this builder send the stored cookie. A fresh builder without a session
        // sends none, so field four reads "null".
        http.setSession(session);
        String content = http.url(base + "/echo").get().response().content();
        assertEquals("JSESSIONID=abc123", content.split("\\|", -1)[4]);
        assertEquals("null", BelletecHttp.create().url(base + "/echo").get().response().content().split("\\|", -1)[4]);
    }
}
