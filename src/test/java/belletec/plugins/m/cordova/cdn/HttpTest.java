/*
 * Exercises the Http plugin's post action against a local JDK HttpServer whose /echo handler
 * replies with the request's Content-Type, a pipe and the body. Each test builds a params object
 * with callbackkey, url, data and an optional xhrFields.contentType, and passes it as one
 * JSON-string argument. It then waits for the result and checks the status and the callbackkey
 * echoed back. The cases are a default JSON post, a form-encoded post, and a form post of non-JSON
 * data followed by a default post. Two more are a non-HTTP URL and a path the server does not
 * handle.
 */
package belletec.plugins.m.cordova.cdn;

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
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private CordovaTestHost host;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        // Port 0 lets the OS pick a free port; base is built from the real port after start, so
        // tests never depend on a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the content type and body it received
        server.createContext("/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                // The type|body format lets one string check both header and payload, e.g.
                // application/json; charset=UTF-8|{}.
                byte[] reply = (ex.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8")).getBytes("UTF-8");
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
        // Stopping with no delay frees the port before the next test's setUp.
        server.stop(0);
    }

    /**
     * The plugin takes a single argument, the params object as a JSON string, hence
     * JSONObject.quote. Status is compared by ordinal because getStatus returns an int, and
     * replies of both outcomes are JSON objects.
     */
    private JSONObject post(String id, JSONObject params, PluginResult.Status status) throws Exception {
        host.exec("Http", "post", id, "[" + JSONObject.quote(params.toString()) + "]");
        PluginResult result = host.await(id, 5000);
        assertEquals(status.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    @Test
    public void postsJsonAndHandsBackTheReplyUnderItsKey() throws Exception {
        // With no xhrFields the data text is sent as-is with a JSON content type, and the echo
        // comes back under data.
        JSONObject reply = post("h1", new JSONObject().put("callbackkey", "k1").put("url", base + "/echo")
                .put("data", "{\"policy\":\"P01\"}"), PluginResult.Status.OK);

        assertEquals("k1", reply.getString("callbackkey"));
        assertEquals("application/json; charset=UTF-8|{\"policy\":\"P01\"}", reply.getString("data"));
    }

    @Test
    public void formContentTypePostsTheDataAsForm() throws Exception {
        JSONObject reply = post("h2", new JSONObject().put("callbackkey", "k2").put("url", base + "/echo")
                .put("data", "{\"policy\":\"P 01\"}")
                .put("xhrFields", new JSONObject().put("contentType", "application/x-www-form-urlencoded")),
                PluginResult.Status.OK);

        // Form mode turns the JSON data into key=value pairs with URL encoding, so the space in "P
        // 01" becomes +.
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8|policy=P+01", reply.getString("data"));
    }

    @Test
    public void formPostOfPlainTextFailsWithItsKeyAndTheNextPostIsJsonAgain() throws Exception {
        // Form mode expects JSON data; plain key=value text is reported as an ERROR that still
        // carries k5.
        JSONObject plain = post("h5", new JSONObject().put("callbackkey", "k5").put("url", base + "/echo")
                .put("data", "policy=P01")
                .put("xhrFields", new JSONObject().put("contentType", "application/x-www-form-urlencoded")),
                PluginResult.Status.ERROR);
        // This post omits xhrFields and must be JSON again, showing that the form setting from the
        // failed call does not carry over.
        JSONObject next = post("h6", new JSONObject().put("callbackkey", "k6").put("url", base + "/echo")
                .put("data", "{}"), PluginResult.Status.OK);

        assertEquals("k5", plain.getString("callbackkey"));
        assertEquals("Json Toker error!", plain.getString("error"));
        assertEquals("application/json; charset=UTF-8|{}", next.getString("data"));
    }

    @Test
    public void failuresComeBackAsErrorsWithTheKey() throws Exception {
        // The ftp scheme is refused before any request, so no data is given.
        JSONObject notHttp = post("h3", new JSONObject().put("callbackkey", "k3").put("url", "ftp://x"),
                PluginResult.Status.ERROR);
        // /none has no handler on the server; the plugin reports the failed connection with the
        // key and the httpcode shown in the assertion below.
        JSONObject missing = post("h4", new JSONObject().put("callbackkey", "k4").put("url", base + "/none")
                .put("data", "{}"), PluginResult.Status.ERROR);

        assertEquals("url is not http or https", notHttp.getString("error"));
        assertEquals("k4", missing.getString("callbackkey"));
        assertEquals("connect fail , httpcode : -2", missing.getString("error"));
    }
}
