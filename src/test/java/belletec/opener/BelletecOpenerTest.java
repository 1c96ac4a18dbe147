package belletec.opener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BelletecOpenerTest {

    @Test
    public void opensWithPreferredAppOrChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "policy.pdf");
        doc.createNewFile();

        BelletecOpener.with(app).packageName("cn.wps.moffice_eng").open(app, doc.getPath());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.talsaria.xgx.browser.fileprovider/files/policy.pdf", view.getData().toString());

        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        shadowOf(app.getPackageManager()).installPackage(wps);
        BelletecOpener.with(app).packageName("cn.wps.moffice_eng").open(app, doc.getPath());
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, direct.getAction());
        assertEquals("cn.wps.moffice_eng", direct.getPackage());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, direct.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
