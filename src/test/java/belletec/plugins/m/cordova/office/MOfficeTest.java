/*
 * Checks how the MOffice plugin's openFile action launches a viewer for a file in the plugins' doc
 * folder. When the named office package is not installed, it starts a chooser wrapping a VIEW
 * intent whose data is a content URI. Once the test registers that package with the shadow package
 * manager, it starts VIEW aimed straight at it, with read permission granted.
 */
package belletec.plugins.m.cordova.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.CordovaTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MOfficeTest {

    /**
     * Polls the shadow's queue of started activities every 20 ms for up to 100 tries, about 2
     * seconds, so a launch that happens after exec returns is still seen; null if nothing started.
     */
    private static Intent opened(CordovaTestHost host) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(host).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void openFileUsesWpsWhenInstalledElseTheChooser() throws Exception {
        CordovaTestHost host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        // The file must exist in the doc folder before openFile is called.
        new File(Plugins.getDocPath(), "policy.pdf").createNewFile();

        host.exec("MOffice", "openFile", "o1", "[\"policy.pdf\"]");
        Intent chooser = opened(host);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is handed out through a file provider content URI, not as a file path.
        assertEquals("content://com.talsaria.xgx.browser.fileprovider/files/appcatalog/doc/policy.pdf",
                view.getData().toString());

        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Registering a package with this name switches openFile to the direct path.
        shadowOf(host.getPackageManager()).installPackage(wps);
        host.exec("MOffice", "openFile", "o2", "[\"policy.pdf\"]");
        Intent direct = opened(host);
        assertEquals(Intent.ACTION_VIEW, direct.getAction());
        assertEquals("cn.wps.moffice_eng", direct.getPackage());
        // Masking the flags lets other flags on the intent leave the check unaffected.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, direct.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
