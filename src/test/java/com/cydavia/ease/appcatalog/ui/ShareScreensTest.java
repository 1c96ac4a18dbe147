/*
 * Checks the share screens: the app QR code in ShareCpicApp, its fallback when the settings lack
 * an app URL, the SMS invitation in ShareStDetaileActivity, and the share menu's two entries. A
 * before-each step stores a signed-in user in login_info, and the QR URL must carry that user's
 * name and number. QR images are read back by taking the view's background bitmap and decoding its
 * pixels with ZXing, so the tests compare the encoded text rather than the image.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsaria.xgx.browser.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Before
    public void signedIn() {
        // fullName and loginName become the empName and empNo parameters of the shared URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
                .putString("loginName", "E1001").putString("fullName", "Zhang San").commit();
    }

    /**
     * Copies every ARGB pixel row by row (stride w) into one array and feeds it to ZXing through a
     * luminance source and a hybrid binarizer. Returns the decoded text; if no QR code is found
     * the reader throws, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    private static String qrText(ShareCpicApp activity) throws Exception {
        // The code is set as the background of img_zxing, and that background must be a
        // BitmapDrawable for the cast to work.
        return decode(((BitmapDrawable) activity.findViewById(R.id.img_zxing).getBackground()).getBitmap());
    }

    @Test
    public void appQrCodeDecodesToTheAppUrlOfTheSettingsWithTheUser() throws Exception {
        ShareCpicApp activity = Robolectric.buildActivity(ShareCpicApp.class).setup().get();

        // The base comes from the app's settings; the user values follow as written, space
        // included.
        assertEquals("http://127.0.0.1:18080/h5/app/index.html?empName=Zhang San&empNo=E1001", qrText(activity));
    }

    @Test
    public void noAppUrlInTheSettingsIsRefusedWithAToast() throws Exception {
        // Copies the config before removing the key, so the map AppConfig held is left as it was;
        // AppConfig.config is then pointed at the copy.
        Map<String, String> config = new HashMap<String, String>(AppConfig.config);
        config.remove("cpic_app_url");
        AppConfig.config = config;

        ShareCpicApp activity = Robolectric.buildActivity(ShareCpicApp.class).setup().get();

        assertEquals("没有分享连接!", ShadowToast.getTextOfLatestToast());
        // With no app URL the screen still shows a code, which encodes a fixed default address.
        assertEquals("http://www.baidu.com", qrText(activity));
    }

    @Test
    public void inviteBySmsSendsTheTypedTextOrTheHintWhenEmpty() {
        ShareStDetaileActivity activity = Robolectric.buildActivity(ShareStDetaileActivity.class).setup().get();
        // The suffix every SMS must end with: a newline, the download label and the download
        // address.
        String download = "\n" + activity.getString(R.string.share_st_download) + "http://mamuat.example/mam_download/";

        activity.findViewById(R.id.share_st_message).performClick();
        // Read from the application's record of started activities.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // With the text box empty, the hint text is sent in its place.
        assertEquals(activity.getString(R.string.share_st_hint) + download, sms.getStringExtra("sms_body"));

        ((EditText) activity.findViewById(R.id.share_st_msg_ed)).setText("来试试");
        activity.findViewById(R.id.share_st_message).performClick();
        sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("来试试" + download, sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareMenuOpensTheStoreCodeAndTheInvitation() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        activity.findViewById(R.id.share_zxing).performClick();
        assertEquals(ShareStActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.share_invite).performClick();
        assertEquals(ShareStDetaileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
