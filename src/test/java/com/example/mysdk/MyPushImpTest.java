package com.example.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.example.mysdk.requestBean.bindBean;
import com.example.mysdk.service.ReceiptService;
import com.example.mysdk.utils.ContentIntence;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyPushImpTest {
    private HttpServer server;
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> msgs = new LinkedBlockingQueue<>();
    private volatile String reply = "{\"result\":\"1\"}";
    private Application app;
    private MyPushImp push;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            requests.add(new String[] {exchange.getRequestURI().getPath(), bos.toString("UTF-8")});
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ContentIntence.initUrl = base + "/init";
        ContentIntence.bindUrl = base + "/bind";
        ContentIntence.ReceiptUrl = base + "/receipt";
        MyPushImp.ReTry = 1;
        app = RuntimeEnvironment.getApplication();
        push = MyPushImp.getInstance(app);
        push.setReturnListener(msgs::add);
    }

    @After
    public void tearDown() {
        push.setReturnListener(null);
        server.stop(0);
    }

    private String awaitMsg(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String m = msgs.poll(200, TimeUnit.MILLISECONDS);
            if (m != null && m.startsWith(prefix)) {
                return m;
            }
        }
        fail("no message " + prefix);
        return null;
    }

    private String[] nextRequest() throws InterruptedException {
        String[] r = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", r);
        return r;
    }

    /** The next request other than the Application's own initPush (AppCatalog.onCreate posts "/init"). */
    private String[] nextAppRequest() throws InterruptedException {
        String[] r = nextRequest();
        return "/init".equals(r[0]) ? nextRequest() : r;
    }

    @Test
    public void initPush_sendsAppKeyAndStartsJPushOnChannelOne() throws Exception {
        reply = "{\"result\":\"1\",\"channel\":1}";
        push.initPush();

        String[] r = nextRequest();
        assertEquals("/init", r[0]);
        assertEquals("MYPUSH_APP_KEY_PLACEHOLDER", new JSONObject(r[1]).getString("appCode"));
        awaitMsg("初始化成功");

        // the reply posts what=1 to the main looper just after the message: startWork -> JPush init
        boolean registered = false;
        for (int tries = 0; tries < 100 && !registered; tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                registered |= "cn.jpush.android.intent.REGISTRATION".equals(i.getAction());
            }
        }
        assertTrue("startWork did not init JPush", registered);
    }

    @Test
    public void bindPush_postsRegistrationIdAndTags() throws Exception {
        bindBean bean = new bindBean();
        bean.setTags(Collections.singleton("corp1"));
        push.bindPush(bean, "u1");

        String[] r = nextAppRequest();
        assertEquals("/bind/u1", r[0]);
        JSONObject body = new JSONObject(r[1]);
        assertEquals(JPushInterface.getRegistrationID(app), body.getString("registId"));
        assertEquals("corp1", body.getJSONArray("tagArray").getString(0));
        awaitMsg("极光推送绑定成功");
    }

    @Test
    public void bindPush_refusedThreeTimes_broadcastsFailure() throws Exception {
        reply = "{\"result\":\"0\",\"msg\":\"no such user\"}";
        push.bindPush(new bindBean(), "u2");

        for (int i = 0; i < 2; i++) {
            nextAppRequest();
            awaitMsg("bind..tryAgain");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        nextAppRequest();
        awaitMsg("绑定失败:no such user");
        assertTrue(requests.isEmpty());
        assertEquals(1, MyPushImp.ReTry);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ContentIntence.FailureAction, sent.get(sent.size() - 1).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        boolean heard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushReceiver")) {
            heard |= "onCpicFailure".equals(item.msg);
        }
        assertTrue("the manifest receiver did not get FailureAction", heard);
    }

    @Test
    public void receiptService_postsReceiptId() throws Exception {
        Intent intent = new Intent(app, ReceiptService.class).putExtra("receiptId", "r9");
        Robolectric.buildService(ReceiptService.class, intent).create().startCommand(0, 1);

        assertEquals("/receipt/r9", nextAppRequest()[0]);
        awaitMsg("回执成功,receiptId:r9");
    }

    @Test
    public void receiptReq_serverDown_reportsFailure() throws Exception {
        server.stop(0);
        push.receiptReq("r1");
        awaitMsg("连接服务器失败");
        assertFalse(msgs.contains("回执成功,receiptId:r1"));
    }
}
