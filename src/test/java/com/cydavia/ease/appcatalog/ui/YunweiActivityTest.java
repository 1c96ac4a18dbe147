/*
 * Reaches the hotline screen the way a user does, from ActivityCpicSplash to Login and then
 * through the tv_yunwei link. It checks the list loaded from EaseServer and the list's keyword
 * filter. The server is started and permissions granted before each test, and the server is
 * stopped after.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YunweiActivityTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    @Test
    public void hotlineFromLoginListsTheServersOperationsAndFilters() throws Exception {
        // follow returns the activity the splash starts within 5 seconds, cast to Login.
        final Login login = (Login) StartHelper.follow(
                Robolectric.buildActivity(ActivityCpicSplash.class).setup().get(), 5000);
        // The link starts disabled; the test waits up to 10 seconds for Login to enable it before
        // clicking.
        assertTrue(StartHelper.waitFor(() -> login.findViewById(R.id.tv_yunwei).isEnabled(), 10000));
        login.findViewById(R.id.tv_yunwei).performClick();
        Activity yunwei = StartHelper.follow(login, 1000);
        assertEquals(YunweiActivity.class, yunwei.getClass());

        final ListView list = (ListView) yunwei.findViewById(R.id.lv_yunwei);
        assertTrue(StartHelper.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two entries; its three text views show branch, contact name
        // and phone number.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("北京分公司", ((TextView) row.findViewById(R.id.tv_jihou)).getText().toString());
        assertEquals("赵工", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("010-55550002", ((TextView) row.findViewById(R.id.tv_tell)).getText().toString());

        // Typing a keyword and pressing the search button leaves only the matching entry.
        StartHelper.type(yunwei, R.id.et_yunwei, "上海");
        yunwei.findViewById(R.id.bt_yunwei).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }
}
