/*
 * Tests the occupation screen VocationShow against EaseServer. Setup starts the server, builds the
 * screen, and waits until the main list holds the two occupations served. The drawer test picks a
 * top category and then a middle one, and expects the main list narrowed to one code with the
 * drawer closed. The search test filters by keyword, restores the list with an empty keyword, and
 * opens the introduction page.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.ease.appcatalog.view.LeftDrawerLayout;
import com.cydavia.ease.appcatalog.webview.VocationIntroduceActivity;
import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VocationShowTest {
    private VocationShow show;
    private ListView main;

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
        show = Robolectric.buildActivity(VocationShow.class).setup().get();
        main = (ListView) show.findViewById(R.id.main_vocation_list);
        // Every test starts from the full list of 2 entries; the wait fails setup after 10
        // seconds.
        assertTrue(StartHelper.waitFor(() -> main.getAdapter() != null && main.getAdapter().getCount() == 2, 10000));
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    /**
     * Clicks a row as a user would, building its view from the adapter and passing the position as
     * both position and id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void drawerFiltersByCategoryAndClosing() {
        LeftDrawerLayout drawer = (LeftDrawerLayout) show.findViewById(R.id.drawer_layout);
        show.findViewById(R.id.vocation_silder).performClick();
        assertTrue(drawer.isDrawerOpen());

        ListView max = (ListView) show.findViewById(R.id.max_vocation_list);
        assertEquals(2, max.getAdapter().getCount());
        click(max, 1);
        // checkStates is static and marks the selected top category: choosing entry 1 sets it, and
        // finishing the filter clears it again.
        assertTrue(VocationShow.checkStates.get(1));
        assertEquals(View.VISIBLE, show.findViewById(R.id.vocation_medium_ll).getVisibility());
        ListView medium = (ListView) show.findViewById(R.id.medium_vocation_list);
        assertEquals(1, medium.getAdapter().getCount());

        click(medium, 0);
        // Picking the middle category narrows the main list to the one occupation under it, code
        // 0201002.
        assertEquals(1, main.getAdapter().getCount());
        assertEquals("0201002", ((VocationInfo) main.getAdapter().getItem(0)).getMixVocationCode());
        assertFalse(drawer.isDrawerOpen());
        assertFalse(VocationShow.checkStates.get(1));
    }

    @Test
    public void keywordSearchAndIntroduce() {
        StartHelper.type(show, R.id.main_vocationm_ed, "内勤");
        show.findViewById(R.id.main_vocation_search).performClick();
        assertEquals(1, main.getAdapter().getCount());
        assertEquals("内勤人员", ((VocationInfo) main.getAdapter().getItem(0)).getMixVocationName());

        // An empty keyword brings back all entries.
        StartHelper.type(show, R.id.main_vocationm_ed, "");
        show.findViewById(R.id.main_vocation_search).performClick();
        assertEquals(2, main.getAdapter().getCount());

        show.findViewById(R.id.main_vocation_introduce).performClick();
        assertEquals(VocationIntroduceActivity.class.getName(),
                StartHelper.nextStarted(show).getComponent().getClassName());
    }
}
