/*
 * Exposes a "speak" action through Cordova. On initialize it registers the speech SDK, builds a
 * spinner dialog and wires MXFTTS listeners. The first speak request, made while the engine is not
 * ready, runs InitRunnable on the thread pool; the init listener then queues a SpeakRunnable for
 * the same text, so that request is spoken after init. The spinner is shown before each background
 * job and dismissed on an init result, a speech start or an error. Dialog and toast work is posted
 * through the Handler because these callbacks and runnables can run off the main thread.
 */
package belletec.plugins.mobile.cordova.xunfei;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class MXFVoice extends CordovaPlugin {
	public static final String TAG = MXFTTS.class.getSimpleName();
	private MXFTTS tts = null;
	private ProgressDialog dialog = null;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		//讯飞语音注册
		MXFTTS.speechUtilityInit(cordova.getActivity());
		createLoading();
		tts = new MXFTTS(cordova.getActivity());
		tts.setInitListener(new MXFTTS.MXFTTSInitListener() {
			@Override
			public void onInit(int code, String text) {
				// The spinner is dismissed first, then shown again if playback is about to start.
				dismissLoading();
				if(code != 0){
					toast("初始化失败,错误码 : " + code );
				}else{
					// Null or empty text only completes init and speaks nothing.
					if(text != null && !text.equals("")){
						showLoading();
						MXFVoice.this.cordova.getThreadPool().execute(new SpeakRunnable(text));
					}
				}
			}
		});
		tts.setSpeakListener(new MXFTTS.MXFTTSSpeakListener() {
			@Override
			public void onBegin() {
				dismissLoading();
			}
			@Override
			public void onError(int code) {
				dismissLoading();
				toast("播放失败,错误码 : " + code);
			}
			@Override
			public void onCompleted(SpeechError error) {
			}
		});
	}
	@Override
	public boolean execute(String action, CordovaArgs data,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		if (action.equals("speak")){
			String text = data.getString(0);
			// While not ready, the text goes along with init, and speech follows from the init
			// listener.
			if (!tts.isReadly) {
				showLoading();
				cordova.getThreadPool().execute(new InitRunnable(text));
			} else {
				showLoading();
				cordova.getThreadPool().execute(new SpeakRunnable(text));
			}
			result = true;
		}
		return result;
	}
	private class InitRunnable implements Runnable{
		private String text;
		public InitRunnable(String text){
			this.text = text;
		}
		@Override
		public void run() {
			tts.init(text);
		}
	}
	private class SpeakRunnable implements Runnable{
		private String text;
		public SpeakRunnable(String text){
			this.text = text;
		}
		@Override
		public void run() {
			tts.play(text);
		}
	}

	/**
	 * Built once here and reused by every show and dismiss.
	 */
	private void createLoading() {
		dialog = new ProgressDialog(cordova.getActivity());
		dialog.setMessage("正在加载...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER );
		dialog.setIndeterminate(false);
	}
	private void showLoading(){
		// Message codes for the handler: 1 shows the spinner, -1 dismisses it, 0 shows a toast
		// with msg.obj.
		handler.sendEmptyMessage(1);
	}
	private void dismissLoading(){
		handler.sendEmptyMessage(-1);
	}
	private void toast(String text){
		Message msg = handler.obtainMessage(0);
		msg.what = 0 ;
		msg.obj = text;
		handler.sendMessage(msg);
	}
	@Override
	public void onDestroy() {
		// Both tts calls return silently if init never succeeded; the dismiss is posted so a
		// spinner does not stay on screen.
		super.onDestroy();
		if(tts != null){
			tts.stop();
			tts.destroy();
		}
		tts = null;
		dismissLoading();
	}
	
	/**
	 * Created with the Looper of the thread constructing the plugin; only codes 1, 0 and -1 are
	 * acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(dialog != null)
					dialog.show();
			}
			if(msg.what == 0){
				if(cordova != null && cordova.getActivity() != null)
					Toast.makeText(cordova.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}else if(msg.what == -1){
				if(dialog != null)
				dialog.dismiss();
			}
		}
	};
	
}
