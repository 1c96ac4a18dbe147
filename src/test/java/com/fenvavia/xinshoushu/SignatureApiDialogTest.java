/*
 * Robolectric tests for SignatureAPI's signing dialogs, session buffering, media and photo
 * evidence, and upload datagram, with the handwriting SDK replaced by a shadow. setUp opens
 * session "s1" with key "111111", adds signature objects 222, 330 and a name-checked 223, records
 * every onSignatureResult call into results and commits. Tests open a dialog, find its
 * SignatureView and ImageButton by walking the decor view, feed synthetic MotionEvents, then idle
 * the main looper so posted callbacks run before the asserts. sealedData opens the datagram's
 * encrypted payload with a test RSA key to check what was sealed.
 */
package com.fenvavia.xinshoushu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.handwriting.ShadowHwSDKInterface;
import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.UI.SignatureView;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.hardware.camera.CameraActivity;
import com.fenvavia.xinshoushu.hardware.camera.CameraPreview;
import com.fenvavia.xinshoushu.hardware.media.MediaObj;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHwSDKInterface.class)
public class SignatureApiDialogTest {
    private Activity activity;
    private SignatureAPI api;
    /**
     * Each entry is {dataType, bitmap, result code} from one onSignatureResult call.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new SignatureAPI(activity, null);
        api.setBusinessSessionID("s1", "111111");
        api.addSignatureObj(new SignatureObj(222, "任意签署", 0, 0));
        api.addSignatureObj(330, "本人确认");
        SignatureObj named = new SignatureObj(223, "张三签署", 0, 0);
        // isdistinguish 1 with a distinguishName sends this signature through name recognition,
        // which the recognition test expects to fail.
        named.isdistinguish = 1;
        named.distinguishName = "张三";
        api.addSignatureObj(named);
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            // Only onSignatureResult is recorded; the other callbacks are left empty because no
            // test checks them.
            public void onBufferSaved(boolean result) {
            }

            public void onDataDeleted(boolean flag) {
            }

            public void onDialogCancel(int dataType) {
            }

            public void onDialogDismiss(int dataType) {
            }

            public void onSignatureResult(int dataType, Bitmap bmp, int result) {
                results.add(new Object[]{dataType, bmp, result});
            }
        });
        // commit comes after the objects and listener are set, so the dialogs see both.
        api.commit();
    }

    /**
     * Depth-first, pre-order search that can match v itself and returns the first match or null;
     * with several ImageButtons, the first in tree order is the one pressed.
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
     * Down time and event time are both now, with meta state 0; the event is recycled once it has
     * been dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Makes the given signature the only required one, and signs it. */
    private void signOnlyRequired(int type) {
        for (SignatureObj obj : api.getSignatureIDs()) {
            // Every other object is marked not required, so a datagram can be built once this one
            // signature is done.
            obj.nessesary = obj.data_type == type;
        }
        signSingle(type);
    }

    private void signSingle(int type) {
        api.showSingleInputDialog(type);
        // The dialog just opened by showSingleInputDialog is the latest one.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignatureView pad = find(root, SignatureView.class);
        drawStroke(pad, 20, 20);
        ImageButton ok = find(root, ImageButton.class);
        // A DOWN followed by an UP inside the button's bounds counts as a click.
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        // Runs the work posted by the click, such as the result callback.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void singleSignatureDrawnGivesBitmapAndSavedRecord() {
        signSingle(222);

        assertEquals(1, results.size());
        assertEquals(222, results.get(0)[0]);
        assertNotNull(results.get(0)[1]);
        // Result code 0 for a drawn signature that needs no recognition.
        assertEquals(0, results.get(0)[2]);
        assertTrue(api.hasBufferedRecord("s1"));
        assertNotNull(api.getSignatureBitmap(222));
    }

    @Test
    public void nameRecognitionWithoutLicensedEngineReportsFailure() {
        signSingle(223);
        // With the shadowed engine recognition fails, so a retry dialog is shown and no result has
        // been delivered yet.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(results.isEmpty());
        // Choosing the negative button gives up and delivers result -1 for 223.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(223, results.get(0)[0]);
        assertEquals(-1, results.get(0)[2]);
    }

    @Test
    public void sessionIsRestoredWithItsKeyAndDeleted() {
        signSingle(222);

        // A fresh instance restores from the buffer only with the session's key.
        SignatureAPI restored = new SignatureAPI(activity, null);
        assertFalse(restored.restoreBusiness("s1", "wrong-key"));
        assertTrue(restored.restoreBusiness("s1", "111111"));
        assertNotNull(restored.getSignatureBitmap(222));

        assertTrue(restored.deleteBusinessSession("s1"));
        assertFalse(restored.hasBufferedRecord("s1"));
        // Once the session is deleted, even the right key no longer restores it.
        assertFalse(new SignatureAPI(activity, null).restoreBusiness("s1", "111111"));
    }

    /**
     * Ten moves of (+6, +4) take a stroke from (20, 20) to (80, 60), and the UP lands on that last
     * point.
     */
    private static void drawStroke(View pad, float x, float y) {
        touch(pad, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(pad, MotionEvent.ACTION_MOVE, x + 6 * i, y + 4 * i);
        }
        touch(pad, MotionEvent.ACTION_UP, x + 60, y + 40);
    }

    @Test
    public void massDialogCollectsEachCharacter() {
        api.showMassInputDialog(330);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        SignatureView pad = find(root, SignatureView.class);
        assertNotNull(pad);
        for (int c = 0; c < 4; c++) {
            drawStroke(pad, 30, 30);
            // Advances the main looper clock by one second, so delayed tasks the pad posted after
            // each stroke run before the next stroke starts.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        ImageButton ok = find(root, ImageButton.class);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(330, results.get(0)[0]);
        assertNotNull(results.get(0)[1]);
        assertNotNull(api.getSignatureBitmap(330));
    }

    @Test
    public void recordingAndPhotoEvidenceRunWithTheDeclaredPermissions() throws Exception {
        MediaObj wav = new MediaObj(222, false);
        wav.setMediaFormat(MediaObj.MEDIA_FORMAT_WAV);
        // The short maximum duration makes the recording stop by itself; the loop below waits up
        // to 100 × 50 ms while api.recording is true.
        wav.setMaxDuration(1);
        assertTrue(api.startMediaRecordingEvidence(222, wav, false, false, true));
        for (int i = 0; i < 100 && api.recording; i++) {
            Thread.sleep(50);
        }
        // The recorded media's hash must be a 40-character lowercase hex string.
        assertTrue(api.evidenceList.get(0).vhashList.get(0).vedioHash.matches("[0-9a-f]{40}"));

        // a photo taken before signing: the camera screen shoots, 确定 keeps it, and its hash is sealed with the signature
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera with id 0 for the camera screen to open.
        ShadowCamera.addCameraInfo(0, back);
        assertTrue(api.takePictureEvidence(222, null, false, true));
        // Robolectric only records the started intent, so the test builds CameraActivity from it.
        Intent shoot = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shoot).setup().get();
        CameraPreview preview = find(camera.getWindow().getDecorView(), CameraPreview.class);
        // No real surface exists, so the preview's surface callback is invoked by hand.
        preview.surfaceCreated(preview.getHolder());
        find(camera.getWindow().getDecorView(), ImageButton.class).performClick();
        // The first ImageButton starts the shot; a successful autofocus callback lets it go on.
        shadowOf(preview.getCamera()).invokeAutoFocusCallback(true, preview.getCamera());
        ShadowLooper.idleMainLooper();
        Button confirm = find(camera.getWindow().getDecorView(), Button.class);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // The photo hash is added asynchronously after confirming, so the test waits for it.
        for (int i = 0; i < 100 && api.evidenceList.get(0).phashList.isEmpty(); i++) {
            Thread.sleep(50);
        }
        String photoHash = api.evidenceList.get(0).phashList.get(0).photoHash;
        assertTrue(photoHash.matches("[0-9a-f]{40}"));
        // Signing after the photo makes the sealed data carry the photo's hash.
        signOnlyRequired(222);
        assertTrue(sealedData(api.getUploadDataGram()).contains(photoHash));
    }

    private static String tag(String xml, String name) {
        // Takes the text between the first opening and first closing tag: tag("<A>x</A>", "A")
        // starts at 0 + 1 + 2 = 3 and ends at 4, giving "x"; a missing closing tag makes substring
        // throw.
        return xml.substring(xml.indexOf("<" + name + ">") + name.length() + 2, xml.indexOf("</" + name + ">"));
    }

    @Test
    public void uploadDatagramCarriesTheSignatureForTheServerKey() throws Exception {
        signOnlyRequired(222);
        String gram = api.getUploadDataGram();

        // The datagram names the encryption certificate by this serial.
        assertEquals("0FDFF65C65C93F61A4B5CD13392036737AA015DD", tag(gram, "EncCertSN"));
        // Only 222 is required, so the sealed data starts with its Context.
        assertTrue(sealedData(gram).startsWith("<Data><Context ID=\"222\">"));
    }

    /** The datagram's EncData, opened with the server key that its EncKey is sealed for. */
    private String sealedData(String gram) throws Exception {
        // The PEM private key is read from the test classpath.
        InputStream pem = getClass().getResourceAsStream("/xss/server_key.pem");
        PrivateKeyInfo keyInfo = (PrivateKeyInfo) new PEMParser(new InputStreamReader(pem)).readObject();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, new JcaPEMKeyConverter().getPrivateKey(keyInfo));
        // RSA with PKCS#1 padding unwraps the Base64 EncKey into the session key.
        byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(tag(gram, "EncKey")));
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The session key is a DESede key used in ECB mode with PKCS5 padding to open EncData.
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "DESede"));
        return new String(des.doFinal(Base64.getDecoder().decode(tag(gram, "EncData"))), "UTF-8");
    }
}
