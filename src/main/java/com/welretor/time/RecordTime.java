/*
 * Appends timing records to text files on external storage. recodeTime adds a block of three stage
 * times from a TimeModel to "<root>/recordtime/Recordtime.txt" and logs the file's first line.
 * getSaveTime adds one timestamped line per call to a dated "Recordtime<yyyyMMdd>.txt" file in
 * "/appcatalog/recordtime/". It starts a new file once the last listed file is 30 days old.
 * Failures are logged, not thrown.
 */
package com.welretor.time;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordTime {
	public static final String TAG = "RecordTime";
	private static final String RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/recordtime/";
	
	/**
	 * 将各阶段时间追加写入记录文件
	 */
	public   void recodeTime(String rootPath, String string, TimeModel model) {
		// Uses the same blank-root fallback as the XML classes.
		if (rootPath == null || rootPath.trim().length() < 1) {
			rootPath = "" + Environment.getExternalStorageDirectory();
		}
		String filePath = rootPath + "/recordtime/Recordtime.txt";
		File dir = new File(rootPath + "/recordtime/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(filePath);

		StringBuffer stringBuffer = new StringBuffer();
		try {
			// Opened in append mode, so each call adds its block after the earlier ones.
			FileWriter writer = new FileWriter(file, true);
			BufferedWriter bWriter = new BufferedWriter(writer);
			bWriter.write("工号：" + string + "\n" + "获取关联列表时间：" + model.getDepstartTime() + "\n" + "获取AIDL跳转时间：" + model.getSerstarTime() + "\n" + "获取加密串时间：" + model.getChildRunTime() + "\n");
			bWriter.flush();
			bWriter.close();
			writer.close();

			FileReader reader = new FileReader(file);
			BufferedReader bReader = new BufferedReader(reader);
			// Only the first line is read, which belongs to the oldest block; on an empty file
			// readLine returns null, the toString call throws, and the catch logs it.
			String str = bReader.readLine().toString();
			stringBuffer.append(str);
			Log.d(TAG, "文件内容是：" + stringBuffer);
			bReader.close();
			reader.close();
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	
	/**
	 * 用于记录
	 */
	@SuppressWarnings({ "unused" })
	private void thirdRecodeTime(String seruptime) {
		String binpath = RECORD_PATH;
		File dir  =  new File(binpath);
		if(dir.exists() == false){
			dir.mkdirs();
		}
		try {
			FileWriter fwriter = new FileWriter(binpath, true);
			BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(binpath, true)));
			bWriter.write("启动时间为:" + seruptime + "\n");
			bWriter.flush();
			bWriter.close();
			fwriter.close();
		} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 返回当前时间的毫秒数
	 */
	public static long dependentsavetime(){    
		long nowtime = System.currentTimeMillis();
		return nowtime;
	}

	/**
	 * 按日期将时间记录追加写入文件，超过30天的文件被替换
	 */
	public static void getSaveTime(String string, String stepname) {
		File dir  =  new File(RECORD_PATH);
		if(dir.exists() == false){
		    dir.mkdirs();
		}
		 long now = System.currentTimeMillis();
         SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	     String time=format.format(now);
	     // The first eight characters of the "yyyyMMdd HH:mm:ss" text are the date part used in
	     // the file name.
	     String filetime =  time.substring(0, 8);
		
		List<String> list = getdir(new File(RECORD_PATH));
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		if(list.size()>0)
		{
		    String name = null;
		    // name ends up as the last entry in the order listFiles returned, and File.listFiles
		    // does not promise any sorting.
		    for (int i=0;i<list.size();i++) 
		    {
			name=list.get(i).toString(); // 取最后一个文件名
	            }
        	    // "Recordtime" is ten characters long, so indices 10 to 17 hold the eight date
        	    // digits; any other .txt file in the folder must follow this pattern, or the
        	    // substring can throw.
        	    String ceshiriqi = name.substring(10, 18);  //获取文件名中的日期
        	    Date lasttime;
        	try {
      		    lasttime = df.parse(ceshiriqi);
      		    String currentday=df.format(System.currentTimeMillis()); //获取当前时间
      	            Date currentime = df.parse(currentday);
      	            // Both dates are parsed at midnight, so this counts whole days: a file dated
      	            // the 1st with today the 31st of the same month gives 30 and triggers the
      	            // rollover.
      	            long difference = ( currentime.getTime() - lasttime.getTime()) / 1000 / 60 / 60 / 24;//计算日期间的间隔
      	            File willdeletefile = new File(RECORD_PATH+name);   // 找到文件
      	            
                // At 30 days or more, the old file is deleted and a file named for today is
                // created.
                if (difference >= 30) {// 判断日期间隔
                    willdeletefile.delete();
                    File f = new File(RECORD_PATH+ "Recordtime" + currentday + ".txt");
            try {
                    f.createNewFile();
            } catch (IOException e1) {
            		Log.e(TAG, Log.getStackTraceString(e1));
            }
            try {
                    long newnow = System.currentTimeMillis();
                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                    FileWriter fwriter = new FileWriter(f, true);   
                    BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
                    // Each line holds the label, the given number, a tab, the step name with a
                    // colon, a tab, and the time to the millisecond, ended by CRLF.
                    bWriter.write("工号："+ string + "\t" + stepname + ":" + "\t"
                  + df2.format(newnow) + "\r\n");
                    bWriter.flush();
                    bWriter.close();
                    fwriter.close();
            } catch (Exception e) {
            	Log.e(TAG, Log.getStackTraceString(e));
            }
            }else{
            try {
                    long newnow = System.currentTimeMillis();
                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                    FileWriter fwriter = new FileWriter(willdeletefile, true);   
                    BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(willdeletefile, true)));
                    bWriter.write("工号："+ string + "\t" + stepname + ":" + "\t"
                  + df2.format(newnow) + "\r\n");
                    bWriter.flush();
                    bWriter.close();
                    fwriter.close();
            } catch (Exception e) {
            	Log.e(TAG, Log.getStackTraceString(e));
            }
            }
          } catch (ParseException e) {
        	  Log.e(TAG, Log.getStackTraceString(e));
              
          }
                  
		}else{

			// When there are no .txt files yet, a file named for today is created and used.
			File file = new File(RECORD_PATH + "Recordtime" + filetime + ".txt");
           try {
	          if (file.exists() == false) {
		       file.createNewFile();
	          }
	     try {
             long newnow = System.currentTimeMillis();
             SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
             FileWriter fwriter = new FileWriter(file, true);   
             BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
                bWriter.write("工号："+ string + "\t" + stepname + ":" + "\t"
                + df2.format(newnow) + "\r\n");
                bWriter.flush();
                bWriter.close();
                fwriter.close();
	     } catch (Exception e) {
		        Log.e(TAG, Log.getStackTraceString(e));
	     }
	} catch (IOException e1) {
		Log.e(TAG, Log.getStackTraceString(e1));
	}
		}
	}
	
	 //获得文件夹里面所有txt文件的文件名
   private static List<String> getdir(File dir) {
	   List<String> txtList = new ArrayList<String>();
	   File[] files = dir.listFiles(new txtFilter());
	   if(files != null && files.length>0)
	   {
		for (File file : files) {
			txtList.add(file.getName());
		}
	   }
	   return txtList;
   }

}
