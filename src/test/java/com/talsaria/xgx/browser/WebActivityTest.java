/*
 * Robolectric tests for WebActivity and its "cpic" JavaScript bridge, run with the UiThreadWebView
 * shadow so that a loadUrl off the main thread throws. A local loopback HTTP server stores each
 * request as path, newline, body in received, and answers .mp3 paths with fixed bytes and any
 * other path with a JSON status. Tests launch the activity with a jhs_url extra, call bridge
 * methods directly and use runUntil to pump the main looper while background work finishes. Some
 * tests point static EnvConfig fields at the server; the PDF test puts its field back in finally.
 */
package com.talsaria.xgx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.service.AudioService;
import com.talsaria.xgx.sxtbweb.mam.DataStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UiThreadWebView.class)
public class WebActivityTest {

    /**
     * The extra holds appstoreRequestUrl (session params, a url and the user name) plus a data
     * object that the start-page test expects stored as the product.
     */
    private static final String JHS_URL = "{\"appstoreRequestUrl\":{\"params\":{\"sessionToken\":\"t1\","
            + "\"sessionRandom\":\"r1\",\"userid\":\"u1\",\"devicesn\":\"d1\",\"businessparams\":\"\"},"
            + "\"url\":\"http://127.0.0.1/x\",\"userName\":\"alice\"},\"data\":{\"planCode\":\"P01\"}}";

    private HttpServer server;
    private String base;
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) body.write(b, 0, n);
                // Path and body are joined by a newline, so tests can check the path with
                // startsWith and search the body with contains.
                received.add(ex.getRequestURI().getPath() + "\n" + body.toString("ISO-8859-1"));
                // .mp3 paths get raw bytes for the download test; any other path gets
                // {"status":"true"}.
                byte[] reply = ex.getRequestURI().getPath().endsWith(".mp3")
                        ? "ID3-audio-bytes".getBytes("UTF-8") : "{\"status\":\"true\"}".getBytes("UTF-8");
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

    private WebActivity launch() {
        Intent intent = new Intent().putExtra("jhs_url", JHS_URL);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private JSObject cpic(WebActivity activity) {
        // The bridge object the activity registered on its WebView under the name "cpic".
        return (JSObject) shadowOf((WebView) activity.findViewById(R.id.web)).getJavascriptInterface("cpic");
    }

    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of one looper pass and a 20 ms sleep, about four seconds; on timeout it
        // just returns, so the callers assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String message(android.app.Dialog dialog) {
        // Null for a dialog that is not an AlertDialog; a null message becomes the string "null".
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }

    @Test
    public void jhsUrlOpensTheStartPageInTheAppstoreFlow() throws Exception {
        // Only create() is run, so the asserts see what onCreate alone loaded and stored.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("jhs_url", JHS_URL)).create().get();

        assertEquals(EnvConfig.URL, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(EnvConfig.URL.startsWith("http://127.0.0.1:"));
        DataStorage storage = DataStorage.create(activity);
        assertEquals("appstoreFlowFlag", storage.get("flow_flag"));
        assertEquals("alice", storage.get("username"));
        assertEquals("{\"planCode\":\"P01\"}", storage.get("jhs_product"));
        // the page reads the signed request back through the bridge
        JSONObject request = new JSONObject(cpic(activity).getRequestUrl());
        assertEquals("t1", request.getJSONObject("params").getString("sessionToken"));
    }

    @Test
    public void linksOfTheSiteLoadInThePageAndOutsideLinksOpenInTheBrowser() {
        WebActivity activity = launch();
        WebView web = (WebView) activity.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A URL under the static context path is loaded in the WebView itself.
        client.shouldOverrideUrlLoading(web, EnvConfig.STATIC_CONTEXT_PATH + "/next.html");
        assertEquals(EnvConfig.STATIC_CONTEXT_PATH + "/next.html", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "http://outside.example/page.html");
        // An outside URL leaves the last loaded URL as it was and starts an ACTION_VIEW intent
        // instead.
        assertEquals(EnvConfig.STATIC_CONTEXT_PATH + "/next.html", shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://outside.example/page.html", view.getDataString());
    }

    @Test
    public void playAudioDownloadsTheFileIntoStorage() throws Exception {
        final WebActivity activity = launch();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Robolectric does not bind services itself, so a bind for this intent is answered with
        // the binder of a service it created.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, AudioService.class), new ComponentName(activity, AudioService.class),
                service.onBind(new Intent()));

        // External storage is reported mounted so the download has somewhere to be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        cpic(activity).playAudio(base + "/audio/intro.mp3");

        final File audio = new File(EnvConfig.SDCARD_DOWNLOAD_PATH, "intro.mp3");
        // Waits until the downloaded file has content.
        runUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return audio.length() > 0;
            }
        });
        assertTrue(received.poll(1, TimeUnit.SECONDS).startsWith("/audio/intro.mp3"));
        assertEquals("ID3-audio-bytes", new String(java.nio.file.Files.readAllBytes(audio.toPath()), "UTF-8"));
    }

    @Test
    public void uploadDbSendsTheLocalDatabaseToTheUploadServer() throws Exception {
        WebActivity activity = launch();
        // Upload requests go to the test server.
        EnvConfig.picUploadDbUrl = base + "/eup-file/file/uploadFile.do";
        // Creates an empty database file so that there is something to upload.
        activity.openOrCreateDatabase("cpic_web.db", 0, null).close();

        cpic(activity).uploadDB();
        // Runs the posted work that shows the confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        runUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        String request = received.poll();
        assertNotNull(request);
        assertTrue(request.startsWith("/eup-file/file/uploadFile.do"));
        assertTrue(request.contains("DBFile"));
        assertTrue(request.contains("filename=\"cpic_web.db\""));
        // The success message appears only after the server has answered, so the test waits for
        // it.
        runUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "上传成功！".equals(message(ShadowDialog.getLatestDialog()));
            }
        });
        assertEquals("上传成功！", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void dateWidgetHandsThePickedDateToThePage() throws Exception {
        WebActivity activity = launch();

        // The picked date and the field name come back to the page through setDateValue.
        cpic(activity).showDateWigdet("2026-03-15", "1", "birthDate");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:setDateValue('2026-03-15','birthDate')",
                shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void aPolicyPdfThatIsNotReadyIsReportedToThePageCallback() throws Exception {
        final WebActivity activity = launch();
        android.content.pm.PackageInfo reader = new android.content.pm.PackageInfo();
        reader.packageName = "com.adobe.reader";
        // Registers the package with the package manager so it is reported as installed.
        shadowOf(activity.getPackageManager()).installPackage(reader);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String saved = EnvConfig.APP_CONTEXT_PATH;
        // Points APP_CONTEXT_PATH at the test server; the old value is put back in finally.
        EnvConfig.APP_CONTEXT_PATH = base;
        try {
            // the server answers without the ready flag: the page's callback hears of it
            cpic(activity).downloadPolicyPDF("P-100", "s1", "/pdf/policy.do", "0", "pdfState");
            final WebView web = (WebView) activity.findViewById(R.id.web);
            runUntil(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    // The server's reply lacks the ready flag, so the callback is called with an
                    // empty first argument and the policy number.
                    return "javascript: pdfState('','P-100')".equals(shadowOf(web).getLastLoadedUrl());
                }
            });
            assertEquals("javascript: pdfState('','P-100')", shadowOf(web).getLastLoadedUrl());
            assertTrue(received.poll(1, TimeUnit.SECONDS).startsWith("/pdf/policy.do"));
        } finally {
            EnvConfig.APP_CONTEXT_PATH = saved;
        }
    }
}
