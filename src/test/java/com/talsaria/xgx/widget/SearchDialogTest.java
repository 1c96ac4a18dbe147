/*
 * Drives the SearchDialog activity. It is started with semicolon-separated code,name pairs, and it
 * narrows the shown list to entries whose name contains the text typed into its search field. On a
 * tap it finishes with result code 1, carrying the tapped code together with the career id and JS
 * callback name it was started with.
 */
package com.talsaria.xgx.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talsaria.xgx.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    @Test
    public void filtersTheCodesAndReturnsThePickedOne() throws Exception {
        // The three pairs give three rows: A01, B02 and B03.
        Intent intent = new Intent()
                .putExtra(SearchDialog.ALL_CAREER_CODE, "A01,医生;B02,教师;B03,教练")
                .putExtra(SearchDialog.NAME, "职业")
                .putExtra(SearchDialog.CAREER_ID, "career1")
                .putExtra(SearchDialog.CALLBACK_JS_FUNCTION, "setCareer");
        SearchDialog dialog = Robolectric.buildActivity(SearchDialog.class, intent).setup().get();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // The adapter is set after setup, so the test idles and sleeps 20 ms, up to 50 times,
        // until it exists.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getCount());

        ((SearchEditText) dialog.findViewById(R.id.search_txt)).setText("教");
        for (int i = 0; i < 50 && list.getAdapter().getCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 of the filtered list is B03. In the full list it would be B02, so the
        // returned code shows the pick is read from the filtered rows.
        shadowOf(list).performItemClick(1);
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(1, shadowOf(dialog).getResultCode());
        assertEquals("B03", result.getStringExtra(SearchDialog.SELECTED_CARRER_CODE));
        assertEquals("career1", result.getStringExtra(SearchDialog.CAREER_ID));
        assertEquals("setCareer", result.getStringExtra(SearchDialog.CALLBACK_JS_FUNCTION));
    }
}
