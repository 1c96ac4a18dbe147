/*
 * Checks that JPushReceiver decrypts an encrypted custom message and starts ReceiptService for its
 * receipt. The test encrypts a text with AES/ECB/PKCS5Padding and standard Base64. It wraps the
 * result in a JSON payload with the encrypt and receipt flags set and hands it to the receiver in
 * a MESSAGE_RECEIVED intent. The decrypted text is found in the log under the receiver's TAG, and
 * the service start is read back from the application shadow.
 */
package com.cydavia.ease.appcatalog.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.mysdk.service.ReceiptService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void encryptedMessage_isDecryptedAndReceiptServiceStarted() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The receiver must decrypt with the same key, mode and padding, and read standard Base64;
        // otherwise the logged text will not match.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES"));
        String enc = Base64.getEncoder().encodeToString(cipher.doFinal("新消息 hello".getBytes("UTF-8")));
        // Both flags are 1, so one message exercises both the decryption path and the receipt
        // path.
        JSONObject payload = new JSONObject().put("encryptFlag", 1).put("msgContent", enc)
                .put("receiptFlag", 1).put("receiptId", "r7");
        Application app = RuntimeEnvironment.getApplication();

        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", payload.toString()));

        boolean decrypted = false;
        // The decrypted text is visible only inside a log line. Any item of this tag whose message
        // equals the expected line passes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JPushReceiver.TAG)) {
            decrypted |= "onCpicMessagemsg = 新消息 hello".equals(item.msg);
        }
        assertTrue(decrypted);
        // This is null if no service was started, and the next line would then fail with a
        // NullPointerException rather than an assertion message.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReceiptService.class.getName(), started.getComponent().getClassName());
        assertEquals("r7", started.getStringExtra("receiptId"));
    }
}
