/*
 * Tests the MConnection plugin's connection action against a local HttpServer whose /conn handler
 * replies with the request method, a space and the body. Arguments are passed positionally as a
 * JSON array: url, mode, data, three numbers and a final flag. On success the reply is a JSON
 * object with code and content; a refusal is a quoted reason string. The tests cover GET and POST
 * with lower- and upper-case mode, plus three kinds of bad input.
 */
package belletec.plugins.m.cordova.connection;

import static org.junit.Assert.assertEquals;

import belletec.plugins.m.cordova.CordovaTestHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MConnectionTest {
    private CordovaTestHost host;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        // Port 0 picks a free port; base takes the actual port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the method and the body it received
        server.createContext("/conn", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                byte[] reply = (ex.getRequestMethod() + " " + body.toString("UTF-8")).getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private PluginResult connect(String id, Object... args) throws Exception {
        // The varargs become one JSON array, so numbers stay numbers and strings stay strings in
        // each position; the wait is at most 5000 ms.
        host.exec("MConnection", "connection", id, new JSONArray(java.util.Arrays.asList(args)).toString());
        return host.await(id, 5000);
    }

    @Test
    public void getAndPostReturnCodeMessageAndContent() throws Exception {
        // Lower-case "get" is accepted; with no body the echo is "GET " with a trailing space.
        PluginResult get = connect("c1", base + "/conn", "get", "", 5, 5, 5, "1");
        // The POST data is JSON, yet the server receives no=7, so the plugin sends it
        // form-encoded.
        PluginResult post = connect("c2", base + "/conn", "POST", "{\"no\":\"7\"}", 5, 5, 5, "1");

        JSONObject got = new JSONObject(get.getMessage());
        assertEquals(200, got.getInt("code"));
        assertEquals("GET ", got.getString("content"));
        assertEquals("POST no=7", new JSONObject(post.getMessage()).getString("content"));
    }

    @Test
    public void badRequestsAreRefusedWithTheirReason() throws Exception {
        // Each refusal is a quoted string: a non-HTTP scheme, POST data that is not JSON, and a
        // mode other than GET or POST.
        assertEquals("\"url is not http or https\"", connect("c3", "ftp://x", "GET", "", 0, 0, 0, "1").getMessage());
        assertEquals("\"data is wrong\"", connect("c4", base + "/conn", "POST", "not json", 0, 0, 0, "1").getMessage());
        assertEquals("\"mode is not GET or POST\"", connect("c5", base + "/conn", "PUT", "", 0, 0, 0, "1").getMessage());
    }
}
