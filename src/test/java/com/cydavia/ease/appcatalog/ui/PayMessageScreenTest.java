/*
 * One Robolectric test of the bank payment list against EaseServer. The list loads once from a
 * single handlelist request, and the search button first shows the search field and then filters
 * by the typed text. Clicking a row starts the detail screen, which the test builds from the
 * captured intent to check the bank's fields.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class PayMessageScreenTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBanksSearchFiltersThemAndARowOpensItsDetail() throws Exception {
        final PayMessageActivity pay = Robolectric.buildActivity(PayMessageActivity.class).setup().get();
        final ListView list = (ListView) pay.findViewById(R.id.listview);
        // The adapter is polled until its single bank row arrives. Exactly one handlelist request
        // shows the load was not repeated.
        assertTrue(StartHelper.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("更新时间：2026-01-01", text(pay, R.id.titleTime));
        assertEquals(1, EaseServer.requests("handlelist").size());

        // The first click on search only reveals the search layout. Later clicks apply the typed
        // text as a filter, emptying the list for a bank not in it and bringing back the one row
        // for a bank that is.
        pay.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.searchLayout).getVisibility());
        StartHelper.type(pay, R.id.text, "建设");
        pay.findViewById(R.id.search).performClick();
        assertEquals(0, list.getAdapter().getCount());
        StartHelper.type(pay, R.id.text, "工商");
        pay.findViewById(R.id.search).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // The row view comes from the adapter because the ListView may not have laid out its
        // children. The click's started intent is then captured with nextStarted.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = StartHelper.nextStarted(pay);
        assertNotNull(detail);
        assertEquals(PayMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen shows the bank name, account type, single limit and daily total limit
        // carried by the row.
        PayMessageDetailActivity shown = Robolectric.buildActivity(PayMessageDetailActivity.class, detail).setup().get();
        assertEquals("工商银行", text(shown, R.id.yhmc));
        assertEquals("借记卡", text(shown, R.id.zczhlx));
        assertEquals("50000", text(shown, R.id.dbxe));
        assertEquals("200000", text(shown, R.id.mrljxe));
    }
}
