/*
 * Runs batch OCR. execute checks for a URL, an appId and a non-empty array of {filename,
 * objectType} entries, turns them into OcrModel objects, and hands the list to an OcrRunnable on
 * Cordova's thread pool. The runnable reads each image from the plugin image folder,
 * base64-encodes it as JPEG and posts it as JSON. It collects one result per model in list order,
 * then sends the whole array to JavaScript as a single string. Because the runnable captures the
 * callback and result array when it is created, a later execute call that replaces them does not
 * mix batches.
 */
package belletec.plugins.m.cordova.ocr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.utils.FileLogger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OnlineOcr extends CordovaPlugin {

    private final String TAG = OnlineOcr.class.getSimpleName();
    private CallbackContext callback;
    private ProgressDialog pgd;
    private final int DIALOG = 1;
    private JSONArray jsonArray;
    /**
     * Set to the number of models in the latest batch.
     */
    private int count;

    /**
     * Only what == DIALOG is handled: arg1 1 shows the spinner, and any other arg1 hides it
     * through hideProgress; sendHandleMessage builds these messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIALOG:
                    if (msg.arg1 == 1) {
                        showDialog();
                    } else {
                        hideProgress(pgd);
                    }
                    break;
            }
        }
    };

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        initProgressDialog();
    }

    private void initProgressDialog(){
        pgd = new ProgressDialog(cordova.getActivity());
        pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pgd.setCancelable(false);
        pgd.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean rtn = true;
        callback = callbackContext;
        if ("ocr".equals(action)) {
            // A fresh result array is made for each call; the runnable created below keeps its own
            // reference to it.
            jsonArray = new JSONArray();
            // Arguments are 0 URL, 1 appId, 2 bizNo and 3 an array of objects with filename and
            // objectType; bizNo is not checked, and optString turns a missing value into an empty
            // string.
            String url = args.optString(0);
            String appId = args.optString(1);
            String bizNo = args.optString(2);
            JSONArray array = args.optJSONArray(3);
            // Checks run in the order url, appId, array, and only the first failure is reported;
            // validation errors still return true because the action was recognised.
            if (StringUtils.isEmpty(url)){
                callback.error("url is empty");
            }else if (StringUtils.isEmpty(appId)){
                callback.error("appId is empty");
            }else if (array == null || array.length() <= 0){
                callback.error("array is empty");
            }else{
                doOcr(getOcrModel(url,appId,bizNo,array));
            }
        } else {
            rtn = false;
        }
        return rtn;
    }

    /**
     * Dismisses only while the dialog is showing and its activity is neither destroyed nor
     * finishing; any exception, including a failed cast to CordovaActivity, is logged instead of
     * thrown.
     */
    private void hideProgress(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                // 判断 activity 状态再隐藏
                CordovaActivity activity = (CordovaActivity) cordova.getActivity();
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
			FileLogger.logInfo(TAG,"hide dialog exception");
        }
    }

    private void doOcr(final List<OcrModel> list){
        count = list.size();
        // Requests run one after another inside this single runnable, not in parallel.
        cordova.getThreadPool().execute(new OcrRunnable(list));
        for (int i = 0 ; i < list.size();i++){
            OcrModel model = list.get(i);
        }
    }

    /**
     * Recreates the dialog if pgd is null and resets its message each time it is shown.
     */
    private void showDialog(){
        if (pgd == null){
            pgd = new ProgressDialog(cordova.getActivity());
            pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pgd.setCancelable(false);
            pgd.setCanceledOnTouchOutside(false);
        }
        pgd.setMessage("正在识别，请稍后...");
        pgd.show();
    }

    private void dissmissDialog(){
        if (pgd != null){
            pgd.dismiss();
        }
    }

    @NBSInstrumented
    class OcrRunnable implements Runnable{

        private List<OcrModel> list;
        private final CallbackContext callback;
        private final JSONArray jsonArray;

        /**
         * Reads the outer callback and jsonArray now, on the calling thread, so both belong to the
         * execute call that created this runnable.
         */
        private OcrRunnable(List<OcrModel> list){
            this.list = list;
            this.callback = OnlineOcr.this.callback;
            this.jsonArray = OnlineOcr.this.jsonArray;
        }

        @Override
        public void run() {
            for (int i = 0;i < list.size();i++){
                OcrModel model = list.get(i);
                BelletecHttp http = BelletecHttp.create();
                String entry = null;
                JSONObject js = new JSONObject();
                JSONObject resultObj = new JSONObject();
                try {
                    js.put("appId", model.getAppId());
                    js.put("bizNo", model.getBizNo());
                    js.put("objectType", model.getObjectType());
                    // An image that cannot be read gives an empty objectContent; the request is
                    // still sent.
                    js.put("objectContent", imageToBase64(model.getFilepathdir(),model.getFilename()));
                    LoggerUtil.LocalLoge(TAG,js.toString());
                    BelletecResponse response = http.url(model.getUrl()).content(js.toString()).postJson().response();
                    // filename is added after the request, so a JSONException earlier in the try
                    // leaves it out of that result.
                    resultObj.put("filename",model.getFilename());
                    if (response.success()){
                        LoggerUtil.LocalLogi(TAG,"response success");
                        entry = response.content();
                    }else{
                        LoggerUtil.LocalLogi(TAG,"response error");
                    }
                }catch (JSONException e){
                    Log.e(TAG, Log.getStackTraceString(e));
                    LoggerUtil.LocalLogi(TAG,"response Exception");
                }
                try {
                    // When entry is null, org.json's put removes the key, so a failed request
                    // appears as an object without a response field.
                    resultObj.put("response",entry);
                    jsonArray.put(resultObj);
                } catch (JSONException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
            LoggerUtil.LocalLoge(TAG,"result = "+jsonArray.toString());
            // The array is sent as a string, so JavaScript receives text to parse; an empty model
            // list yields "[]".
            callback.success(jsonArray.toString());
        }
    }

    /**
     * An entry that lacks filename or objectType makes getString throw JSONException, and that
     * entry is logged and skipped, so the list can be shorter than array or even empty.
     */
    private List<OcrModel> getOcrModel(String url,String appId,String bizNo,JSONArray array){
        List<OcrModel> tempList = new ArrayList<>();
        for (int i = 0 ; i < array.length();i++){
            try {
                JSONObject json = array.getJSONObject(i);
                OcrModel model = new OcrModel();
                model.setUrl(url);
                model.setAppId(appId);
                model.setBizNo(bizNo);
                model.setFilename(json.getString("filename"));
                // bizNo also serves as the image folder name: bizNo "B1" and filename "f" later
                // read the image root followed by B1, the separator and f.jpg.
                model.setFilepathdir(bizNo);
                model.setObjectType(json.getString("objectType"));
                tempList.add(model);
            } catch (JSONException e) {
              LoggerUtil.Loge(TAG, Log.getStackTraceString(e));
            }
        }
        return tempList;
    }

    private void sendHandleMessage(int arg){
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = arg;
        handler.sendMessage(msg);
    }

    /**
     * Builds the path as root + folder + separator + name + ".jpg"; a ".." segment in either part,
     * or a file decodeFile cannot read, gives a null bitmap and so an empty string.
     */
    private String imageToBase64(String fileDirPath,String fileName){
        Bitmap bmp = null;
        if (hasParentReference(fileDirPath) || hasParentReference(fileName)){
            return bitmap2String(bmp);
        }
        bmp = NBSBitmapFactoryInstrumentation.decodeFile(Plugins.getRmImagePath() + fileDirPath + File.separator + fileName + ".jpg");
        return bitmap2String(bmp);
    }

    /**
     * Uses the same segment test as MOcr: a segment equal to ".." between either kind of slash
     * returns true, and null returns false.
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
     * Encodes as JPEG at quality 100, then as Base64 with NO_WRAP, so the text has no line breaks
     * inside the JSON body; a null bitmap or a compress error returns "", and the stream is closed
     * in finally.
     */
    private String bitmap2String(Bitmap bitmap){
        String content = "";
        ByteArrayOutputStream out = null;
        try {
            if (bitmap != null){
                try {
                    out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , out);
                    out.flush();
                    byte[] contentByte = out.toByteArray();
                    content = Base64.encodeToString(contentByte, Base64.NO_WRAP);
                } catch (Exception e) {
                    LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
        }finally {
            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return content;
    }
}
