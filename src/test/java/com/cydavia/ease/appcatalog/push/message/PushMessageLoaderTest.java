/*
 * Checks PushMessageLoader against EaseServer after a login through AppCatalogFacade. The server
 * is started and permissions are granted before the test, and the server is stopped after it.
 * loadMessages gets a callback that records each delivered list and marks the finish. The test
 * runs the main looper until both have happened, then checks for exactly one delivery holding one
 * message, and then the unread state kept by PushMessageRepository.
 */
package com.cydavia.ease.appcatalog.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.stub.EaseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCatalogFacade;

@RunWith(RobolectricTestRunner.class)
public class PushMessageLoaderTest {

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
    public void loadedMessagesReachTheListenerOnceAndAreKeptUnreadUntilMarked() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The login goes straight through the facade, with no login screen, and is done before the
        // loader calls the server.
        AppCatalogFacade.getInstance().login(activity, "zhangsan", "123456", "", false, 0, "dev-1", "", "", "");
        final List<List<PushMessageBean>> delivered = new ArrayList<List<PushMessageBean>>();
        // One-element arrays are used because the anonymous callback can only capture effectively
        // final locals; it writes into the element instead.
        final boolean[] finished = new boolean[1];
        new PushMessageLoader(activity).loadMessages(new PushMessageCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccess(List<PushMessageBean> messages) {
                delivered.add(messages);
            }

            @Override
            public void onLoadFinish() {
                finished[0] = true;
            }
        }, 1, 0);

        // waitFor runs the main looper in 20 ms steps, so results posted to the main thread
        // arrive. The loop needs both the finish and at least one delivery.
        assertTrue(StartHelper.waitFor(() -> finished[0] && !delivered.isEmpty(), 10000));
        // A second delivery from the same load would fail here.
        assertEquals(1, delivered.size());
        assertEquals(1, delivered.get(0).size());
        // hasUnread(1) must hold before anything is marked. After markAsRead(12) answers true,
        // hasUnread(2) must be false.
        assertTrue(PushMessageRepository.hasUnread(1));
        assertTrue(PushMessageRepository.markAsRead(12));
        assertFalse(PushMessageRepository.hasUnread(2));
    }
}
