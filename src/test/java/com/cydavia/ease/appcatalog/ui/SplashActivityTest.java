package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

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
        assertEquals(AppCatalog.class, RuntimeEnvironment.getApplication().getClass());
        StartHelper.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Activity cpicSplash = StartHelper.follow(splash, 10000);
        assertNotNull(cpicSplash);
        assertEquals(ActivityCpicSplash.class, cpicSplash.getClass());

        Activity login = StartHelper.follow(cpicSplash, 5000);
        assertNotNull(login);
        assertEquals(Login.class, login.getClass());
        assertEquals("0", login.getIntent().getStringExtra("login"));
    }
}
