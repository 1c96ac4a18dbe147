/*
 * Tests the video list and the video player against EaseServer. Each test starts the server and
 * grants permissions first; teardown stops the server and clears ServerConfig.agentInfo, which the
 * list test fills from a card lookup. The list test checks the page built from the videolist reply
 * and that tapping a grid item starts ActivityVideo with that item's URL. The player test checks
 * that the first play downloads the file after a confirmation and that the second play uses the
 * local copy with no prompt.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.ease.appcatalog.cpic.VideoView;
import com.cydavia.ease.appcatalog.view.ScrollLayout;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import unnamed.AppCatalogFacade;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
        // agentInfo is static; resetting it keeps one test's card out of the next test.
        ServerConfig.agentInfo = null;
    }

    @Test
    public void videoListShowsTheCardAndAVideoOfTheGridOpensThePlayer() throws Exception {
        // The card lookup against the server supplies the agent name shown in panelHandle.
        ServerConfig.agentInfo = AppCatalogFacade.getInstance().getMyCardInfo("zhangsan", "123456", "dev", "", "");
        final VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        final ScrollLayout pages = (ScrollLayout) list.findViewById(R.id.cpic_video_scroll);
        // The list loads in the background; the wait ends when the scroll layout holds one grid
        // page.
        assertTrue(StartHelper.waitFor(() -> pages.getChildCount() == 1, 10000));
        assertEquals("张三", ((TextView) list.findViewById(R.id.panelHandle)).getText().toString());
        // The videolist request was sent with type 2.
        assertEquals("2", EaseServer.requests("videolist").get(0).getAsJsonObject("params").get("type").getAsString());

        GridView grid = (GridView) pages.getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, the second of the two videos; the started intent must carry that
        // video's URL as videoUrl.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent play = StartHelper.nextStarted(list);
        assertEquals(ActivityVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/video/claim.mp4", play.getStringExtra("videoUrl"));
    }

    @Test
    public void playerDownloadsTheVideoOnceThenPlaysItFromTheCard() throws Exception {
        Intent intent = new Intent().putExtra("videoUrl", EaseServer.baseUrl() + "/video/claim.mp4");
        // Where the player keeps downloads: videoDirectory followed by the file name from the URL.
        File local = new File(ActivityVideo.videoDirectory + "claim.mp4");

        final ActivityVideo first = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        // The prompt appears after a background step, so the test waits for it; confirming it lets
        // the download go ahead.
        assertTrue(StartHelper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final VideoView view = (VideoView) first.findViewById(R.id.videoViewId);
        assertTrue(StartHelper.waitFor(() -> shadowOf(view).getVideoPath() != null, 10000));
        assertEquals(local.getPath(), shadowOf(view).getVideoPath());
        // The served file is 1024 bytes, so a length of 1024 shows the whole download is on disk.
        assertEquals(1024, local.length());

        // Clears the recorded dialog, so the null below shows that the second screen showed none.
        ShadowAlertDialog.reset();
        ActivityVideo second = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        final VideoView again = (VideoView) second.findViewById(R.id.videoViewId);
        assertTrue(StartHelper.waitFor(() -> shadowOf(again).getVideoPath() != null, 10000));
        // With the file already present there is no download prompt, and the same local path is
        // played.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(local.getPath(), shadowOf(again).getVideoPath());
    }
}
