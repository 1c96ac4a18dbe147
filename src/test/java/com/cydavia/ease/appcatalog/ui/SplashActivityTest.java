/*
 * Follows the launch flow from SplashActivity through ActivityCpicSplash to Login. It also checks
 * that a denied permission request is made again after the user returns from the app's settings
 * page. StartHelper grants permissions and follows each started activity within a time limit, and
 * assertNotNull guards each hop before its class is compared.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.StartHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashGoesThroughCpicSplashToLogin() throws Exception {
        // Confirms that Robolectric built the app's AppCatalog application for this test.
        assertEquals(AppCatalog.class, RuntimeEnvironment.getApplication().getClass());
        // Granting before the build lets the splash proceed without the permission request that
        // the second test waits for.
        StartHelper.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Activity cpicSplash = StartHelper.follow(splash, 10000);
        assertNotNull(cpicSplash);
        assertEquals(ActivityCpicSplash.class, cpicSplash.getClass());

        Activity login = StartHelper.follow(cpicSplash, 5000);
        assertNotNull(login);
        assertEquals(Login.class, login.getClass());
        // Login is opened with the login extra set to 0.
        assertEquals("0", login.getIntent().getStringExtra("login"));
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainOnComingBackFromTheSettings() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request can come after setup, so the test polls up to 10 seconds for it; 101 is the
        // request code the denial below must reply with.
        StartHelper.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 10000);
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);

        // the user denies: the app's settings open; there the user grants the permissions and comes back
        splash.onRequestPermissionsResult(101, new String[] { Manifest.permission.READ_CONTACTS },
                new int[] { PackageManager.PERMISSION_DENIED });
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        StartHelper.grantPermissions();
        // Returning the settings result with RESULT_CANCELED, as a back press gives, makes the
        // splash check again; with the permissions now granted it moves on.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Activity cpicSplash = StartHelper.follow(splash, 5000);
        assertNotNull(cpicSplash);
        assertEquals(ActivityCpicSplash.class, cpicSplash.getClass());
    }
}
