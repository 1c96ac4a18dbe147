/*
 * Drives the MBjca plugin's signing flow end to end on Robolectric, with the handwriting engine
 * replaced by a shadow class. Each test calls initCA with twelve positional arguments, then sign,
 * which starts RmSignActivity. The test builds that activity from the captured intent, draws a
 * stroke on the pad in the latest dialog and presses OK, after which the sign call's result holds
 * the picture. Later calls read the picture and the encrypted datagram, check buffered records by
 * session id and remove them by signature, session or policy; myclear drops the static api.
 */
package belletec.plugins.m.cordova.rmca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHwSDKInterface.class)
public class MBjcaTest {
    private CordovaTestHost host;
    /**
     * Callback counter giving ids MBjca1, MBjca2 and so on; calls + 1 taken before a step predicts
     * the id that step will use.
     */
    private int calls;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // api is static and outlives a test; clearing it makes each test start uninitialised.
        MBjca.api = null;
    }

    /**
     * Waits at most 2000 ms; sign's own reply arrives only after the dialog's OK, so tests read it
     * later from host.results by its predicted id.
     */
    private PluginResult exec(String action, JSONArray args) throws Exception {
        String id = "MBjca" + (++calls);
        host.exec("MBjca", action, id, args.toString());
        return host.await(id, 2000);
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first match, or null if none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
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
     * Builds one touch event with equal down and event times, dispatches it and returns it to the
     * pool with recycle.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens the single dialog through "sign" and RmSignActivity, draws a stroke and presses OK. */
    private RmSignActivity signSingle(int type) throws Exception {
        // Only the fourth argument, the signature type, is set; the rest are blanks and a trailing
        // 0.
        exec("sign", new JSONArray().put("").put("").put("").put(type).put("").put("").put("").put(0));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RmSignActivity.class.getName(), started.getComponent().getClassName());
        RmSignActivity screen = Robolectric.buildActivity(RmSignActivity.class, started).setup().get();
        // The pad is inside a dialog shown by the activity, so the search starts from that
        // dialog's decor view.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignatureView pad = find(root, SignatureView.class);
        // One stroke of ten moves from (30,30) to (90,70), each step adding 6 to x and 4 to y.
        touch(pad, MotionEvent.ACTION_DOWN, 30, 30);
        for (int i = 1; i <= 10; i++) {
            touch(pad, MotionEvent.ACTION_MOVE, 30 + 6 * i, 30 + 4 * i);
        }
        touch(pad, MotionEvent.ACTION_UP, 90, 70);
        // The first ImageButton in the dialog is taken as OK.
        ImageButton ok = find(root, ImageButton.class);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        // Runs the posted main-thread work so the result and finish happen before returning.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Twelve positional initCA values: the fourth is type 222, matching signSingle, the seventh is
     * the session id and the eleventh is the distinguish flag.
     */
    private JSONArray initArgs(String ssid, int distinguish) {
        return new JSONArray().put("张三签署").put("0").put("0").put("222").put("true").put("111111").put(ssid)
                .put(0).put(0).put("").put(distinguish).put("张三");
    }

    @Test
    public void signsGivesPictureAndDatagramAndRemovesAndDeletes() throws Exception {
        assertEquals(PluginResult.Status.OK.ordinal(), exec("initCA", initArgs("r1", 0)).getStatus());
        // sign will use the next callback id; it is captured here because signSingle makes that
        // call.
        int signCall = calls + 1;
        RmSignActivity screen = signSingle(222);
        JSONObject result = new JSONObject(host.results.get("MBjca" + signCall).getMessage());
        assertFalse(result.getString("base64Img").isEmpty());
        assertEquals(0, result.getInt("distinguish"));
        assertTrue(screen.isFinishing());
        // act is a static activity reference, expected to be cleared once the screen finishes.
        assertNull(RmSignActivity.act);

        assertFalse(new JSONObject(exec("getSignPic", new JSONArray().put(222)).getMessage())
                .getString("base64Img").isEmpty());
        PluginResult encrypt = exec("getEncrypt", new JSONArray().put("{}").put("张三").put("C1"));
        assertTrue(new JSONObject(encrypt.getMessage()).getString("data").contains("<EncData>"));
        // The session id r1 given to initCA now has a buffered record.
        assertEquals("true", exec("hasBufferedRecord", new JSONArray().put("r1")).getStrMessage());

        assertEquals(PluginResult.Status.OK.ordinal(), exec("removeSignatureObj", new JSONArray().put("222")).getStatus());
        // Once signature 222 is removed, getEncrypt fails with ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec("getEncrypt", new JSONArray().put("{}").put("张三").put("C1")).getStatus());

        exec("deleteSession", new JSONArray());
        assertEquals("false", exec("hasBufferedRecord", new JSONArray().put("r1")).getStrMessage());

        // deleteSignByPolicy with P1 and an empty second value clears the record kept for session
        // P1M1.
        exec("initCA", initArgs("P1M1", 0));
        signSingle(222);
        exec("deleteSignByPolicy", new JSONArray().put("P1").put(""));
        assertEquals("false", exec("hasBufferedRecord", new JSONArray().put("P1M1")).getStrMessage());

        assertEquals(PluginResult.Status.OK.ordinal(), exec("myclear", new JSONArray()).getStatus());
        // myclear returns OK and leaves the static api null.
        assertNull(MBjca.api);
    }

    @Test
    public void signWithoutSessionIdGivesPicture() throws Exception {
        exec("initCA", initArgs("", 0));
        int signCall = calls + 1;
        signSingle(222);
        assertFalse(new JSONObject(host.results.get("MBjca" + signCall).getMessage()).getString("base64Img").isEmpty());
    }

    @Test
    public void nameCheckWithoutTheLicensedEngineReportsFailure() throws Exception {
        // distinguish 1 asks for a name check; it does not pass here, and pressing the retry
        // dialog's negative button ends with distinguish -1.
        exec("initCA", initArgs("r2", 1));
        int signCall = calls + 1;
        signSingle(222);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject result = new JSONObject(host.results.get("MBjca" + signCall).getMessage());
        assertEquals(-1, result.getInt("distinguish"));
    }
}
