package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.stub.EaseServer;
import com.google.gson.JsonObject;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
        ServerConfig.agentInfo = null;
    }

    private static String shows() {
        return EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject().get("myshow").toString();
    }

    @Test
    public void deletingAShownPhotoRemovesItAtTheServer() throws Exception {
        ServerConfig.agentInfo = new MyCardInfoDescriptor();
        ServerConfig.agentInfo.setEmpNo("E0001");
        final PicShowActivity activity = Robolectric.buildActivity(PicShowActivity.class,
                new Intent().putExtra("urlpath", "/show/E0001_1.jpg")).setup().get();

        activity.findViewById(R.id.open_pic_delete).performClick();

        assertTrue(StartHelper.waitFor(() -> activity.isFinishing(), 10000));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        JsonObject request = EaseServer.requests("usercardcrud").get(0).getAsJsonObject("params");
        assertEquals("1", request.get("isdel").getAsString());
        assertFalse(shows().contains("/show/E0001_1.jpg"));
        assertTrue(shows().contains("/show/E0001_2.jpg"));
    }
}
