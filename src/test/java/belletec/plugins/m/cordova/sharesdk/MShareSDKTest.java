/*
 * Checks that the MShareSDK plugin's share action shows a list of platforms. Once an item is
 * picked, it starts a chooser wrapping a SEND intent that carries the title as subject and the
 * text followed by the link.
 */
package belletec.plugins.m.cordova.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import belletec.plugins.m.cordova.CordovaTestHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MShareSDKTest {

    @Test
    public void shareShowsThePlatformsAndHandsTheContentToTheChosenOne() throws Exception {
        CordovaTestHost host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();

        // Positional arguments: title, a URL, an empty value, the link that ends up in the text,
        // and the message text.
        host.exec("MShareSDK", "cn/sharesdk", "MShareSDK1", new JSONArray().put("保单").put("http://127.0.0.1/t")
                .put("").put("http://127.0.0.1/p").put("看看这个").toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 is the second entry; idling the main looper runs the click handler that starts
        // the chooser.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The start is recorded on the application's shadow, not the host's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("保单", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the message, a newline and the link; startsWith allows anything after it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("看看这个\nhttp://127.0.0.1/p"));
    }
}
