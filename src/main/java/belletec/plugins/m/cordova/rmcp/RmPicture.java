/*
 * Cordova plugin that saves, reads and deletes text files holding base64 data in the rmcp_base64/
 * folder under the helper's root, and reports the app's package name and version name. One helper
 * instance is shared by all calls: each file action clears it, sets the folder and name with
 * initPath, and checks the result with isInsideBaseDir before touching the disk. The private file
 * methods take no path argument and read the helper's current path, so they depend on that order.
 */
package belletec.plugins.m.cordova.rmcp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class RmPicture extends CordovaPlugin{

	private final String TAG = RmPicture.class.getSimpleName();
	private CordovaInterface cordova;
	
	private IOPhotoFileHelper ioPhotoFileHelper;
	/**
	 * The trailing slash is needed because the helper joins directory and name without a
	 * separator.
	 */
	private final String RMCP_BASE64 = "rmcp_base64/";
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		
		ioPhotoFileHelper=new IOPhotoFileHelper();
		this.cordova=cordova;
	}
	
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException{
		
		// Stays true for every known action, even one that reports an error, and becomes false
		// only for an unknown action.
		boolean ret = true;
		// Clearing drops the directory and name left over from the previous call.
		ioPhotoFileHelper.clear();
		if("saveFileStr".equals(action))
		{
			// optString gives "" for a missing argument, which ISNULL rejects, as it does the text
			// "null".
			String filename=args.optString(0);
			String filebase64=args.optString(1);
			if(ioPhotoFileHelper.ISNULL(filename))
			{
				callbackContext.error("fileName is null");
				return ret;
			}
			if(ioPhotoFileHelper.ISNULL(filebase64))
			{
				callbackContext.error("base64Str is null");
				return ret;
			}
			ioPhotoFileHelper.initPath(RMCP_BASE64,filename);
			// Rejects names such as "../x" whose canonical path leaves the folder.
			if(!isInsideBaseDir())
			{
				callbackContext.error("fileName is wrong");
				return ret;
			}
			saveBase64ByIO(filebase64, callbackContext);
			callbackContext.success();

		}
		else if("getFileStr".equals(action))
		{
			String filename=args.optString(0);
			if(ioPhotoFileHelper.ISNULL(filename))
			{
				callbackContext.error("fileName is null");
				return ret;
			}
			ioPhotoFileHelper.initPath(RMCP_BASE64,filename);
			if(!isInsideBaseDir())
			{
				callbackContext.error("fileName is wrong");
				return ret;
			}
			String filebase64=getBase64ByIO();
			// null means the file could not be opened or read, while an empty file gives "".
			if(filebase64==null)
				callbackContext.error("文件不存在");
			else
				callbackContext.success(filebase64);
		}
		else if("delFileStr".equals(action))
		{
			String filename=args.optString(0);
			if(ioPhotoFileHelper.ISNULL(filename))
			{
				callbackContext.error("fileName is null !");
				return ret;
			}
			ioPhotoFileHelper.initPath(RMCP_BASE64,filename);
			if(!isInsideBaseDir())
			{
				callbackContext.error("fileName is wrong !");
				return ret;
			}
			// The result of the delete is not checked, so success is sent whether or not a file
			// was there.
			delFileByName();
			callbackContext.success();
		}
		else if("getPackageName".equals(action))
		{
			callbackContext.success(getPackageName());
		}
		else if("getClientVersion".equals(action))
		{
			callbackContext.success(getClientVersion());
		}
		else
		{
			ret=false;
		}
		return ret;
	}
	private boolean isInsideBaseDir()
	{
		try {
			File base = new File(ioPhotoFileHelper.getRoot() + ioPhotoFileHelper.getDir()).getCanonicalFile();
			File target = new File(ioPhotoFileHelper.getCompletePath()).getCanonicalFile();
			// Adding the separator means the target must lie strictly inside the folder:
			// "/r/rmcp_base64x/a" fails against base "/r/rmcp_base64", and so does a target equal
			// to the base.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			return false;
		}
	}

	private String getPackageName()
	{
		return cordova.getActivity().getPackageName();
	}
	
	private String getClientVersion()
	{
	    PackageManager manager;
	    PackageInfo  info = null;

	    String packageNames = cordova.getActivity().getPackageName();
	    manager = cordova.getActivity().getPackageManager();
	    try
	    {
	      info = manager.getPackageInfo(packageNames, 0);
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	    	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
	    }
	    // info stays null when the package lookup throws, and then "" is returned.
	    if (info != null) {
	    	return  info.versionName;
	    }
	    return "";
	}
	
	/**
	 * 删除已存在的用户图片
	 */
	private boolean delFileByName()
	{
		File file = new File(ioPhotoFileHelper.getCompletePath());
		if(file!=null&&file.exists())
		{
			return file.delete();
		}
		return false;
	}
	
	/**
	 * 以IO的方式将Base64存到本地
	 * @param base64
	 */
	private void saveBase64ByIO(String base64,CallbackContext callbackContext) {

		FileOutputStream fout = null;
		try {
			File file = new File(ioPhotoFileHelper.getCompletePath());
			// An existing file is deleted and created again, so the old contents are replaced
			// rather than appended to.
			if(!file.exists()){
				file.createNewFile();
			}
			else{
				file.delete();
				file.createNewFile();
			}
			fout = new FileOutputStream(file);
			// getBytes uses the platform default charset, which leaves base64 text, being ASCII,
			// unchanged.
			fout.write(base64.getBytes());
			fout.flush();
		} catch (IOException  e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			callbackContext.error(e.getMessage());
		} finally{
    		if (fout != null)
	    		try {
	    			fout.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
		}
	}
	/**
	 * 从本地读取Base64文件
	 */
	public String getBase64ByIO() {
		
		String res = "";
		FileInputStream in = null;
		InputStreamReader is = null;
		BufferedReader bufr = null;
		try {
			File file = new File(ioPhotoFileHelper.getCompletePath());
			in = new FileInputStream(file);
			is = new InputStreamReader(in);
			bufr = new BufferedReader(is);
			String line = null;
			// readLine strips line endings, so a file written with line breaks comes back as one
			// unbroken string.
			while((line = bufr.readLine()) != null){
				res += line;
			}
		} catch (FileNotFoundException e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			return null;
		} catch (IOException e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			return null;
		} finally {
			// Readers are closed from the outermost inward, and each close has its own catch so
			// one failure does not skip the others.
			if (bufr != null)
				try {
					bufr.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}
		}
		return res;
	}
	

}
