/*
 * Points the map search library's API URL at a loopback server. The server records each decoded
 * request URI and answers by path. A keyword search for 外滩 returns two POIs and other place
 * searches return one. Driving requests return whatever driveReply the test set, and anything else
 * returns a transit route. The tests launch each screen with intent extras and then idle the main
 * looper. They check the request queries, the marker titles and positions, the toasts and whether
 * the screen finishes.
 */
package belletec.plugins.m.cordova.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import belletec.plugins.RES;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.ServiceSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmapScreensTest {
    private HttpServer server;
    /**
     * The server's handler thread adds to this list under its own lock, and the tests read it.
     */
    private final List<String> requests = new ArrayList<String>();
    private String driveReply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Decoded so that assertions can match the unescaped keywords and the commas in
                // coordinates.
                String request = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
                synchronized (requests) {
                    requests.add(request);
                }
                String reply;
                // This check must come before the general /v3/place/ branch, or the two-result
                // reply would never be sent.
                if (request.contains("keywords=外滩")) {
                    reply = "{\"status\":\"1\",\"pois\":[" + poi("B1", "外滩观光隧道", "121.49,31.24") + ","
                            + poi("B2", "外滩源", "121.48,31.24") + "]}";
                } else if (request.contains("/v3/place/")) {
                    reply = "{\"status\":\"1\",\"pois\":[" + poi("B0", "人民广场", "121.47,31.23") + "]}";
                } else if (request.contains("/v3/direction/driving")) {
                    reply = driveReply;
                } else {
                    reply = "{\"status\":\"1\",\"route\":{\"transits\":[{\"distance\":\"3200\",\"duration\":\"1500\"}],"
                            + "\"paths\":[{\"distance\":\"3000\",\"duration\":\"600\"}]}}";
                }
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Routes the library's web requests to this server. tearDown resets the URL to null.
        ServiceSettings.getInstance().setApiUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // resource lookup by name, set up at application start
        RES.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ServiceSettings.getInstance().setApiUrl(null);
        server.stop(0);
    }

    private static String poi(String id, String name, String location) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"location\":\"" + location + "\",\"address\":\"黄浦区\"}";
    }

    private static Intent intent(Class<?> screen) {
        // Every screen gets the same header extras, and the first test checks the title text from
        // titleString.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("titleBg", "#3385ff").putExtra("titleString", "路线");
    }

    private static List<Marker> markersOf(Activity activity, int expected) throws InterruptedException {
        MapView map = activity.findViewById(R.id.map);
        // Polls up to 200 times at 20 ms, idling the main looper, until the expected number of
        // markers is shown. It returns whatever markers exist by then.
        for (int i = 0; i < 200 && map.getMap().getMapScreenMarkers().size() < expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return map.getMap().getMapScreenMarkers();
    }

    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 200 && requests.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the count is reached, an extra 100 ms sleep and idle let the reply to the last
        // request be handled before assertions run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void poiAroundSearchLooksAroundTheFirstFixAndMarksThePois() throws Exception {
        PoiAroundSearchActivity activity = Robolectric.buildActivity(PoiAroundSearchActivity.class,
                intent(PoiAroundSearchActivity.class).putExtra("keyWord", "银行")).setup().get();
        assertEquals("路线", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        // Feeds the fix directly. The search then uses the fix's city and a location in
        // longitude,latitude order, 121.47,31.23, with radius 5000.
        activity.onLocationChanged(fix);
        List<Marker> markers = markersOf(activity, 1);

        assertTrue(requests.get(0).startsWith("/v3/place/around?keywords=银行&types=&city=上海市&location=121.47,31.23&radius=5000"));
        assertEquals(31.23, ((MapView) activity.findViewById(R.id.map)).getMap().getMyLocation().getLatitude(), 1e-9);
        assertEquals(1, markers.size());
        assertEquals("人民广场", markers.get(0).getTitle());
    }

    @Test
    public void poiAroundSearchWithoutKeywordClosesWithoutSearching() {
        Activity activity = Robolectric.buildActivity(PoiAroundSearchActivity.class,
                intent(PoiAroundSearchActivity.class)).setup().get();

        // Without a keyWord extra the screen is expected to show the empty-keyword toast, finish,
        // and send no request.
        assertEquals("搜索关键字为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void routeKeywordLetsTheUserPickAnAmbiguousEndThenPlansTheBusRoute() throws Exception {
        Activity activity = Robolectric.buildActivity(RouteKeywordActivity.class, intent(RouteKeywordActivity.class)
                .putExtra("startWord", "人民广场").putExtra("endWord", "外滩").putExtra("routeCity", "上海")).setup().get();
        // Waits for the start and end keyword searches. The end search returns two POIs, so a
        // choice dialog is shown.
        awaitRequests(2);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Picks index 1, the POI at 121.48,31.24, which becomes the destination. The start comes
        // from the single place result at 121.47,31.23.
        shadowOf(list).performItemClick(1);
        List<Marker> markers = markersOf(activity, 2);

        assertTrue(requests.get(2).startsWith("/v3/direction/transit/integrated?origin=121.47,31.23&destination=121.48,31.24&city=上海"));
        assertEquals("起点", markers.get(0).getTitle());
        assertEquals(31.24, markers.get(1).getPosition().latitude, 1e-9);
    }

    @Test
    public void routePointPlansTheDriveBetweenTheGivenPoints() throws Exception {
        driveReply = "{\"status\":\"1\",\"route\":{\"paths\":[{\"distance\":\"3000\",\"duration\":\"600\"}]}}";
        Activity activity = Robolectric.buildActivity(RoutePointActivity.class, intent(RoutePointActivity.class)
                .putExtra("startLat", 31.23).putExtra("startLon", 121.47).putExtra("endLat", 31.24)
                .putExtra("endLon", 121.49).putExtra("routeType", 2)).setup().get();
        List<Marker> markers = markersOf(activity, 2);

        // With routeType 2 the screen is expected to request a driving route, with the given
        // points in longitude,latitude order.
        assertTrue(requests.get(0).startsWith("/v3/direction/driving?origin=121.47,31.23&destination=121.49,31.24"));
        assertEquals("终点", markers.get(1).getTitle());
    }

    @Test
    public void routePointToldWhenTheServiceRefusesTheKey() throws Exception {
        // A status "0" reply with an infocode, which the screen is expected to report with the
        // invalid-key toast.
        driveReply = "{\"status\":\"0\",\"infocode\":\"10001\",\"info\":\"INVALID_USER_KEY\"}";
        Robolectric.buildActivity(RoutePointActivity.class, intent(RoutePointActivity.class)
                .putExtra("startLat", 31.23).putExtra("startLon", 121.47).putExtra("endLat", 31.24)
                .putExtra("endLon", 121.49).putExtra("routeType", 2)).setup();
        awaitRequests(1);

        assertEquals("key验证无效！", ShadowToast.getTextOfLatestToast());
    }
}
