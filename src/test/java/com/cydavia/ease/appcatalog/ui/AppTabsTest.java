/*
 * Checks the service and sell tabs as MainActivity hands them over: each tab activity gets the
 * apps of one service type as a Serializable list extra. setUp starts EaseServer, logs in, and
 * stores the card fetched with that login's session in ServerConfig.agentInfo. Clicks go through
 * each grid's adapter, and the tests read the screens started from the activity shadow. The
 * service test also installs a child package whose bound service receives the encrypted session.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;
import com.welretor.tools.WelretorTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppCatalogFacade;
import unnamed.LocalData;
import unnamed.ServerConfig;

/** The service and sell tabs, given the apps of their type as MainActivity hands them over. */
@RunWith(RobolectricTestRunner.class)
public class AppTabsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
        app = RuntimeEnvironment.getApplication();
        AppCatalogFacade.getInstance().login(app, "zhangsan", "123456", "", false, 0, "dev-1", "", "", "");
        // This needs the session token and the sessionRandom value written by the login above, so
        // it must come after it.
        ServerConfig.agentInfo = AppCatalogFacade.getInstance().getMyCardInfo("zhangsan", "123456", "dev-1",
                LocalData.getSessionToken(app), LocalData.getLoginString(app, "sessionRandom"));
    }

    @After
    public void tearDown() {
        EaseServer.stop();
        // agentInfo is a static field, so clearing it keeps this card from reaching later tests in
        // the same JVM.
        ServerConfig.agentInfo = null;
    }

    /**
     * Filters getAllApps by getAppServiceType. The tests use "2" for the service tab and "3" for
     * the sell tab, and calling equals on the argument means an app with a null type does not
     * throw.
     */
    private static ArrayList<AppDescriptor> appsOfType(String type) {
        ArrayList<AppDescriptor> apps = new ArrayList<AppDescriptor>();
        for (AppDescriptor a : AppCatalogFacade.getInstance().getAllApps()) {
            if (type.equals(a.getAppServiceType())) {
                apps.add(a);
            }
        }
        return apps;
    }

    private static <T extends Activity> T open(Class<T> tab, String extra, List<AppDescriptor> apps) {
        // The cast is needed to pick the Serializable overload of putExtra; callers pass an
        // ArrayList, which is Serializable.
        Intent intent = new Intent().putExtra(extra, (Serializable) apps);
        return Robolectric.buildActivity(tab, intent).setup().get();
    }

    private static void click(GridView grid, int position) {
        // A fresh item view is built from the adapter for the click, with the position also passed
        // as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void serviceTabOpensAWebAppAndHandsTheSessionToAnInstalledApp() throws Exception {
        List<AppDescriptor> service = appsOfType("2");
        PageServiceActivity tab = open(PageServiceActivity.class, "service", service);
        GridView grid = (GridView) tab.findViewById(R.id.page_service_gridview);
        // Two service apps, in the order getAllApps answers them; the name check pins which app is
        // at position 0.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("神行太保", service.get(0).getName());

        // Position 1 starts VideoListActivity, read and removed from the start list by
        // nextStarted.
        click(grid, 1);
        assertEquals(VideoListActivity.class.getName(), StartHelper.nextStarted(tab).getComponent().getClassName());

        // the installed child app: its service receives the session (encrypted) through the AIDL interface
        PackageInfo sxtb = new PackageInfo();
        // The child app is installed in the package manager only after the first click, so the
        // first click ran without it.
        sxtb.packageName = "com.example.sxtb";
        sxtb.versionCode = 30;
        sxtb.versionName = "3.0.0";
        shadowOf(app.getPackageManager()).installPackage(sxtb);
        // The service gets an intent filter for the TURN_TO_CHILD_APP action, and binding to this
        // component is answered with the Stub below. Each turnToChildApps call therefore lands in
        // received.
        ComponentName child = new ComponentName("com.example.sxtb", "com.example.sxtb.TurnService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(child);
        shadowOf(app.getPackageManager()).addIntentFilterForService(child,
                new IntentFilter("com.example.sxtb.TURN_TO_CHILD_APP"));
        final List<String> received = new ArrayList<String>();
        shadowOf(app).setComponentNameAndServiceForBindService(child,
                new com.turntochild.sxtb.IturnToChildAppService.Stub() {
                    @Override
                    public void turnToChildApps(String params) {
                        received.add(params);
                    }
                });

        // Position 0 is the app of the package just installed; the bound call comes back
        // asynchronously, hence the wait.
        click(grid, 0);
        assertTrue(StartHelper.waitFor(() -> received.size() == 1, 10000));
        // The message is decrypted with the given key. Its params object must name the target
        // package and carry the same session token as the login in setUp.
        JSONObject params = new JSONObject(WelretorTools.decrypt(received.get(0), "YOUR_ENCRYPTION_KEY"))
                .getJSONObject("params");
        assertEquals("com.example.sxtb", params.getString("turnToApp"));
        assertEquals(LocalData.getSessionToken(app), params.getString("sessionToken"));
        // The click is also reported to the server as a set_click_appinfo_to_p11 request, which
        // arrives asynchronously.
        assertTrue(StartHelper.waitFor(() -> !EaseServer.requests("set_click_appinfo_to_p11").isEmpty(), 10000));
    }

    @Test
    public void sellTabAddsPaymentAndVocationCellsAfterItsApps() throws Exception {
        // A count of 3 with the clicks below means one app of type "3" at position 0, then the
        // payment cell, then the vocation cell.
        PageSellActivity tab = open(PageSellActivity.class, "sell", appsOfType("3"));
        GridView grid = (GridView) tab.findViewById(R.id.page_sell_gridview);
        assertEquals(3, grid.getAdapter().getCount());

        // nextStarted takes each started intent off the list, so each assertion sees only the
        // start caused by the click just before it.
        click(grid, 0);
        assertEquals(VideoListActivity.class.getName(), StartHelper.nextStarted(tab).getComponent().getClassName());
        click(grid, 1);
        assertEquals(PayMessageActivity.class.getName(), StartHelper.nextStarted(tab).getComponent().getClassName());
        click(grid, 2);
        assertEquals(VocationShow.class.getName(), StartHelper.nextStarted(tab).getComponent().getClassName());
    }
}
