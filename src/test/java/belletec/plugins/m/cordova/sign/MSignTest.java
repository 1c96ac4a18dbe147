/*
 * Drives the MSign plugin through initCA, sign, the read-back actions and session cleanup, with
 * the handwriting engine replaced by a shadow class. initCA takes comma-separated lists with one
 * entry per signature type, so types 222 and 330 are set up together. Signing 222 goes through
 * MSignActivity, while 330 is signed straight on the latest dialog. writeOnLatestDialog draws
 * strokes and presses OK, after which the sign call's result is read from host.results by its id.
 * The tests also check that api and MSignActivity.act are cleared and that closeCA makes later
 * calls ask for init.
 */
package belletec.plugins.m.cordova.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import belletec.plugins.m.cordova.CordovaTestHost;

import com.baidu.handwriting.ShadowHwSDKInterface;
import com.fenvavia.xinshoushu.UI.SignatureView;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHwSDKInterface.class)
public class MSignTest {
    private CordovaTestHost host;
    /**
     * Callback counter; right after exec, calls is that call's number, which resultOf uses for
     * replies that arrive later.
     */
    private int calls;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // api is static; clearing it makes isInitCA fail at the start of each test.
        MSign.api = null;
    }

    private PluginResult exec(String action, JSONArray args) throws Exception {
        String id = "MSign" + (++calls);
        host.exec("MSign", action, id, args.toString());
        return host.await(id, 2000);
    }

    /**
     * Reads a reply by call number without waiting, for results delivered only after the dialog's
     * OK.
     */
    private PluginResult resultOf(int call) {
        return host.results.get("MSign" + call);
    }

    /**
     * Depth-first search that checks the view itself, then its children in order; null if none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds one touch event with equal down and event times, dispatches it and recycles it.
     */
    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws one stroke on the latest dialog's pad, waits for the pen pause, and presses OK if asked. */
    static void writeOnLatestDialog(int strokes) {
        // The pad and the OK button live in the latest dialog, so both searches start from its
        // decor view.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignatureView pad = find(root, SignatureView.class);
        // Every stroke is the same line from (30,30) to (90,70); the tests give 330 four strokes
        // and 222 one.
        for (int s = 0; s < strokes; s++) {
            touch(pad, MotionEvent.ACTION_DOWN, 30, 30);
            for (int i = 1; i <= 10; i++) {
                touch(pad, MotionEvent.ACTION_MOVE, 30 + 6 * i, 30 + 4 * i);
            }
            touch(pad, MotionEvent.ACTION_UP, 90, 70);
            // Advances the main looper by one second after each stroke, so delayed work on the pad
            // runs before the next stroke or OK.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ImageButton ok = find(root, ImageButton.class);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        // Runs the work posted by OK so the result is stored before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each of the first five values is a comma list with one entry per type, the fourth listing
     * 222 and 330; then come the sixth value and the session id.
     */
    private JSONArray initArgs(String ssid) {
        return new JSONArray().put("任意签署,本人确认").put("0,0").put("0,0").put("222,330").put("true,true")
                .put("111111").put(ssid);
    }

    @Test
    public void signsSingleAndMassAndReturnsThemWithTheDatagram() throws Exception {
        // Before initCA, isInitCA reports ERROR because setUp cleared api.
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec("isInitCA", new JSONArray()).getStatus());
        assertEquals(PluginResult.Status.OK.ordinal(), exec("initCA", initArgs("s9")).getStatus());
        assertEquals(PluginResult.Status.OK.ordinal(), exec("isInitCA", new JSONArray()).getStatus());

        exec("sign", new JSONArray().put(222));
        // Keeps this call's number, since its reply comes only after OK.
        int singleCall = calls;
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MSignActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is turned into a live activity so it shows the signing dialog.
        MSignActivity signScreen = Robolectric.buildActivity(MSignActivity.class, started).setup().get();
        writeOnLatestDialog(1);
        JSONObject single = new JSONObject(resultOf(singleCall).getMessage());
        assertFalse(single.getString("base64Img").isEmpty());
        assertTrue(signScreen.isFinishing());
        assertNull(MSignActivity.act);

        // The second sign builds no activity here; the test draws four strokes on the latest
        // dialog.
        exec("sign", new JSONArray().put(330));
        int massCall = calls;
        writeOnLatestDialog(4);
        assertFalse(new JSONObject(resultOf(massCall).getMessage()).getString("base64Img").isEmpty());

        JSONObject got = new JSONObject(exec("getSign", new JSONArray().put(222)).getMessage());
        assertFalse(got.getString("base64Img").isEmpty());
        // getSignList takes a comma list and returns one entry per type, two here.
        JSONArray list = new JSONArray(exec("getSignList", new JSONArray().put("222,330")).getMessage());
        assertEquals(2, list.length());

        // getEncrypt takes the data, a name, a code and the sixth initCA value; the datagram
        // contains an EncKey element.
        PluginResult encrypt = exec("getEncrypt", new JSONArray().put("{}").put("张三").put("C1").put("111111"));
        assertEquals(PluginResult.Status.OK.ordinal(), encrypt.getStatus());
        assertTrue(new JSONObject(encrypt.getMessage()).getString("data").contains("<EncKey>"));
    }

    @Test
    public void signWithoutSessionIdGivesPicture() throws Exception {
        exec("initCA", initArgs(""));
        exec("sign", new JSONArray().put(222));
        Robolectric.buildActivity(MSignActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        writeOnLatestDialog(1);
        assertFalse(new JSONObject(resultOf(calls).getMessage()).getString("base64Img").isEmpty());
    }

    @Test
    public void sessionIsKeptUntilDeletedAndCloseCaEnds() throws Exception {
        exec("initCA", initArgs("s9"));
        exec("sign", new JSONArray().put(330));
        writeOnLatestDialog(4);

        assertEquals("yes", exec("hasSession", new JSONArray().put("s9")).getStrMessage());
        // initCA again with the same session id succeeds, and api still holds the 330 signature.
        assertEquals(PluginResult.Status.OK.ordinal(), exec("initCA", initArgs("s9")).getStatus());
        assertNotNull(MSign.api.getSignatureBitmap(330));

        // deleteSession drops the stored record, so hasSession then answers no.
        exec("deleteSession", new JSONArray());
        assertEquals("no", exec("hasSession", new JSONArray().put("s9")).getStrMessage());

        exec("initCA", initArgs("P1M1"));
        exec("sign", new JSONArray().put(330));
        writeOnLatestDialog(4);
        assertEquals("yes", exec("hasSession", new JSONArray().put("P1M1")).getStrMessage());
        // P1 and M1 together name the P1M1 session, which is gone afterwards.
        exec("deleteSignByPolicy", new JSONArray().put("P1").put("M1"));
        assertEquals("no", exec("hasSession", new JSONArray().put("P1M1")).getStrMessage());

        assertEquals(PluginResult.Status.OK.ordinal(), exec("closeCA", new JSONArray()).getStatus());
        assertNull(MSign.api);
        // After closeCA clears api, getSign answers that init must come first.
        assertEquals("must init first", exec("getSign", new JSONArray().put(222)).getStrMessage());
    }
}
