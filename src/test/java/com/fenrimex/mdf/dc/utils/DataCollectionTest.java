/*
 * Robolectric tests that drive the data-collection utilities against a local HTTP server on a free
 * loopback port. setUp starts the server, builds an activity, initialises DataCollectionUtils with
 * it and points ConfigUtil at the server's port. Every request the handler receives is stored as
 * its path and body in a queue shared with the test thread, and is answered with a fixed JSON
 * success reply. The tests trigger sends and then pump the main looper while polling that queue,
 * because answers come back as Handler messages on the main looper. tearDown stops the server
 * after each test.
 */
package com.fenrimex.mdf.dc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrimex.mdf.dc.config.ConfigUtil;
import com.fenrimex.mdf.dc.netTask.CpicNetHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread; each entry is {request
     * path, raw body}, and the blocking poll with a timeout lets the tests wait without busy
     * loops.
     */
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<String[]>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress; backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under this prefix are captured; a request to any other path gets the server's
        // own 404 and never reaches the queue.
        server.createContext("/maic/user_behavior/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) body.write(b, 0, n);
                // ISO-8859-1 maps every byte to one char, so even a multipart body carrying zip
                // bytes becomes a searchable string without decoding errors.
                requests.add(new String[] { ex.getRequestURI().getPath(), body.toString("ISO-8859-1") });
                // The tests later expect this reply's "result" value "200" in the parsed result
                // list.
                byte[] reply = "{\"result\":\"200\",\"data\":\"ok\"}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server URL is set after initialisation and before any send, so every send in the
        // tests goes to this server.
        DataCollectionUtils.initDataCollection(activity);
        ConfigUtil.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** runs the main looper until the background send is answered */
    private String[] awaitRequest() throws InterruptedException {
        // Up to 100 rounds, each running pending main-looper tasks and then waiting up to 50 ms,
        // gives about five seconds; returns null if nothing arrives.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String[] r = requests.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void userActionIsPostedToTheCollectServerAndAnswered() throws Exception {
        // One-element array so the anonymous Handler can store the message it receives.
        final Message[] result = new Message[1];
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the delivered Message once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        };
        DataCollectionUtils.sendUserActionInfo("YYBB", "app1,open", resultHandler);

        String[] request = awaitRequest();
        assertNotNull("nothing reached the collect server", request);
        assertEquals("/maic/user_behavior/add.htm", request[0]);
        // The body is a URL-encoded form; decoding it lets encoded characters such as the comma in
        // "app1,open" be compared as plain text.
        String form = URLDecoder.decode(request[1], "UTF-8");
        assertTrue(form, form.contains("requestType=YYBB"));
        assertTrue(form, form.contains("content=app1,open"));
        assertTrue(form, form.contains("encryptionType=0"));

        // The reply reaches the handler only after the server has answered, so the looper is
        // pumped again, up to 100 times with 20 ms sleeps.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result[0]);
        // what 100 marks the answer; obj is a List whose first Map holds the parsed server reply.
        assertEquals(100, result[0].what);
        assertEquals("200", ((Map) ((List) result[0].obj).get(0)).get("result"));
    }

    @Test
    public void userActionSwitchOffSendsNothing() throws Exception {
        // The switch is shared state, so it is turned back on in finally to keep the other tests
        // unaffected.
        DataCollectionUtils.setUserActionSwitch(false);
        try {
            DataCollectionUtils.sendUserActionInfo("YYBB", "app1,open", null);
            assertEquals(null, awaitRequestBriefly());
        } finally {
            DataCollectionUtils.setUserActionSwitch(true);
        }
    }

    private String[] awaitRequestBriefly() throws InterruptedException {
        // One looper pass and a 300 ms wait, enough to show that no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        return requests.poll(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void oversizeCrashLogIsZippedUploadedAndRemoved() throws Exception {
        File dir = new File(DataCollectionUtils.getAppCatchLogFilePath());
        dir.mkdirs();
        File log = new File(dir, "CatchLog_F1_pkg_F2_2026_01_02_F3_10_11_12.log");
        FileWriter w = new FileWriter(log);
        // Each line is 21 characters, so limit/20 + 10 lines always exceed the zip size limit;
        // with a limit of 1000, 60 lines give 1260 bytes.
        for (int i = 0; i < new ConfigUtil().getZipSizeLimit() / 20 + 10; i++) w.write("java.lang.Error at x\n");
        w.close();

        int[] code = new int[1];
        // Called directly on the test thread; the result list is returned here and code is an
        // out-parameter.
        List result = CpicNetHandler.cpicSendCatchLog("3", "app", "", "", "2026-01-02 10:11:12", "sn", "model",
                "android", "", log.getPath(), code, null, false);

        String[] request = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("/maic/user_behavior/upload.htm", request[0]);
        // The multipart filename ends in ".zip", showing that the compressed copy was uploaded
        // rather than the log itself.
        assertTrue(request[1].contains("filename=\"" + log.getName() + ".zip\""));
        assertEquals("200", ((Map) result.get(0)).get("result"));
        // After a successful upload both the log and its zip are gone.
        assertFalse(log.exists());
        assertFalse(new File(log.getPath() + ".zip").exists());
    }

    @Test
    public void debugLogIsWrittenUnderThePackageAndDay() throws Exception {
        DataCollectionUtils.cpicLog("login", "main", "user signed in");
        File[] files = new File(DataCollectionUtils.getAppDebugLogFilePath()).listFiles();
        // Expects exactly one file, named with the package between the F1 and F2 markers.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().contains("_F1_" + activity.getPackageName() + "_F2_"));
    }
}
