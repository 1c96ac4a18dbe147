/*
 * Tests two OCR plugins, MOcr and OnlineOcr, against a local HttpServer whose /ocr handler records
 * each request's Content-Type and body and answers with one fixed JSON reply. setUp starts the
 * server, sets the plugin folders with Plugins.initPath and builds the Cordova host. MOcr is
 * checked for a multipart upload of a named file from the image folder, an upload of a base64
 * image, and refusal of escaping or missing names. OnlineOcr is checked for one JSON post per
 * image and for an empty URL.
 */
package belletec.plugins.m.cordova.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.CordovaTestHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrPluginsTest {
    private HttpServer server;
    /**
     * These lists are filled on the server's thread and read by the test thread, so writes lock
     * bodies; each test gets fresh lists, so index 0 is that test's first request.
     */
    private final List<String> types = new ArrayList<String>();
    private final List<String> bodies = new ArrayList<String>();
    private String url;
    private CordovaTestHost host;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ocr", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                synchronized (bodies) {
                    types.add(exchange.getRequestHeaders().getFirst("Content-Type"));
                    bodies.add(body.toString("UTF-8"));
                }
                byte[] reply = "{\"name\":\"张三\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // The URL uses the port the OS assigned after start.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ocr";
        Plugins.initPath(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes a 4x4 JPEG, creating parent folders first so paths under a batch subfolder work.
     */
    private static void writeJpg(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    @Test
    public void mOcrUploadsTheImageAsUpfileAndReturnsTheReply() throws Exception {
        writeJpg(new File(Plugins.getImagePath() + "card.jpg"));

        // Arguments: url, mode 0 with a file name relative to the image folder, and that name.
        host.exec("MOcr", "ocr", "MOcr1", new JSONArray().put(url).put(0).put("card.jpg").toString());
        PluginResult result = host.await("MOcr1", 10000);

        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject json = new JSONObject(result.getMessage());
        assertEquals(200, json.getInt("code"));
        assertEquals("{\"name\":\"张三\"}", json.getString("content"));
        // The image travels as a multipart part named upfile that keeps its own file name.
        assertTrue(types.get(0).startsWith("multipart/form-data"));
        assertTrue(bodies.get(0).contains("name=\"upfile\"; filename=\"card.jpg\""));
    }

    @Test
    public void mOcrBase64ModeUploadsTheCachedOcrJpg() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpg);
        String base64 = Base64.encodeToString(jpg.toByteArray(), Base64.NO_WRAP);

        // Mode 1 passes the image data itself as base64 without line breaks; the upload then names
        // the part ocr.jpg.
        host.exec("MOcr", "ocr", "MOcr2", new JSONArray().put(url).put(1).put(base64).toString());
        PluginResult result = host.await("MOcr2", 10000);

        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertTrue(bodies.get(0).contains("name=\"upfile\"; filename=\"ocr.jpg\""));
    }

    @Test
    public void mOcrRefusesPathsOutsideTheImageFolderAndMissingFiles() throws Exception {
        // Neither call is awaited: the test reads host.results straight after, so these refusals
        // must already be recorded when exec returns.
        host.exec("MOcr", "ocr", "MOcr3", new JSONArray().put(url).put(0).put("../secret.jpg").toString());
        host.exec("MOcr", "ocr", "MOcr4", new JSONArray().put(url).put(0).put("none.jpg").toString());

        assertEquals("invalid file name", host.results.get("MOcr3").getStrMessage());
        assertEquals("file is not exists", host.results.get("MOcr4").getStrMessage());
        // No request reached the server: a name climbing out with ../ and a name with no file are
        // both refused before any upload.
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void onlineOcrPostsEachImageAsJsonAndCollectsTheReplies() throws Exception {
        // OnlineOcr reads each image from the rm image folder under the batch folder, B001 here,
        // as filename plus .jpg.
        writeJpg(new File(Plugins.getRmImagePath() + "B001/front.jpg"));
        JSONArray files = new JSONArray().put(new JSONObject().put("filename", "front").put("objectType", "idcard"));

        // Arguments: url, app id, batch folder, and the array of filename/objectType entries.
        host.exec("OnlineOcr", "ocr", "OnlineOcr1",
                new JSONArray().put(url).put("app1").put("B001").put(files).toString());
        PluginResult result = host.await("OnlineOcr1", 10000);

        // The image is posted as JSON with appId, objectType and a non-empty objectContent.
        JSONObject sent = new JSONObject(bodies.get(0));
        assertTrue(types.get(0).startsWith("application/json"));
        assertEquals("app1", sent.getString("appId"));
        assertEquals("idcard", sent.getString("objectType"));
        assertTrue(sent.getString("objectContent").length() > 0);
        // The reply is a JSON array with one object per entry, pairing the filename with the raw
        // server response.
        JSONObject reply = new JSONArray(result.getStrMessage()).getJSONObject(0);
        assertEquals("front", reply.getString("filename"));
        assertEquals("{\"name\":\"张三\"}", reply.getString("response"));
    }

    @Test
    public void onlineOcrWithoutUrlSendsAnError() throws Exception {
        // An empty URL is refused with ERROR at once, again read without waiting.
        host.exec("OnlineOcr", "ocr", "OnlineOcr2", new JSONArray().put("").put("app1").put("B001").put(new JSONArray()).toString());

        assertEquals(PluginResult.Status.ERROR.ordinal(), host.results.get("OnlineOcr2").getStatus());
        assertEquals("url is empty", host.results.get("OnlineOcr2").getStrMessage());
    }
}
