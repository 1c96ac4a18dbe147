/*
 * Plays a video named by the "videoUrl" intent extra, caching it first as a file under external
 * storage. onCreate checks the extra and the network, then on a worker thread compares the cached
 * file's length with the server's Content-Length. A match plays the local file; otherwise a dialog
 * offers a download. DownloadTask streams the file behind progress dialog 0 and plays it when
 * done. Playback ends by finishing the activity, either on completion or on a second tap within a
 * second.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.VideoView;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;


public class ActivityVideo extends ActivityBase {
	private String videoUrl="";
	private String title="";
	private VideoView videoView=null;
	private String fileName="";
	private int videoWidth;
	private int videoHeight;
	/**
	 * Set to 1 by playVideo and read by onTouchEvent, so a double tap closes only once a file has
	 * been handed to the player; it is reset to 0 after such a close.
	 */
	public int playbackState=0;
	/**
	 * Computed once at class load; every cached video lives at this directory plus the last URL
	 * segment.
	 */
	public static final String videoDirectory=Environment.getExternalStorageDirectory()+"/appcatalog/";
	
	private DownloadTask downloadTask;
	private ProgressDialog progressDialog;
	
	/**
	 * Event time of the previous ACTION_DOWN, or 0 before any touch.
	 */
	private long lastTouchTime = 0;
	
	private String extractFileName(String videoUrl){
		String fileName="";
		int index = videoUrl.lastIndexOf("/");
        fileName = videoUrl.substring(index+1);
        Logger.log("ActivityVideo", "video name=============" + fileName);
        
        return fileName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpic_video_play);
		videoView = (VideoView) this.findViewById(R.id.videoViewId);
		videoView.setBackgroundResource(R.drawable.video_bg);
		videoUrl = this.getIntent().getStringExtra("videoUrl");
		// Rejects a missing or blank extra before extractFileName touches it.
		if(videoUrl == null || videoUrl.trim().length() <= 0){
			Toast.makeText(ActivityVideo.this, String.valueOf("视频文件格式错误！"), Toast.LENGTH_SHORT).show();
			closeVideo();
			return;
		}
		
	    fileName = extractFileName(videoUrl);
        if(fileName.trim().length() <= 0){
			Toast.makeText(ActivityVideo.this, String.valueOf("视频文件格式错误！"), Toast.LENGTH_SHORT).show();
			closeVideo();
		}
        
		// Without a network only a toast is shown, and the activity stays open on its background
		// image.
		if(isNetworkAvailable(ActivityVideo.this)){
			// 比较服务器文件大小要联网，不能在主线程
			new Thread(new Runnable() {
				public void run() {
					// The size check opens an HTTP connection, so it runs off the main thread; the
					// result comes back through runOnUiThread because playVideo and the dialog
					// touch views.
					final boolean complete = isDownloadComplete(videoDirectory+fileName,videoUrl);
					runOnUiThread(new Runnable() {
						public void run() {
							if(complete){
								playVideo(videoDirectory+fileName);
							}else{
								showDownloadPrompt(videoUrl);
							}
						}
					});
				}
			}).start();
		}else{
			Toast.makeText(ActivityVideo.this, String.valueOf("网络连接失败！"), Toast.LENGTH_SHORT).show();
		}
    }
	
	/**
	 * Clearing the background lets the video surface show; playback itself starts in
	 * PreparedListener, not here.
	 */
	private void playVideo(String path){
		playbackState = 1;
		videoView.setBackgroundDrawable(null);		
		videoView.setVideoPath(path);
		videoView.setDataSource(path);
        videoView.setOnPreparedListener(new PreparedListener());    
	}
	
	/**
	 * Once the player is prepared, it records the native video size, resizes the view, starts
	 * playback and makes completion finish the activity.
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			Logger.error("ActivityVideo", "onCompletion--" + videoView.getDuration());
			videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();	
            updateVideoSize();
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
        		@Override
				public void onCompletion(MediaPlayer mp) {				
					closeVideo();
					videoView.setOnCompletionListener(null);				
				}     		
        	});
		}
	}
	
	/**
	 * Returns true only when the file exists and its length equals the server's Content-Length for
	 * a GET. A missing file or any IO error gives false. For example, a local file of 5,242,880
	 * bytes against a header of 5,242,880 gives true, while a partial 1,000,000-byte file gives
	 * false.
	 */
	public static boolean isDownloadComplete(String videoPath, String VideoUrl){
		boolean isComplete=false;
		boolean isExists=false;
		File file=null;
		
		try{
			file = new File(videoPath);
			long size = file.length();
			if(file.exists()){
				isExists = true;
			}
			
			if(isExists){
				HttpURLConnection httpconnection=null;
				URL url = null;
				
				url=new URL(VideoUrl);
	            httpconnection = (HttpURLConnection) url.openConnection();
				httpconnection.setRequestMethod("GET");
				httpconnection.connect();
				// getContentLength is -1 when the header is absent; that never equals a file
				// length, so such URLs always lead to the download prompt.
				long newSize = httpconnection.getContentLength();
				httpconnection.disconnect();
				
				if(newSize == size){
					isComplete = true;
					Logger.error("ActivityVideo", "--new video file is exists!");	
				}
			}
		}catch(MalformedURLException e){
			Logger.error("ActivityVideo", Log.getStackTraceString(e));
		}catch(IOException e){
			Logger.error("ActivityVideo", Log.getStackTraceString(e));
		}
		
		return isComplete;			
		
	}
	
	public static boolean fileExists(String videoPath){
		return new File(videoPath).exists();
	}

	/**
	 * The prompt is not cancelable, so the user must pick one of the two buttons.
	 */
	private void showDownloadPrompt(final String url){
		AlertDialog.Builder alertBook = new AlertDialog.Builder(this);
		alertBook.setTitle("您所需要播放的视频需要下载后才能播放，您确定要下载播放么?")
				 .setCancelable(false)
				 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			 	// Starts a new task only when none exists or the previous one has ended, so
			 	// repeated taps never run two downloads into one file.
			 	if (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED || downloadTask.isCancelled()){
		     		downloadTask = new DownloadTask();
		     		downloadTask.execute(url);
		     	}
			}
		})
		.setNegativeButton("跳过",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				closeVideo();
			}
		}).show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
	    switch (id) {
	         case 0: {
	        	 
	        	 progressDialog = new ProgressDialog(this);     
	        	 progressDialog.setMessage(title+getString(R.string.app_loading));  
        	     progressDialog.setIndeterminate(false);   
        	     progressDialog.setMax(100);   
        	     progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
        	     // With cancel disabled, back presses do not cancel it, so the cancel listener
        	     // runs only if cancel() is called on the dialog.
        	     progressDialog.setCancelable(false);
        	     progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						downloadTask.cancel(true);
						ActivityVideo.this.finish();		
					}
				});
        	     progressDialog.show();  
        	     
        	     dialog = progressDialog;
        	     
        	     break;
	         }
	    }
	    return dialog;
	}
	
	private void closeVideo(){
		finish();
	}
    	
	/**
	 * Progress values travel as percentage strings that updateProgress parses. The result is
	 * always null, so finishDownload judges success by whether the file exists.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);			
		}

		@Override
        protected String doInBackground(String... url) {
			return download(url);   			
        }
		
		/**
		 * Percent is total*100/size. For example, 524,288 bytes read of 2,097,152 gives 25. The
		 * long total keeps the product from overflowing int on large files.
		 */
		private String download(String... url){
			try{
				File exists=new File(videoDirectory);
				
				if(!exists.exists()){
					new File(videoDirectory).mkdirs();
				}
				HttpURLConnection httpconnection = null;
				URL video = new URL(url[0]);
				httpconnection = (HttpURLConnection) video.openConnection();
				httpconnection.setRequestMethod("GET");
				httpconnection.connect();
				int size = httpconnection.getContentLength();

				FileOutputStream fos = new FileOutputStream(
						new File(videoDirectory + fileName));

				InputStream is = httpconnection.getInputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				long total = 0;
				
				while ((len = is.read(buffer)) > 0) {						
					total += len;
					
            		publishProgress(new String[]{ String.valueOf((int) ((total * 100) / size))});
            		
					fos.write(buffer, 0, len);
				} 
				is.close();
				fos.close();
				
				httpconnection.disconnect();	
			}catch(Exception e){
				  Logger.error("ActivityVideo", "--"+e.getMessage());
				  // Removing the partial file keeps finishDownload from playing a truncated video
				  // after a failure.
				  boolean isExists = fileExists(videoDirectory+fileName);
				  if(isExists){
					  (new File(videoDirectory+fileName)).delete();
				  }
				  Logger.error("ActivityVideo", "--"+videoDirectory+fileName+"is delete!");
			}
			return null;
		}
		       
		@Override
        protected void onProgressUpdate(String... values) {
			updateProgress(values);
        }
		
		private void updateProgress(String... values) {
			progressDialog.setProgress(Integer.parseInt(values[0]));     
		}
		 
		@Override
        protected void onPostExecute(String s) {
			finishDownload(s);
        }
		
		/**
		 * Runs only if the progress dialog was ever created.
		 */
		private void finishDownload(String s){
			if (progressDialog != null) {
				dismissDialog(0);
				boolean isSuccess = fileExists(videoDirectory+fileName);
				if(isSuccess){
					playVideo(videoDirectory+fileName);		
				}					
			}	
		}
    }
	
	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	    
	    if (networkInfo == null || !networkInfo.isConnected()) {
	        return false;
	    }
	    
	    return true;
	}
	
	/** 
     * 更新视频的大小
     */  
    private void updateVideoSize() {  
        // Uses the native dimensions recorded in onPrepared, so it must run after they are set.
        int width = videoWidth;  
        int height = videoHeight;  
        videoView.resizeVideo(width, height);  
    }

    @Override
	protected void onStart() {
    	  super.onStart();
    	  Logger.info("ActivityVideo", "--start onStart~~~");
	}
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    }
    
	@Override
	protected void onResume() {
	    super.onResume();  
	}
   
	@Override
	protected void onPause() {
	   super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		try{		
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(event.getEventTime()-lastTouchTime<1000&&playbackState==1){
						closeVideo();
						playbackState=0;
					}
					
					lastTouchTime = event.getEventTime();
				}
		}catch(IllegalArgumentException e){
			return false;
		}
			
		return true;  
		
	}
	
}
