/*
 * Tests of the message centre and of the unread dot in the "more" menu, run against EaseServer
 * after the user is written to the login_info preferences. The helpers reach each tab's
 * PullToRefreshListView inside the ViewPager and unwrap its adapter to PushMessageAdapter. They
 * also drive pull gestures with synthetic touch events and click rows at positions shifted past
 * the list headers. Read state is kept in PushMessageRepository, which both the message centre and
 * CpicMoreActivity read. This is why reading every message in the centre changes the menu's dot.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.ease.appcatalog.push.message.PushMessageRepository;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.stub.EaseServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.PushMessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    /** The stand-in servers: EASE, and the push platform (MPP) under it, with zhangsan's messages. */
    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        // commit writes synchronously, so the activity finds the user name when it asks for that
        // user's messages.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
                .putString("user", "zhangsan").putString("loginName", "zhangsan").commit();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    private static PullToRefreshListView page(ViewPager pager, int position) {
        // The cast assumes both tab pages are PullToRefreshListView, as the message and activity
        // tabs here are.
        return (PullToRefreshListView) ((ViewPagerItemAdapter) pager.getAdapter()).getPage(position);
    }

    private static PushMessageAdapter adapter(PullToRefreshListView list) {
        // The refreshable list wraps its adapter in a HeaderViewListAdapter for the pull headers.
        // Unwrapping gives row counts and positions without them.
        return (PushMessageAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The user's finger: down, drag by dy, up. */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top at y 50, and an upward one starts at y 300. With dy
        // -200 the 40 moves go 295, 290 and so on down to 100, 10 ms apart, and the release comes
        // at t+500.
        float y = dy > 0 ? 50 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static View row(PullToRefreshListView list, int position) {
        return adapter(list).getView(position, null, list.getRefreshableView());
    }

    private static void click(PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        // Header views come before the rows, so row 0 sits at index getHeaderViewsCount(), and the
        // item id is read at that same index.
        int at = position + view.getHeaderViewsCount();
        view.performItemClick(view, at, view.getAdapter().getItemId(at));
    }

    @Test
    public void messageCentreListsBothTabsPagesAndMarksRead() throws Exception {
        final PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);

        // messages: opening the centre brings the user's first page from the push platform, newest first
        final PullToRefreshListView messages = page(pager, 0);
        // The first page brings five messages, and the newest one still carries its unread dot.
        assertTrue(StartHelper.waitFor(() -> adapter(messages).getCount() == 5, 10000));
        assertEquals("新版展业工具已上线", ((TextView) row(messages, 0).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.iconCount).getVisibility());
        // scrolled to the end, pulling up brings the next page: the one message left
        pull(messages, -200);
        pull(messages, -200);
        assertTrue(StartHelper.waitFor(() -> adapter(messages).getCount() == 6, 10000));
        // pulling down shows the first page again; pulling up then brings the second page, not one past it
        assertTrue(StartHelper.waitFor(() -> !messages.isRefreshing(), 10000));
        // At most four downward pulls are made, stopping as soon as a refresh starts. That refresh
        // reloads the first page, bringing the count back to five.
        for (int i = 0; i < 4 && !messages.isRefreshing(); i++) {
            pull(messages, 200); // the first pulls scroll the list back to its top
        }
        assertTrue(StartHelper.waitFor(() -> adapter(messages).getCount() == 5 && !messages.isRefreshing(), 10000));
        pull(messages, -200);
        pull(messages, -200);
        assertTrue(StartHelper.waitFor(() -> adapter(messages).getCount() == 6, 10000));
        // The page loaded after the refresh again ends with psk 21, the same message as before.
        // This shows the refresh reset the page counter instead of advancing past page two.
        assertEquals(21, ((PushMessageBean) adapter(messages).getItem(5)).psk);

        // activities: the empty tab loads when chosen; pulling up asks for the next page, past the end: nothing more
        pager.setCurrentItem(1);
        final PullToRefreshListView events = page(pager, 1);
        assertTrue(StartHelper.waitFor(() -> adapter(events).getCount() == 1, 10000));
        // The first request from the activities tab asks for type "1" and page "0".
        JsonObject first = EaseServer.requests("getdevicepushlist").get(0).getAsJsonObject("params");
        assertEquals("1", first.get("type").getAsString());
        assertEquals("0", first.get("page").getAsString());
        assertEquals(12, ((PushMessageBean) adapter(events).getItem(0)).psk);
        pull(events, -200);
        assertTrue(StartHelper.waitFor(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The pull up asks for page "1". Since nothing comes back, the toast says there are no
        // more messages and the count stays at one.
        assertEquals("1", EaseServer.requests("getdevicepushlist").get(1).getAsJsonObject("params").get("page").getAsString());
        assertEquals(1, adapter(events).getCount());

        // reading a message marks it read: its dot goes; when every message is read, the "more" menu's dot goes
        pager.setCurrentItem(0);
        click(messages, 0);
        // The first row is the newest message, psk 26, and clicking it records it as read in the
        // repository.
        assertTrue(PushMessageRepository.isRead(26));
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iconCount).getVisibility());
        // Rows 1 to 5 and the single activity are clicked as well, so every message is read. A
        // newly built "more" menu then shows the plain menu_1 icon.
        for (int i = 1; i < 6; i++) {
            click(messages, i);
        }
        click(events, 0);
        ImageView dot = (ImageView) Robolectric.buildActivity(CpicMoreActivity.class).setup().get()
                .findViewById(R.id.cpic_more_msg);
        assertEquals(R.drawable.menu_1, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreMenuShowsTheUnreadDotAndOpensMessagesAndAppShare() {
        PushMessageBean unread = new PushMessageBean();
        unread.psk = 31;
        unread.newtype = 0;
        // One saved message with newtype 0 and psk 31, not marked read, is enough to make the menu
        // dot red.
        PushMessageRepository.saveAll(java.util.Collections.singletonList(unread));
        ActivityController<CpicMoreActivity> more = Robolectric.buildActivity(CpicMoreActivity.class).setup();
        ImageView dot = (ImageView) more.get().findViewById(R.id.cpic_more_msg);
        assertEquals(R.drawable.menu_1_red, shadowOf(dot.getDrawable()).getCreatedFromResId());

        more.get().findViewById(R.id.cpic_more_msg_rl).performClick();
        assertEquals(PushMessageActivity.class.getName(),
                StartHelper.nextStarted(more.get()).getComponent().getClassName());
        PushMessageRepository.markAsRead(31);
        // Pausing and resuming makes the menu check unread state again. After markAsRead(31)
        // nothing is unread, so the icon goes back to menu_1.
        more.pause().resume();
        assertEquals(R.drawable.menu_1, shadowOf(dot.getDrawable()).getCreatedFromResId());

        more.get().findViewById(R.id.cpic_more_app_rl).performClick();
        assertEquals(ShareCpicApp.class.getName(), StartHelper.nextStarted(more.get()).getComponent().getClassName());
    }
}
