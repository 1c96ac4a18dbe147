/*
 * Serves two Cordova actions, "getFileStr" and "delFileStr", that read or delete a named file
 * under the "zsds_data/" subdirectory of the helper's root directory. execute clears the shared
 * ZsdsFileHelper, sets its dir and name with initPath, and only then calls getBase64ByIO or
 * delFileByName, which both build their path from that helper state. Before either touches the
 * disk, isInsideDir confirms that the resolved path stays under the subdirectory.
 */
package belletec.plugins.m.cordova.zsds;

import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class ZsdsDatas extends CordovaPlugin {
	private final String TAG = ZsdsDatas.class.getSimpleName();
	private final String ZSDS_DATA = "zsds_data/";
	private ZsdsFileHelper ioFileHelper;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		ioFileHelper = new ZsdsFileHelper();
		this.cordova = cordova;
	}
	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		// The helper is kept between calls, so this reset stops a path from an earlier request
		// being reused here.
		ioFileHelper.clear();
		if("getFileStr".equals(action)){
			String fileName = data.optString(0);
			// optString gives "" when no argument is passed, and ISNULL rejects null, "" and the
			// literal text "null".
			if(ioFileHelper.ISNULL(fileName)){
				callbackContext.error("fileName is null");
			}else{
				// Besides storing dir and name, initPath creates root plus "zsds_data/" if that
				// directory is missing.
				ioFileHelper.initPath(ZSDS_DATA,fileName);
				String str = getBase64ByIO();
				// The caller gets the same file-missing error whether the path was outside the
				// directory, the file was absent or the read failed, because each of these returns
				// null.
				if(str == null){
					callbackContext.error("文件不存在");
				}else{
					callbackContext.success(str);
				}
			}
			return true;
		}else if("delFileStr".equals(action)){
			String fileName = data.optString(0);
			if(ioFileHelper.ISNULL(fileName)){
				callbackContext.error("fileName is null");
			}else{
				ioFileHelper.initPath(ZSDS_DATA,fileName);
				delFileByName();
				callbackContext.success();
			}
			return true;
		}
		// Any other action string returns false, which Cordova reports to JavaScript as an
		// unhandled action.
		return false;
	}
	/**
	 * Compares canonical paths so that ".." segments and symlinks are resolved before the check.
	 * For example, the name "../x" resolves to a file directly under root, which does not start
	 * with the "zsds_data" directory plus a separator, so it is refused.
	 */
	private boolean isInsideDir(File file){
		try {
			String base = new File(ioFileHelper.getRoot() + ioFileHelper.getDir()).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding the separator keeps a sibling directory whose name merely begins the same
			// way, such as "zsds_data2", from passing the prefix test.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			return false;
		}
	}
	private boolean delFileByName(){
		File file = new File(ioFileHelper.getCompletePath());
		if(!isInsideDir(file)){
			return false;
		}
		if(file != null && file.exists()){
			return file.delete();
		}
		return false;
	}
	/**
	 * Returns the file's text, read line by line with the platform default charset. It returns ""
	 * for an empty file, and null if the path is outside the directory or the file cannot be
	 * opened or read.
	 */
	public String getBase64ByIO(){
    	String jsonString = "";
        FileInputStream inputStream = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
 
        try {
        	File file = new File(ioFileHelper.getCompletePath());
        	if(!isInsideDir(file)){
        		return null;
        	}
            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            String line = "";
            while((line = br.readLine() )!= null){
                // readLine drops line terminators, so content "a\nb" comes back as "ab".
                jsonString +=  line;
            }
        } catch (FileNotFoundException e) {
        	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        	return null;
        } catch (IOException e) {
        	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        	return null;
        }finally{
        	// Each close is in its own try block, so a failure closing one reader does not skip
        	// the remaining closes.
        	if(isr != null){
        		try {
					isr.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
        	}
        	if(br != null){
        		try {
					br.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
        	}
        	if(inputStream != null){
        		try {
        			inputStream.close();
        		} catch (IOException e) {
        			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        		}
        	}
        }
        return jsonString;
    }
}
