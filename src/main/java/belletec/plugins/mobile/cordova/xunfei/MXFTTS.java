/*
 * Wraps the iFlytek SpeechSynthesizer for text-to-speech. speechUtilityInit registers the app id,
 * and init then creates the synthesizer and keeps the text. The synthesizer reports readiness
 * through mTtsInitListener, which sets isReadly on code 0 and passes the code and text on to the
 * MXFTTSInitListener. Until isReadly is true, play, playUnStop, pause, resume, stop and destroy
 * return without doing anything. Each playback call first applies the voice settings with
 * setParam, and synthesis events are forwarded to the optional MXFTTSSpeakListener.
 */
package belletec.plugins.mobile.cordova.xunfei;

import android.content.Context;
import android.os.Bundle;

import belletec.libraries.LibUtil;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import org.apache.cordova.LOG;

public class MXFTTS {
	public static final String TAG = MXFTTS.class.getSimpleName();
	private SpeechSynthesizer mTts;
	
	private String voicer = "xiaoyan";
	private String mEngineType = "cloud";
	/**
	 * Set only by the init callback on success; no method in this class resets it.
	 */
	public boolean isReadly = false;
	private Context context;
	private MXFTTSInitListener initListener;
	private MXFTTSSpeakListener speakListener;
	
	/**
	 * Kept only so the init callback can hand it back, letting the owner speak it once the engine
	 * is ready.
	 */
	private String text = null;
	public MXFTTS(Context context){
		this.context = context;
	}
	public void init(String text){
		  // Readiness is signalled later through mTtsInitListener, so isReadly is still false when
		  // this returns.
		  this.mTts=SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		  this.text = text;
	}
	public void setInitListener(MXFTTSInitListener initListener) {
		this.initListener = initListener;
	}
	public void setSpeakListener(MXFTTSSpeakListener speakListener) {
		this.speakListener = speakListener;
	}
	public static void speechUtilityInit(Context context) {
		// The app id is read from the application's meta-data under "xunfei_voice_api_key", and
		// force_login=true is added to the parameter string.
		String param = "appid=" + LibUtil.getMetaValue(context.getApplicationContext(), "xunfei_voice_api_key") + ",force_login=true";
		SpeechUtility.createUtility(context.getApplicationContext(), param);
	}
	// 语速
	private String speed_preference="50";
	// 音调
	private String pitch_preference="50";
	// 音量
	private String volume_preference="50";
	// 音频流类型
	private String stream_preference="3";
	
	
	/**
	 * These setters only store values; the engine sees them on the next play or playUnStop,
	 * through setParam.
	 */
	public void setSpeed_preference(String speed_preference) {
		this.speed_preference = speed_preference;
	}
	public void setPitch_preference(String pitch_preference) {
		this.pitch_preference = pitch_preference;
	}
	public void setVolume_preference(String volume_preference) {
		this.volume_preference = volume_preference;
	}
	public void setStream_preference(String stream_preference) {
		this.stream_preference = stream_preference;
	}
	/**
	 * Passing null for "params" first clears earlier settings, and engine, voice, speed, pitch,
	 * volume and stream type are then applied again, so every call leaves the engine with exactly
	 * these values.
	 */
	public void setParam(){
		// 清空参数
		mTts.setParameter("params", null);
		// 设置合成引擎
		mTts.setParameter("engine_type", mEngineType);
		// 设置发音人
		mTts.setParameter("voice_name",voicer);
		mTts.setParameter("speed",speed_preference);
		// 设置合成音调
		mTts.setParameter("pitch",pitch_preference);
		// 设置合成音量
		mTts.setParameter("volume",volume_preference);
		// 设置播放器音频流类型
		mTts.setParameter("stream_type",stream_preference);
	}
	/**
	 * Unlike play, this does not call stop before starting.
	 */
	public void playUnStop(String str){
		if(!isReadly){
			return;
		}
		this.setParam();
		int code = mTts.startSpeaking(str, mTtsListener);
		LOG.i(TAG, "play : " + code + " ( 0 is success ) ");
		// A non-zero return means startSpeaking refused the request, and that code goes to the
		// listener's onError.
		if(code != 0 && speakListener != null){
			speakListener.onError(code);
		}
	}
	public void play(String str){
		if(!isReadly){
			return;
		}
		this.stop();
		this.setParam();
		int code = mTts.startSpeaking(str, mTtsListener);
		LOG.i(TAG, "play : " + code + " ( 0 is success ) ");
		if(code != 0 && speakListener != null){
			speakListener.onError(code);
		}
	}
	public void resume(){
		if(!isReadly){
			return;
		}
		mTts.resumeSpeaking();
	}
	
	public void pause(){
		if(!isReadly){
			return;
		}
		// Pause is requested only while the engine reports that it is speaking.
		if (mTts.isSpeaking())
			mTts.pauseSpeaking();
	}
	
	public void stop(){
		if(!isReadly){
			return;
		}
		mTts.stopSpeaking();
	}
	public void destroy(){
		if(!isReadly){
			return;
		}
		mTts.destroy();
	}
	
	
	 /**
	  * Runs whatever the code, so the owner hears about failures too, and only code 0 enables
	  * playback.
	  */
	 private InitListener mTtsInitListener = new InitListener() {
	        @Override
	        public void onInit(int code) {
	            LOG.i(TAG , "onInit : " + code + " ( 0 is success ) ");
	            if (code == 0) {
	            	isReadly = true;
	            } 
	            if(initListener != null){
	            	initListener.onInit(code ,text);
	            }
	        }
	    };
	    private SynthesizerListener mTtsListener = new SynthesizerListener() {
	        @Override
	        public void onSpeakBegin() {
	        	if(speakListener != null){
	        		speakListener.onBegin();
	        	}
	        }
	        @Override
	        public void onSpeakPaused() {}
	        @Override
	        public void onSpeakResumed() {}
	        @Override
	        public void onBufferProgress(int percent, int beginPos, int endPos,
	                String info) {
	        }
	        @Override
	        public void onSpeakProgress(int percent, int beginPos, int endPos) {}

	        @Override
	        public void onCompleted(SpeechError error) {
	        	if(error == null){
	        		LOG.i(TAG, "onCompleted");
	        	}else if (error != null) {
	        		LOG.e(TAG, "onCompleted fail : " + error.getPlainDescription(true));
	            }
	        	// The error is passed on as received, null on success.
	        	if(speakListener != null){
	        		speakListener.onCompleted(error);
	        	}
	        }

	        @Override
	        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
	    };
	 
	 /**
	  * Callback interfaces that owners such as MXFVoice implement to react to init results and
	  * playback events.
	  */
	 public interface MXFTTSInitListener{
		 void onInit(int code ,String text);
	 }
	 public interface MXFTTSSpeakListener{
		 void onBegin();
		 void onCompleted(SpeechError error);
		 void onError(int code);
	 }
}
