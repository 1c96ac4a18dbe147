/*
 * Opens VideoActivity with a URL in the video extra, then checks that the screen's VideoView got
 * that URL and that the activity asked for landscape orientation.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.VideoView;

import com.talsaria.xgx.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenVideoInLandscape() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("video", "http://127.0.0.1:18080/video/claim.mp4");
        // setup runs the lifecycle through resume, so the URI and the orientation must both be set
        // by then.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:18080/video/claim.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
