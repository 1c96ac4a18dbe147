/*
 * Tests of MainActivity after a login through AppCatalogFacade, run against EaseServer. setUp logs
 * in, builds MainActivity with the user's extras and waits for its progress view to disappear, so
 * every test starts after the first load. The tab host is shadowed and does not start tab screens,
 * so tests build a tab's activity themselves from the intent in its spec. tearDown destroys the
 * activity and stops the server. It also clears the static ServerConfig fields agentInfo and
 * pendingInstall, which the loading and install code set.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.ease.appcatalog.cpic.InstallReceiver;
import com.cydavia.ease.appcatalog.view.AutoScrollViewPager;
import com.cydavia.ease.appcatalog.webview.MAMCarouselActivity;
import com.cydavia.ease.appcatalog.webview.MainCordovaActivity;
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
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AppCatalogFacade;
import unnamed.ServerConfig;

/** MainActivity as the login opens it: subarea, app list, card, then its tabs, carousel and message badge. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // The facade login runs before MainActivity is built, so the session exists when the
        // activity starts loading.
        AppCatalogFacade.getInstance().login(app, "zhangsan", "123456", "", false, 0, "dev-1", "", "", "");
        Intent intent = new Intent(app, MainActivity.class).putExtra("username", "zhangsan")
                .putExtra("password", "123456");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        final View progress = main.findViewById(R.id.page_ll_progress);
        // The progress view reaching GONE marks the end of the first load, awaited for up to 20000
        // ms.
        assertTrue(StartHelper.waitFor(() -> progress.getVisibility() == View.GONE, 20000));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EaseServer.stop();
        // These fields are static and would otherwise carry one test's agent and install flag into
        // the next.
        ServerConfig.agentInfo = null;
        ServerConfig.pendingInstall = false;
    }

    @Test
    public void showsTheAppsByTabTheCarouselAndTheUnreadBadge() throws Exception {
        // The agent info loaded during setup is left in the static ServerConfig.agentInfo.
        assertEquals("张三", ServerConfig.agentInfo.getAgentName());
        // the tab host (shadowed by Robolectric: it keeps the tab specs, it does not start the tab screens)
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        assertEquals(MainCordovaActivity.class.getName(),
                shadowOf(tabs.getSpecByTag("mainpage")).getContentAsIntent().getComponent().getClassName());
        // The server's apps are split by tab: two service apps and one sell app. The service grid
        // shows both service apps.
        assertEquals(2, main.serviceApps.size());
        assertEquals(1, main.sellApps.size());
        Intent service = shadowOf(tabs.getSpecByTag("service")).getContentAsIntent();
        // The shadowed tab host never starts the service tab, so its activity is built from the
        // intent in the tab spec.
        GridView grid = (GridView) Robolectric.buildActivity(PageServiceActivity.class, service).setup().get()
                .findViewById(R.id.page_service_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        Intent sell = shadowOf(tabs.getSpecByTag("sell")).getContentAsIntent();
        assertEquals(PageSellActivity.class.getName(), sell.getComponent().getClassName());

        final AutoScrollViewPager carousel = (AutoScrollViewPager) main.findViewById(R.id.advert);
        // The carousel loads asynchronously. After waiting for its two pages, the dot indicator
        // must hold exactly one dot per page.
        assertTrue(StartHelper.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 2,
                10000));
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.dian_layout)).getChildCount());
        // a page once shown opens its link (the second one has none)
        carousel.setCurrentItem(1);
        carousel.setCurrentItem(0);
        // Every page view the pager holds is clicked. Only one of them has a link, so exactly one
        // start is recorded.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            carousel.getChildAt(i).performClick();
        }
        Intent link = StartHelper.nextStarted(main);
        assertEquals(MAMCarouselActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("/video/1.mp4", link.getStringExtra("url"));
        // nextStarted consumes each started intent, so a second call returning null proves no
        // other page opened anything.
        assertEquals(null, StartHelper.nextStarted(main));

        final View badge = main.findViewById(R.id.iconCount);
        // The unread badge becomes visible only after the message count arrives from the server.
        assertTrue(StartHelper.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void anInstalledAppIsReportedOnceWhenTheServiceTabComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo sxtb = new PackageInfo();
        sxtb.packageName = "com.example.sxtb";
        sxtb.versionName = "3.0.0";
        sxtb.applicationInfo = new ApplicationInfo();
        sxtb.applicationInfo.packageName = sxtb.packageName;
        // The package is installed in the shadow package manager so the receiver can read its
        // version name "3.0.0".
        shadowOf(app.getPackageManager()).installPackage(sxtb);
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sxtb")));
        // A removal broadcast for a different package does not clear the flag set by the addition,
        // as the next assertion checks.
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertTrue(ServerConfig.pendingInstall);

        Intent service = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("service")).getContentAsIntent();
        // Building the service tab sends the pending install as one set_appupdateinfo_to_p11
        // request with the package name and version, and then clears the flag.
        Robolectric.buildActivity(PageServiceActivity.class, service).setup();
        assertTrue(StartHelper.waitFor(() -> !EaseServer.requests("set_appupdateinfo_to_p11").isEmpty(), 10000));
        JsonObject params = EaseServer.requests("set_appupdateinfo_to_p11").get(0).getAsJsonObject("params");
        assertEquals("com.example.sxtb", params.get("pakageName").getAsString());
        assertEquals("3.0.0", params.get("appVersion").getAsString());
        assertFalse(ServerConfig.pendingInstall);
    }

    @Test
    public void aUserWithoutACardIsToldTheBasicDataFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This second user has no card. The login and the activity belong only to this test, and
        // the message awaited for up to 20000 ms is the server connection failure dialog.
        AppCatalogFacade.getInstance().login(app, "lisi", "654321", "", false, 0, "dev-1", "", "", "");
        Intent intent = new Intent(app, MainActivity.class).putExtra("username", "lisi")
                .putExtra("password", "654321");
        ActivityController<MainActivity> lisi = Robolectric.buildActivity(MainActivity.class, intent).setup();

        assertTrue(StartHelper.waitFor(() -> "连接服务器失败,请检查无线网络后再试!".equals(StartHelper.dialogMessage()), 20000));
        // Only this test's own controller is destroyed here; the one from setUp is destroyed in
        // tearDown.
        lisi.pause().stop().destroy();
    }
}
