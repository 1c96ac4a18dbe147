/*
 * Keeps a server session alive from a started service. onStartCommand copies any non-null login
 * extras into static fields, schedules one fixed-rate tick on the first start, and on a screen-on
 * start logs in again on a background thread. Each tick calls keepAlive with the stored login
 * token until AppManager reports that remember-me has expired; at that point the tick shuts down
 * its own executor and clears running. onCreate registers a ScreenReceiver, which restarts this
 * service with a screenOff extra, and onDestroy unregisters it and stops the tick.
 */
package com.cydavia.ease.appcatalog.shared.utils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.cydavia.ease.appcatalog.utils.AppLog;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppManager;
import unnamed.Logger;
import unnamed.ServerSession;

/**
 * This Service is used as a 'retainer' service to keep session alive. It also manages the ScreenReceiver
 */
public class ServerPing extends Service {
	private ServerSession loginClient;
	/**
	 * Tick period in seconds, used as both the initial delay and the period; being static, a value
	 * passed through the retainerTickFreq extra persists for later starts.
	 */
	private static long retainerTickFreq = 300; // 5min
	private ScheduledThreadPoolExecutor tickExecutor;
	/**
	 * Set once a tick is scheduled and cleared by onDestroy or by a tick that sees remember-me
	 * expiry; checked so that repeated start commands never schedule a second tick.
	 */
	private static Boolean running = false;
	/**
	 * Written on the thread that handles the start and read later by the login thread to decide
	 * whether to launch the SCREEN_ON activity.
	 */
	private static Boolean easeInForeground = false;
	/**
	 * These static fields keep the last non-null value of each extra, so a start that omits them,
	 * such as one from ScreenReceiver, which sends only screenOff, reuses the earlier credentials.
	 */
	private static String email;
	private static String password;
	private static String passwordType;
	private static String loginToken;
	private static String packname;
	private static String version;
	private static String sessionToken;
	/**
	 * Guards tickExecutor, which is created, shut down and nulled from both the service thread and
	 * the tick thread.
	 */
	private final Object lock = new Object();
	private BroadcastReceiver screenReceiver;
	private IntentFilter screenFilter;
	
	@Override
	public void onCreate() {
		Logger.log("ServerPing","onCreate()");
		if (loginClient == null) {
			loginClient = AppManager.getInstance().getServerSession();
		}
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
	    screenReceiver = new ScreenReceiver();
	    // Screen on and off broadcasts reach receivers registered at runtime, so the receiver
	    // lives exactly as long as this service instance.
	    registerReceiver(screenReceiver, screenFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("ServerPing","Received start id " + startId + ": " + intent);

		Logger.log("ServerPing","Starting retainerTickProcess");
		if (intent != null) {
			if (intent.getStringExtra("email") != null) email = intent.getStringExtra("email");
			if (intent.getStringExtra("password") != null) password = intent.getStringExtra("password");
			if (intent.getStringExtra("password_type") != null) passwordType = intent.getStringExtra("password_type");
			if (intent.getStringExtra("loginToken") != null) loginToken = intent.getStringExtra("loginToken");
			if (intent.getStringExtra("packname") != null) packname=intent.getStringExtra("packname");
			if (intent.getStringExtra("version") != null) version=intent.getStringExtra("version");
			if (intent.getStringExtra("sessionToken") != null) sessionToken=intent.getStringExtra("sessionToken");
			
			// Defaults to true, so a start without the extra never triggers a re-login; only the
			// false value sent by ScreenReceiver on screen-on does.
			Boolean screenOff = intent.getBooleanExtra("screenOff", true);
			// If the extra is absent, the current period is kept; a new value only affects ticks
			// scheduled after this point.
			retainerTickFreq = intent.getLongExtra("retainerTickFreq", retainerTickFreq);
			if (!running) {			
				Logger.log("ServerPing","onStartCommand: ServerPing not already running. Starting...");
				startRetainerTick();
				running = true;
			} else { 
				Logger.log("ServerPing","onStartCommand: ServerPing already running. Not Starting...");
			}
			if (!screenOff) {
				Logger.log("ServerPing","ScreenOn event... initiating a fresh login.");
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Asks for at most one task, the front one; an empty list yields a null component,
				// which counts as not in the foreground.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
				Logger.log("current task :","CURRENT Activity ::" + (componentInfo != null ? componentInfo.getClassName() : null));
				
				// The top activity's class name is compared against two hard-coded names; any
				// other activity leaves the flag false.
				if (componentInfo != null && (componentInfo.getClassName().equals("com.cydavia.ease.appcatalog3.Ease")||componentInfo.getClassName().equals("com.cydavia.ease.appcatalog.Ease"))){
					Logger.log("ServerPing","Ease is in foreground, firing SCREEN_ON intent");
					easeInForeground = true;
				} else {
					Logger.log("ServerPing","Ease is not in foregorund. Witholding SCREEN_ON intent");
					easeInForeground = false;
				}
				
				
					// The login runs on a new thread and reads the static credentials when it
					// runs; any exception is only logged, and the tick is unaffected.
					new Thread(new Runnable() {
	 					public void run() {
							AppManager appManager = AppManager.getInstance();
							try {
								appManager.login(getApplicationContext(), email, password, passwordType,
					 					getDeviceId2(), packname, version, sessionToken);
								if (easeInForeground) {
									Intent intent = new Intent("com.cydavia.ease.appcatalog3.action.SCREEN_ON");
									intent.putExtra("current", "current");
									// Starting an activity from a Service context requires
									// NEW_TASK; SINGLE_TOP reuses the target if it is already on
									// top.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}
							} catch (Exception ex) {
								AppLog.debug("ServerPing--ServerPing: Failed doLogin()");
							}
							
						}
	 				}).start();
			}
		}
		// START_STICKY lets the system recreate the service with a null intent, in which case
		// everything inside the null check above is skipped.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.log("ServerPing","onDestroy().. stopping retainerTickProcess");
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		// The tick is stopped only when one was started, and running is reset so that a later
		// onStartCommand schedules it again.
		if (running) {
			stopRetainerTick();
			running = false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log("ServerPing","onBind()");
		return null;
	}

	/**
	 * Reuses tickExecutor or creates a single-thread one, then schedules with delay equal to
	 * period; for example, 300 gives a first tick at 5 minutes and one every 5 minutes after that.
	 */
	private void startRetainerTick() {
		synchronized (lock) {
		    if (tickExecutor == null)
		    	tickExecutor = new ScheduledThreadPoolExecutor(1);
		    tickExecutor.scheduleAtFixedRate(new Runnable() {
		      @Override
		      public void run() {
		    	Logger.log("ServerPing","RETAINER TICK");
		    	AppManager appManager = AppManager.getInstance();
		    	
		    	
		        if(appManager.isRememberMeExpired()) {
		        	Logger.log("ServerPing","ServerPing: " + "remember me expired");
		        	
		        	//in case of remember me expired, we must shutdown the loop and not look for sessionToken/loginToken.
		        	synchronized (lock) {
		        		// shutdown rather than shutdownNow lets the current run finish; the
		        		// executor is nulled afterwards so that the next startRetainerTick builds
		        		// a fresh one.
		        		if (tickExecutor != null && !tickExecutor.isShutdown() && !tickExecutor.isTerminating() && !tickExecutor.isTerminated()) {
		        			tickExecutor.shutdown();
		        		}
		        		tickExecutor = null;
		        		running = false;
		        	}
		        } else {
		        	// Uses the static loginToken as last set by onStartCommand.
		        	loginClient.keepAlive(loginToken);
		        }
		      }
		    }, retainerTickFreq, retainerTickFreq, TimeUnit.SECONDS);
		  }
	}

	private void stopRetainerTick() {
		synchronized (lock) {
			if (tickExecutor != null) {
				// shutdownNow also interrupts a tick that is in progress, unlike the shutdown used
				// on expiry.
				tickExecutor.shutdownNow();
				tickExecutor = null;
			}
		}
	}
	
	private String getDeviceId2() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The returned id is passed to AppManager.login as the device identifier.
		return telephonyManager.getDeviceId();
	}
	
}
