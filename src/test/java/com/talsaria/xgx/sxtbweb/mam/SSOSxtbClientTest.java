/*
 * Checks that SSOSxtbClient.backAppstore reads the signed request saved under SIGN_URL_KEY and
 * puts the given business parameter into it. It then sends the encrypted result to the appstore
 * service bound by intent, and finally reports BACK to the caller's Handler. The service binder
 * offers no local interface, so the call goes through the AIDL Proxy and parcel marshalling, as
 * with a separate process. The test decrypts what the service received and compares fields of the
 * original request.
 */
package com.talsaria.xgx.sxtbweb.mam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import com.elronia.ICpicAppstoreService;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.util.SignUtils;
import com.welretor.tools.WelretorTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSOSxtbClientTest {

    /** appstore side: a remote binder (no local interface), so the client goes through the Proxy */
    static class RemoteAppstore extends ICpicAppstoreService.Stub {
        /**
         * Written by whichever thread makes the binder call and read by the test thread, hence
         * volatile.
         */
        volatile String received;

        @Override
        public void handleEncryptedCode(String encryptedCode) {
            received = encryptedCode;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // With no local interface, ICpicAppstoreService.Stub.asInterface wraps the binder in
            // its Proxy instead of returning this object.
            return null;
        }
    }

    @Test
    public void backAppstoreSendsTheSignedRequestWithTheCodeToTheBoundAppstore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityContextHolder.getHolder().setCtx(activity);
        String request = "{\"params\":{\"sessionToken\":\"t1\",\"sessionRandom\":\"r1\",\"userid\":\"u1\","
                + "\"devicesn\":\"d1\",\"businessparams\":\"\"},\"url\":\"http://127.0.0.1/x\",\"userName\":\"alice\"}";
        // businessparams is empty in the saved request, so a "2" found after decryption can only
        // come from backAppstore's argument.
        DataStorage.create(activity).saveOrUpdate(SSOSxtbClient.SIGN_URL_KEY, SignUtils.encode(request));

        RemoteAppstore appstore = new RemoteAppstore();
        // Binding with this action in the app's own package is answered with the appstore binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.elronia.CpicAppstoreServiceft").setPackage(activity.getPackageName()),
                new ComponentName(activity, "com.elronia.CpicAppstoreService"), appstore);
        // A one-element array lets the anonymous Handler store the message's what where the test
        // method can read it.
        final int[] back = new int[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                back[0] = msg.what;
            }
        };

        SSOSxtbClient.create(handler).backAppstore(activity, "2");
        // The client works off the main thread. After a first 300 ms, the loop idles the looper
        // and sleeps 20 ms, up to 100 times, until a message has set back[0].
        Thread.sleep(300);
        for (int i = 0; i < 100 && back[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(SSOSxtbClient.BACK, back[0]);
        assertNotNull(appstore.received);
        // the appstore service decrypts with its own key (CpicAppstoreService)
        JSONObject json = new JSONObject(WelretorTools.decrypt(appstore.received, "YOUR_DECRYPT_KEY"));
        // The argument "2" replaced the empty businessparams, while the other fields
        // (sessionToken, userName) came through unchanged.
        assertEquals("2", json.getJSONObject("params").getString("businessparams"));
        assertEquals("t1", json.getJSONObject("params").getString("sessionToken"));
        assertEquals("alice", json.getString("userName"));
    }
}
