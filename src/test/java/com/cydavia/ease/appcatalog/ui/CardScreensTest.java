/*
 * Checks the card screens against EaseServer: MyCardActivity; MyCardDetailActivity with its
 * editing, upload, photo and share paths; and the delete on PicShowActivity. The card is loaded
 * into the static ServerConfig.agentInfo, where the screens read it. Tests check their effect
 * through EaseServer.data() and the requests it logged by name. tearDown destroys any detail
 * screen, stops the server and clears agentInfo, so neither the activity nor the card outlives its
 * test.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cydavia.sdk.appcatalog.model.MycardShow;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.stub.EaseServer;
import com.google.gson.JsonObject;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import unnamed.AppCatalogFacade;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        if (detail != null) {
            detail.destroy();
        }
        EaseServer.stop();
        ServerConfig.agentInfo = null;
    }

    /**
     * Answers the first card's myshow value as JSON text, so the checks on it are substring
     * matches.
     */
    private static String shows() {
        return EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject().get("myshow").toString();
    }

    /** The card as the main screen loads it (CardTask) from the stand-in server. */
    private static void loadCard() {
        // Called without a prior login, with empty session token and random arguments.
        ServerConfig.agentInfo = AppCatalogFacade.getInstance().getMyCardInfo("zhangsan", "123456", "dev", "", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheServersCardAndRefusesPayWithoutAPayApp() {
        // a card without a picture is answered without an address, so the main screen fetches none
        EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("pic", "");
        // The empty pic written into the server data before loading is what makes getPic answer
        // "".
        loadCard();
        assertEquals("", ServerConfig.agentInfo.getPic());
        // Built after the card is loaded, so the name and phone shown come from agentInfo.
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();

        assertEquals("张三", text(activity, R.id.page_card_name));
        assertEquals("13800000001", text(activity, R.id.page_card_phone));
        // No pay app is installed under Robolectric, so the click shows the page_no_pay toast
        // instead of starting a screen.
        activity.findViewById(R.id.card_pay_rl).performClick();
        assertEquals(activity.getString(R.string.page_no_pay), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mycard_deaile).performClick();
        assertEquals(MyCardDetailActivity.class.getName(),
                StartHelper.nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.card_setting_rl).performClick();
        assertEquals(SettingActivity.class.getName(), StartHelper.nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Kept in a field so tearDown can destroy the detail screen; it stays null in tests that never
     * open it.
     */
    private ActivityController<MyCardDetailActivity> detail;

    /**
     * Loads the card, builds the detail screen, and waits for its first usercardcrud request to
     * reach the server.
     */
    private MyCardDetailActivity openDetail() throws Exception {
        loadCard();
        detail = Robolectric.buildActivity(MyCardDetailActivity.class).setup();
        MyCardDetailActivity activity = detail.get();
        assertTrue(StartHelper.waitFor(() -> !EaseServer.requests("usercardcrud").isEmpty(), 10000));
        // The condition is never true, so this runs the main looper for the full 200 ms, letting
        // the server's answer be handled before the test goes on.
        StartHelper.waitFor(() -> false, 200);
        return activity;
    }

    @Test
    public void editedCardIsUploadedAfterConfirmingAndAWrongPhoneIsRefused() throws Exception {
        final MyCardDetailActivity activity = openDetail();
        assertEquals("13800000001", text(activity, R.id.mycard_detaile_mobile_ed));

        // A five-digit phone is refused when the back dialog is confirmed; no getusershow request
        // shows that nothing was sent.
        StartHelper.type(activity, R.id.mycard_detaile_mobile_ed, "12345");
        activity.findViewById(R.id.mycard_detaile_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 100 ms looper run lets the toast be posted before it is read.
        StartHelper.waitFor(() -> false, 100);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(EaseServer.requests("getusershow").isEmpty());

        StartHelper.type(activity, R.id.mycard_detaile_mobile_ed, "13912345678");
        activity.findViewById(R.id.mycard_detaile_back).performClick();
        // Second try with a valid number. The confirm dialog asks whether to upload, and the
        // screen finishes once the upload has succeeded.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mycard_detaile_ifupload), StartHelper.dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StartHelper.waitFor(() -> activity.isFinishing(), 10000));
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        // After the upload, both the server's data and the local agentInfo hold the new number.
        JsonObject card = EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("13912345678", card.get("mobile").getAsString());
        assertEquals("13912345678", ServerConfig.agentInfo.getMobile());
    }

    @Test
    public void uploadTheServerRefusesOffersRetry() throws Exception {
        final MyCardDetailActivity activity = openDetail();
        // The card's employee number is changed to one the server refuses. The fail dialog shows,
        // the screen stays open, and the server keeps the old hesay value.
        ServerConfig.agentInfo.setEmpNo("E9999");
        StartHelper.type(activity, R.id.mycard_detaile_he_say, "新的签名");
        activity.findViewById(R.id.mycard_detaile_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StartHelper.waitFor(() -> activity.getString(R.string.mycard_detaile_text_fail)
                .equals(StartHelper.dialogMessage()), 10000));
        assertFalse(activity.isFinishing());
        assertEquals("用心服务", EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject().get("hesay").getAsString());
    }

    /** Picks a photo of one colour from the gallery; answers the bytes the screen wrote for the upload. */
    private static byte[] pickPhoto(MyCardDetailActivity activity, int color, int uploads) throws Exception {
        // Writes a 640x480 JPEG of one colour to the cache and hands it to the screen as the
        // result for request code 1.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Counts usercardcrud requests: one from openDetail plus one per upload. The first pick,
        // with uploads 1, waits for 2 requests; the second waits for 3.
        assertTrue(StartHelper.waitFor(() -> EaseServer.requests("usercardcrud").size() == 1 + uploads, 10000));
        // The screen writes each upload to this one file, so it is read right after each pick,
        // before the next pick overwrites it.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "appcatalog/cache/temp_upload.jpeg").toPath());
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body from the given address; used on each shown address to
        // compare it with the uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void twoPickedPhotosAreUploadedAndShownEachWithItsOwnBytes() throws Exception {
        final MyCardDetailActivity activity = openDetail();
        // Red and then blue, so the two uploads differ, as the last assertion checks.
        byte[] first = pickPhoto(activity, Color.RED, 1);
        byte[] second = pickPhoto(activity, Color.BLUE, 2);

        // The first uploadusercard request carries E0001, the loaded card's employee number, and a
        // positive file size.
        JsonObject upload = EaseServer.requests("uploadusercard").get(0).getAsJsonObject("params");
        assertEquals("E0001", upload.get("empno").getAsString());
        assertTrue(upload.get("filesize").getAsInt() > 0);
        final GridView grid = (GridView) activity.findViewById(R.id.mycard_detaile_grid);
        // after the first upload the grid already holds four: two shows, the first photo and the add item
        assertTrue(StartHelper.waitFor(() -> grid.getAdapter().getCount() == 4
                && ((MycardShow) grid.getAdapter().getItem(3)).getShow() != null, 10000));
        String shownFirst = ((MycardShow) grid.getAdapter().getItem(2)).getShow();
        String shownSecond = ((MycardShow) grid.getAdapter().getItem(3)).getShow();
        // Distinct addresses, each serving its own bytes, show that the second upload did not
        // replace the first.
        assertFalse(shownFirst.equals(shownSecond));
        assertArrayEquals(first, fetch(shownFirst));
        assertArrayEquals(second, fetch(shownSecond));
        assertFalse(java.util.Arrays.equals(first, second));
    }

    @Test
    public void cardIsSharedAsTextBySmsAndAsTheSignedLinkToWechat() throws Exception {
        MyCardDetailActivity activity = openDetail();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
                .putString("loginName", "zhangsan").commit();

        activity.findViewById(R.id.mycard_detaile_share).performClick();
        // In the share dialog, item 2 gives the SMS intent, whose sms_body starts with the card's
        // name and contains its phone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.startsWith("张三("));
        assertTrue(sms, sms.contains("电话:13800000001"));

        activity.findViewById(R.id.mycard_detaile_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The WeChat share is started as an intent wrapping the real one in EXTRA_INTENT, and the
        // link is in that inner intent's EXTRA_TEXT.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        String link = wechat.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("http://127.0.0.1:18080/h5/mycard/index.html?empno="));
        // The link must carry a numeric time, a 32-digit lowercase hex code and env=UAT; (?s) lets
        // the dot match line breaks.
        assertTrue(link, link.matches("(?s).*&time=\\d+&code=[0-9a-f]{32}&env=UAT.*"));
    }

    @Test
    public void shareWithoutALinkInTheSettingsIsRefused() throws Exception {
        MyCardDetailActivity activity = openDetail();
        // Taken out of AppConfig.config after the screen is open, so only the share click sees it
        // missing.
        com.cydavia.ease.appcatalog.utils.AppConfig.config.remove("mycard_share");

        activity.findViewById(R.id.mycard_detaile_share).performClick();

        assertEquals("没有分享连接!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAShownPhotoRemovesItAtTheServer() throws Exception {
        // The card is built by hand with only the employee number, and the screen gets the show's
        // address in the urlpath extra.
        ServerConfig.agentInfo = new MyCardInfoDescriptor();
        ServerConfig.agentInfo.setEmpNo("E0001");
        final PicShowActivity activity = Robolectric.buildActivity(PicShowActivity.class,
                new Intent().putExtra("urlpath", EaseServer.baseUrl() + "/show/E0001_1.jpg")).setup().get();

        activity.findViewById(R.id.open_pic_delete).performClick();

        assertTrue(StartHelper.waitFor(() -> activity.isFinishing(), 10000));
        assertTrue(ShadowToast.showedToast("删除成功!"));
        // The delete is a usercardcrud request with isdel "1". Afterwards the server's myshow has
        // lost the _1 photo but still holds _2.
        JsonObject request = EaseServer.requests("usercardcrud").get(0).getAsJsonObject("params");
        assertEquals("1", request.get("isdel").getAsString());
        assertFalse(shows().contains("/show/E0001_1.jpg"));
        assertTrue(shows().contains("/show/E0001_2.jpg"));
    }
}
