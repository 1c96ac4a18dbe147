/*
 * Drives the MXFVoice plugin's speak action through a Robolectric Cordova host and plays the
 * text-to-speech engine's part by hand. Each test waits for the engine the plugin creates, fires
 * its init callback with success or error, then checks what was spoken or shown as a toast.
 */
package belletec.plugins.mobile.cordova.xunfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import belletec.plugins.m.cordova.CordovaTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MXFVoiceTest {
    private CordovaTestHost host;

    @Before
    public void setUp() {
        // Clears the last recorded engine so the polling in engineAfterSpeak waits for this test's
        // instance rather than one left over from an earlier test.
        ShadowTextToSpeech.reset();
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
    }

    private ShadowTextToSpeech engineAfterSpeak(String text) throws Exception {
        host.exec("MXFVoice", "speak", "MXFVoice1", "[\"" + text + "\"]");
        // Polls up to 100 times at 20 ms, about two seconds, because the engine is created off the
        // test thread.
        for (int i = 0; i < 100 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300); // the pool thread finishes MXFTTS.init (engine, text) before the engine can call back
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void speakInitsTheEngineThenSpeaksTheText() throws Exception {
        ShadowTextToSpeech engine = engineAfterSpeak("欢迎使用");

        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The main looper is idled on each pass so that work posted to it after init can run
        // before the spoken text is read.
        for (int i = 0; i < 100 && engine.getLastSpokenText() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("欢迎使用", engine.getLastSpokenText());
    }

    @Test
    public void failedEngineInitIsToldAndNothingIsSpoken() throws Exception {
        ShadowTextToSpeech engine = engineAfterSpeak("欢迎使用");

        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("初始化失败,错误码 : 20999", ShadowToast.getTextOfLatestToast());
        assertNull(engine.getLastSpokenText());
    }
}
