/*
 * Checks InstallReceiver in two steps. First, the manifest must register it, which the test finds
 * among the application's registered receivers. Second, package-added and package-removed
 * broadcasts must become AppInstallBean events on the default EventBus. The test object itself
 * subscribes; onInstall collects each bean in posted, and the assertions compare action and
 * package name in arrival order.
 */
package com.cydavia.ease.appcatalog.cpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInstallBean;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private final List<AppInstallBean> posted = new ArrayList<AppInstallBean>();

    @Subscribe
    public void onInstall(AppInstallBean bean) {
        posted.add(bean);
    }

    @Test
    public void packageAddedAndRemovedArePostedOnTheEventBus() {
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        // The |= keeps the flag true once any registered receiver is an InstallReceiver, whatever
        // comes after it.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof InstallReceiver;
        }
        assertTrue("InstallReceiver is not in the manifest", registered);

        // Robolectric drops the receiver's <data scheme="package"/>, so the package broadcasts are handed over directly
        EventBus.getDefault().register(this);
        try {
            // The package name is carried in the "package:" data URI. One broadcast names the
            // app's own package, the other a package that is not installed.
            new InstallReceiver().onReceive(app,
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
            new InstallReceiver().onReceive(app,
                    new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        } finally {
            // Unregistering in finally keeps the test object off the process-wide default bus even
            // if onReceive throws.
            EventBus.getDefault().unregister(this);
        }

        assertEquals(2, posted.size());
        assertEquals(Intent.ACTION_PACKAGE_ADDED, posted.get(0).getAction());
        assertEquals(app.getPackageName(), posted.get(0).getPackageName());
        assertEquals(Intent.ACTION_PACKAGE_REMOVED, posted.get(1).getAction());
        assertEquals("com.example.gone", posted.get(1).getPackageName());
    }
}
