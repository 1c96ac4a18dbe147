/*
 * Runs as a Runnable task. It reads CA_HWwordCount.txt from the BJCALOG folder on external
 * storage, parses it as a JSON object that maps words to counts, and sends one "resign_count"
 * analytics event per counted occurrence through SensorsDataAPI. Afterwards, in a finally block,
 * it deletes the count file, copies every file in BJCALOG into appcatalog/sx_ca_logcat, and then
 * deletes those originals. Copying has to come before deleting. None of this happens when the
 * count file does not exist.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.util.Log;

import belletec.frame.util.IOUtils;
import belletec.frame.util.LoggerUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogUploader implements Runnable{
	
	private final String logTag = LogUploader.class.getSimpleName();
	/**
	 * Destination folder for the copies; copyLogFilesToCache creates it when it is missing.
	 */
	private final String logcatDir = IOUtils.getExternelPath()+File.separator+"appcatalog"+File.separator+"sx_ca_logcat";
	private final String bjcaLogDir = IOUtils.getExternelPath() + File.separator + "BJCALOG";
	/**
	 * Used only to obtain the SensorsDataAPI instance for tracking.
	 */
	private	Context context;

	public LogUploader(Context context) {
		this.context = context;
	}
	
    public void run()
	{
	    uploadWordCounts();
	    
	}

    /**
	 * 删除BJCALOG目录中的日志文件
	 */
	private void deleteLogFiles() {
		File bjcaDir = new File(bjcaLogDir);
		if (bjcaDir.exists()) {
			File[] files = bjcaDir.listFiles();
			// listFiles returns null when the folder cannot be listed, so that case deletes
			// nothing.
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

    /**
	 * 将BJCALOG目录中的日志文件copy到sx_ca_logcat目录
	 */
	private void copyLogFilesToCache() {
		File dstDir = new File(logcatDir);
		File srcDir = new File(bjcaLogDir);
		// The folder is created first so the FileWriter in copyLogFile has a parent directory to
		// write into.
		if(!dstDir.exists()){
			dstDir.mkdirs();
		}
		if (srcDir.exists()) {
			File[] files = srcDir.listFiles();
			if (files != null) {
				for (File f : files) {
					copyLogFile(f);
				}
			}
		}
	}
	/**
	 * 将日志文件copy到sx_ca_logcat目录
	 * @param srcFile
	 */
	private void copyLogFile(File srcFile) {
		// Copies character by character with FileReader and FileWriter, which use the platform
		// default charset. A copy already present under the same name is replaced.
		if (srcFile.exists()) {
			char[] buf = new char[2048];
			FileWriter fw = null;
			FileReader fr = null;
			try {
				File logFile = null;
				logFile = new File(logcatDir + File.separator + srcFile.getName());
				if (logFile.exists()) {
					logFile.delete();
					logFile.createNewFile();
				} else {
					logFile.createNewFile();
				}
				fr = new FileReader(srcFile);
				fw = new FileWriter(logFile);
				int len;
				// Each pass reads up to 2048 chars; read returns -1 at end of file.
				while ((len = fr.read(buf)) != -1) {
					fw.write(buf, 0, len);
					fw.flush();
				}
			} catch (IOException e) {
				LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
			} finally {
				// Each stream is closed in its own try, so a failure closing the reader still lets
				// the writer close.
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException e) {
						LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
					}
				}
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
					}
				}
			}
		}
	}
	
	private void uploadWordCounts(){
		// Same folder as bjcaLogDir.
		File wordCountFile = new File(IOUtils.getExternelPath()+File.separator+"BJCALOG"+File.separator+"CA_HWwordCount.txt");
		if(wordCountFile.exists()){
		    FileReader fr = null;
           BufferedReader reader = null;

		    try {
	           fr = new FileReader(wordCountFile);
	           reader = new BufferedReader(fr);
	           StringBuilder builder = new StringBuilder();

	           String line = "";
	           // readLine strips line breaks, so the lines are joined directly before parsing.
	           while ((line = reader.readLine()) != null) {
	               builder.append(line);
	           }
               JSONObject jObject = (JSONObject) new JSONTokener(builder.toString()).nextValue();
               Iterator<String> keys=jObject.keys();
               while(keys.hasNext()){
                   String key = keys.next();
                   // getInt throws JSONException for a non-numeric value, which ends the loop, and
                   // later keys are not tracked. Example: {"a":2,"b":1} sends three events, two
                   // with word "a" and one with word "b".
                   int value = jObject.getInt(key);
                   // One object per key is reused for every event of that key.
                   JSONObject countJsonObj = new JSONObject();
                   for (int i = 0; i < value; i++) {
                       countJsonObj.put("word", key);
                       SensorsDataAPI.sharedInstance(context).track("resign_count", countJsonObj);
                   }
               }
		    } catch (FileNotFoundException e) {
		      LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
		    } catch (IOException e) {
		      LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
		    } catch (JSONException e) {
	            LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        LoggerUtil.Loge(logTag, Log.getStackTraceString(e));
                    }
                }
                // The count file is deleted in finally, so it is processed at most once, even when
                // parsing failed after some events were already sent.
                if (wordCountFile.exists()) {
                    wordCountFile.delete();
                }
                //把BJCALOG中所有的日志拷贝到sx_ca_logcat目录
                copyLogFilesToCache();
              //删除原日志文件
                deleteLogFiles();
            }

		}
	}
	

}
