/*
 * Exercises MyPushImp against EaseServer: init, binding a device to a user with tags, deleting
 * tags, retries on a refused bind, message receipts, and a server that is down. Every outcome
 * arrives as a text passed to the return listener, which setUp points at a queue. awaitMsg drains
 * that queue until a message with the wanted prefix arrives. The device and message data the
 * server keeps, read through EaseServer.data, show what each call changed.
 */
package com.example.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import belletec.plugins.Plugins;

import cn.jpush.android.api.JPushInterface;

import com.cydavia.stub.EaseServer;
import com.example.mysdk.requestBean.SetTagBean;
import com.example.mysdk.requestBean.bindBean;
import com.example.mysdk.service.ReceiptService;
import com.example.mysdk.utils.ContentIntence;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The push SDK against the push platform's stand-in (served by EaseServer under app.conf's pushurl). */
@RunWith(RobolectricTestRunner.class)
public class MyPushImpTest {
    /**
     * Filled by the return listener, which can run on other threads; a blocking queue lets
     * awaitMsg wait on it.
     */
    private final BlockingQueue<String> msgs = new LinkedBlockingQueue<>();
    private Application app;
    private MyPushImp push;

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        // ReTry is static state of MyPushImp; each test starts it at 1, and the retry test expects
        // it back at 1.
        MyPushImp.ReTry = 1;
        app = RuntimeEnvironment.getApplication();
        push = MyPushImp.getInstance(app);
        push.setReturnListener(msgs::add);
    }

    @After
    public void tearDown() {
        // Detaches the listener from the shared instance, so later tests' messages do not land in
        // this queue.
        push.setReturnListener(null);
        EaseServer.stop();
    }

    /**
     * Polls in 200 ms steps for up to 10 seconds and discards messages with other prefixes; fails
     * the test with the missing prefix if none arrives.
     */
    private String awaitMsg(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String m = msgs.poll(200, TimeUnit.MILLISECONDS);
            if (m != null && m.startsWith(prefix)) {
                return m;
            }
        }
        fail("no message " + prefix);
        // Unreachable, since fail throws; present only so the method compiles.
        return null;
    }

    @Test
    public void initPush_startsJPushOnTheAppsChannelAndKeepsItsRegistrationId() throws Exception {
        push.initPush();
        awaitMsg("初始化成功");

        // the reply posts what=1 to the main looper just after the message: startWork -> JPush init -> the receiver
        String regId = JPushInterface.getRegistrationID(app);
        // Up to 100 rounds of 50 ms, about 5 seconds, each idling the main looper so the posted
        // init step and the receiver can run, until regId in Plugins.systemSP equals the id JPush
        // reports.
        for (int tries = 0; tries < 100 && !regId.equals(Plugins.systemSP.getString("regId", "")); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(regId, Plugins.systemSP.getString("regId", ""));
    }

    @Test
    public void bindPush_bindsThisDeviceWithItsTagsToTheUser() throws Exception {
        bindBean bean = new bindBean();
        bean.setTags(Collections.singleton("corp1"));
        push.bindPush(bean, "u1");

        awaitMsg("极光推送绑定成功");
        JsonObject device = EaseServer.data().getAsJsonObject("mppDevices")
                .getAsJsonObject(JPushInterface.getRegistrationID(app));
        // The server keys devices by registration id and stores the bound user and tags.
        assertEquals("u1", device.get("user").getAsString());
        assertEquals("corp1", device.getAsJsonArray("tags").get(0).getAsString());
    }

    @Test
    public void deleteTag_removesEachOfTheBeansTags() throws Exception {
        bindBean bind = new bindBean();
        bind.setTags(new HashSet<>(Arrays.asList("corp1", "corp2", "corp3")));
        push.bindPush(bind, "u1");
        awaitMsg("极光推送绑定成功");

        SetTagBean bean = new SetTagBean();
        bean.setTags(new HashSet<>(Arrays.asList("corp1", "corp2")));
        push.deleteTag(bean);
        // Two tags are deleted, so two success messages are expected, one per tag.
        awaitMsg("删除Tag成功");
        awaitMsg("删除Tag成功");

        JsonArray tags = EaseServer.data().getAsJsonObject("mppDevices")
                .getAsJsonObject(JPushInterface.getRegistrationID(app)).getAsJsonArray("tags");
        assertEquals(1, tags.size());
        // Only corp3, the tag outside the delete set, is left.
        assertEquals("corp3", tags.get(0).getAsString());
    }

    @Test
    public void bindPush_refusedThreeTimes_broadcastsFailure() throws Exception {
        // An empty user name makes the bind fail.
        push.bindPush(new bindBean(), "");

        // Two try-again messages, each followed by 2 seconds of main looper time so the delayed
        // retry runs, then the final failure: three attempts in all.
        for (int i = 0; i < 2; i++) {
            awaitMsg("bind..tryAgain");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        awaitMsg("绑定失败:用户名为空");
        assertEquals(1, MyPushImp.ReTry);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ContentIntence.FailureAction, sent.get(sent.size() - 1).getAction());
        // Delivers the pending broadcast to receivers registered in the manifest.
        shadowOf(Looper.getMainLooper()).idle();
        boolean heard = false;
        // The JPushReceiver tag logs onCpicFailure when that receiver gets the failure broadcast.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushReceiver")) {
            heard |= "onCpicFailure".equals(item.msg);
        }
        assertTrue("the manifest receiver did not get FailureAction", heard);
    }

    @Test
    public void receiptService_marksTheMessageReceived() throws Exception {
        Intent intent = new Intent(app, ReceiptService.class).putExtra("receiptId", "21");
        // startCommand with flags 0 and start id 1 delivers the intent, with receiptId 21.
        Robolectric.buildService(ReceiptService.class, intent).create().startCommand(0, 1);

        awaitMsg("回执成功,receiptId:21");
        // The server marks the first stored message as received.
        assertTrue(EaseServer.data().getAsJsonArray("mppMessages").get(0).getAsJsonObject().get("receipt").getAsBoolean());
    }

    @Test
    public void receiptReq_serverDown_reportsFailure() throws Exception {
        // Stopping the server first makes the receipt request fail to connect.
        EaseServer.stop();
        push.receiptReq("r1");
        awaitMsg("连接服务器失败");
        // Checks that no success message for r1 had reached the queue by then.
        assertFalse(msgs.contains("回执成功,receiptId:r1"));
    }
}
