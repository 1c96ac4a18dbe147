/*
 * Runs BelletecHttpTask against a loopback server that replies "echo:" followed by the request
 * body. A Recorder callback logs event names in order and keeps the final callback's arguments.
 * Delivery needs the main looper to run, so await sleeps and idles the Robolectric main looper
 * until "callback" appears or about five seconds pass. One test checks the pre, post, callback
 * order, the response fields and the session pass-through. The other checks the network-error path
 * against a closed port.
 */
package belletec.frame.http.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import belletec.frame.http.BelletecResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BelletecHttpTaskTest {
    private HttpServer server;
    private String base;

    /**
     * Records "pre", "post" and "callback" in call order. It keeps only the last callback's code,
     * message, serialized body and file.
     */
    static class Recorder extends BelletecHttpAsyncCallback {
        final List<String> events = new ArrayList<>();
        int code;
        String message, serialize;
        File file;

        @Override
        public void onPreHttp() {
            events.add("pre");
        }

        @Override
        public void onPostHttp() {
            events.add("post");
        }

        @Override
        public void onCallback(int code, String message, String serialize, File file) {
            events.add("callback");
            this.code = code;
            this.message = message;
            this.serialize = serialize;
            this.file = file;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The "\\A" delimiter makes the scanner return the whole body as one token. An
                // empty body has no token, so "" is echoed.
                java.util.Scanner s = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                byte[] bytes = ("echo:" + (s.hasNext() ? s.next() : "")).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // Polls up to 500 times at 10 ms, idling the main looper each round so queued callbacks
        // run. It returns quietly on timeout and leaves the failure to the assertions.
        for (int i = 0; i < 500 && !recorder.events.contains("callback"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void jsonTaskCallsBackWithResponse() throws Exception {
        Recorder recorder = new Recorder();
        CookieManager session = new CookieManager();
        // JSON mode posts the content as the body, so the server echoes {"m":1} back.
        BelletecHttpTask task = BelletecHttpTask.create(BelletecHttpAsyncMode.JSON).url(base + "/rpc")
                .content("{\"m\":1}").cookieManager(session).setCallback(recorder);
        task.execute();
        await(recorder);
        assertEquals("[pre, post, callback]", recorder.events.toString());
        assertEquals(200, recorder.code);
        // A 200 reply is expected to carry the message "OK".
        assertEquals("OK", recorder.message);
        assertEquals("echo:{\"m\":1}", recorder.serialize);
        // No download target was set, so no file is passed back.
        assertNull(recorder.file);
        // getSession returns the same CookieManager given to the task.
        assertSame(session, recorder.getSession());
    }

    @Test
    public void unreachableServerCallsBackWithNetworkError() throws Exception {
        // Binds and then closes a socket to get a port with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder recorder = new Recorder();
        BelletecHttpTask task = BelletecHttpTask.create().url("http://127.0.0.1:" + closedPort + "/")
                .retryOnFail(false).setCallback(recorder);
        task.execute();
        await(recorder);
        assertEquals(BelletecResponse.ERR_NETWORK, recorder.code);
        // On a network failure the message is expected to begin with "error", and no serialized
        // body is passed.
        assertTrue(recorder.message.startsWith("error"));
        assertNull(recorder.serialize);
    }
}
