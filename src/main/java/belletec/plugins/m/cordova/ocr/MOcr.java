/*
 * Uploads one image to a URL chosen by the caller as a multipart form and returns the server's
 * code, message and body to JavaScript. execute takes the image either as a named file in the
 * plugin image folder or as a base64 string written to a cache JPEG, and stores the url and path
 * in fields. doOCR then copies those fields and uploads on Cordova's thread pool. A Handler shows
 * and hides the spinner built in initialize, so the worker thread only posts messages to it.
 */
package belletec.plugins.m.cordova.ocr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.plugins.Plugins;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@NBSInstrumented
public class MOcr extends CordovaPlugin {
	/**
	 * Holds the callback of the latest execute call; failCallback reports through it, while doOCR
	 * copies it before starting work.
	 */
	private CallbackContext callbackContext = null ;
	private ProgressDialog dialogLoading = null ;
	/**
	 * A message with what 1 shows the spinner and -1 dismisses it; other values are ignored. The
	 * worker thread posts these messages rather than calling the dialog itself.
	 */
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1){
				if (dialogLoading!=null)
				{
					dialogLoading.show();
				}
			}
			else if (msg.what==-1){
				if (dialogLoading!=null)
				{
					dialogLoading.dismiss();
				}
			}
		}
	};
	
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // The cordova field is set by super.initialize, so the dialog can only be built after that
        // call.
        dialogLoading = new ProgressDialog(cordova.getActivity());
        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogLoading.setIndeterminate(false);// 设置进度条是否不明确  
        dialogLoading.setCanceledOnTouchOutside(false);// 设置点击屏幕是否可以取消  
        dialogLoading.setCancelable(false);//设置点Back键是否可以取消  
        dialogLoading.setMessage("正在加载...");
    }
    
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException{
		boolean rtn = true ;
		this.callbackContext = callbackContext;
		if (action.equals("ocr")){
			// Arguments are 0 the upload URL, 1 the mode, and 2 a file name or a base64 image;
			// optInt returns 0 when the mode is absent, so mode 0 is the default.
			url = args.getString(0);
			int mode = args.optInt(1);
			if (mode==0){
				String name = args.getString(2);
				// A name with a ".." segment is rejected before it is appended to the image
				// folder; the callback gets an error, but execute still returns true because the
				// action was recognised.
				if (hasParentReference(name)){
					failCallback("invalid file name");
					return rtn ;
				}
				path = Plugins.getImagePath()+name;
			}
			else if (mode==1){
				//base64
				path = Plugins.getCachePath()+"/ocr.jpg";
				Bitmap bmp = stringtoBitmap(args.getString(2));
				saveBitmap(path,bmp);
			}
			else
			{
				failCallback("mode is not 0 or 1");//error handle
				return rtn ;
			}
			// doOCR runs only when path names an existing regular file; otherwise the callback
			// gets an error.
			File file = new File(path);
			if (file.exists() && file.isFile()){
				doOCR();
			}
			else{
				failCallback("file is not exists");
			}
		}
		else{
			rtn = false ;
		}
		return rtn ;
	}
	
	/**
	 * Splits on both / and \ and looks for a segment that is exactly "..": "img/../a.jpg" gives
	 * [img, .., a.jpg] and returns true, while "a..b.jpg" returns false. A null name returns
	 * false.
	 */
	private static boolean hasParentReference(String name){
		if (name == null){
			return false;
		}
		for (String part : name.split("[/\\\\]")){
			if ("..".equals(part)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes any existing file first, then writes the bitmap as JPEG at quality 100; the exists
	 * check in execute decides whether the upload proceeds.
	 */
	private void saveBitmap(String path,Bitmap bmp){
		File file = new File(path);
		if (file.exists()){
			file.delete();
		}
		//保存bitmap
        try {
	        FileOutputStream out = new FileOutputStream(file);
	        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        out.flush();
	        out.close();
        } catch (Exception e) {
        }
	}
	
	/**
	 * Returns null when the string is not valid base64 or the bytes do not decode to an image.
	 */
	private Bitmap stringtoBitmap(String base64Str){  
        Bitmap bitmap = null;  
        try {   
            byte[] bitmapArray;  
            bitmapArray = Base64.decode(base64Str, Base64.NO_WRAP);  
            bitmap =  NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0,  
                   bitmapArray.length);  
        } catch (Exception e) {  
        }  
        return bitmap;  
  
    }
	
	//存放ocr的url
	private String url = "" ;
	//ocr照片位置
	private String path = "" ;
	
	private void showLoadingDialog(){
		handler.sendEmptyMessage(1);
	}
	
	private void dismissLoadingDialog(){
		handler.sendEmptyMessage(-1);
	}
    
    private void doOCR(){
    	// Copies the fields into finals so that a later execute call, which overwrites path, url
    	// and callbackContext, cannot change what this upload sends or which callback it answers.
    	final String ocrPath = path;
    	final String ocrUrl = url;
    	final CallbackContext ocrCallback = callbackContext;
    	showLoadingDialog();
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
            	File file = new File(ocrPath);
    			BelletecHttp http = BelletecHttp.create();
    			// Sends the file as a multipart form field named upfile.
    			BelletecResponse response = http.url(ocrUrl)
    										.add("upfile",file)
    										.multipart()
    										.response();
    			// The result is delivered before the spinner is dismissed; both steps run on the
    			// worker thread, and the dismissal goes through handler.
    			successCallback(response, ocrCallback);
    			dismissLoadingDialog();	
            }
        });
    }
    
	/**
	 * Packs the response's code, message and content into one JSON object for the success
	 * callback; if building it throws, the exception message goes to the error callback.
	 */
	private void successCallback(BelletecResponse res, CallbackContext cb){
		JSONObject json = new JSONObject();
		try{
			json.put("code", res.code());
			json.put("message", res.message());
			json.put("content", res.content());
			cb.success(json);
		}catch(Exception ex){
			cb.error(ex.getMessage());
		}
	}
	
	/**
	 * Answers through the callbackContext field, which belongs to the most recent execute call.
	 */
	private void failCallback(String error){
		callbackContext.error(error);
	}
}
