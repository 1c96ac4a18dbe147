/*
 * Binds to CpicAppstoreService in the same process and hands it an encrypted JSON code with
 * businessparams 2 and a user id. It expects the service to start Login with the
 * CpicAppstoreServiceLogout extra set to IsOut.
 */
package com.elronia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydavia.ease.appcatalog.Login;
import com.welretor.tools.WelretorTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpicAppstoreServiceTest {

    @Test
    public void boundClientsLogoutCodeOpensTheLogin() throws Exception {
        CpicAppstoreService service = Robolectric.buildService(CpicAppstoreService.class).create().get();
        // asInterface on a binder from the same process returns the local object, so the call
        // below runs directly with no IPC.
        ICpicAppstoreService client = ICpicAppstoreService.Stub.asInterface(service.onBind(new Intent()));

        String code = "{\"url\":\"\",\"params\":{\"businessparams\":\"2\",\"userid\":\"zhangsan\"}}";
        // The plain JSON is encrypted with WelretorTools first, because the method takes an
        // encrypted code.
        client.handleEncryptedCode(WelretorTools.encrypt(code, "YOUR_DECRYPT_KEY"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        assertEquals("IsOut", started.getStringExtra("CpicAppstoreServiceLogout"));
    }
}
