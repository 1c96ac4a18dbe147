/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud, vendor Msc.jar + libmsc.so, not served):
 * hands the text and the speed/pitch/volume/stream parameters on to the platform's
 * android.speech.tts.TextToSpeech and reports its init/start/done as the iFlytek callbacks.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> params = new HashMap<String, String>();
    private volatile boolean speaking;
    private int utterance;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status == TextToSpeech.SUCCESS ? 0 : 20999);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Only onSpeakBegin and onCompleted are ever called on the listener here, while iFlytek's
     * synthesizer also reports buffering and speaking progress through it.
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (text == null || text.length() == 0) {
            return 20009;
        }
        tts.setSpeechRate(percent("speed") / 50f);
        tts.setPitch(percent("pitch") / 50f);
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, percent("volume") / 100f);
        if (params.get("stream_type") != null) {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(params.get("stream_type")));
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }

            @Override
            public void onDone(String utteranceId) {
                speaking = false;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                if (listener != null) {
                    listener.onCompleted(new SpeechError(20999, "合成失败"));
                }
            }
        });
        int code = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, "xf" + (++utterance));
        return code == TextToSpeech.SUCCESS ? 0 : 20999;
    }

    private int percent(String key) {
        String value = params.get(key);
        return value == null ? 50 : Integer.parseInt(value);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * This stub stops the utterance with TextToSpeech.stop, so the speech cannot be picked up
     * again, unlike iFlytek, where paused speech can be resumed.
     */
    public void pauseSpeaking() {
        tts.stop();
    }

    /**
     * Empty in this stub, so nothing continues after pauseSpeaking, unlike iFlytek, which resumes
     * the paused speech.
     */
    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
        speaking = false;
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }
}
