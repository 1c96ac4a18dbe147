/*
 * Process-wide singleton holding the application context, the configuration holder and the
 * phone-information helper. inite must run before the context, path or phone helper are used. It
 * stores the context before building a PhoneHelper, because that helper reads the context back
 * through this singleton.
 */
package com.alipay.wireless.sys;

import android.content.Context;

import com.alipay.wireless.task.TaskQueue;
import com.alipay.wireless.task.TaskQueueNet;

/**
 * 应用入口
 * 
 */
public class ApplicationGlobal {

	private static ApplicationGlobal instance;
	private ConfigHelper config;
	private PhoneHelper system;
	private Context applicationContext;
	private boolean isInite = false;

	private ApplicationGlobal() {
		config = new ConfigHelper();
	}

	public synchronized static ApplicationGlobal getInstance() {
		if (instance == null)
			instance = new ApplicationGlobal();
		return instance;
	}
	
	/**
     * 
     * 初始工作
     * @param context
     * 
     */
    public synchronized void inite(Context context) {
		applicationContext = context.getApplicationContext();
		if (!isInite) {
			// Only the first call starts the two queue threads; later calls only refresh the
			// context and rebuild the phone helper.
			new Thread(TaskQueue.getInstance()).start();
			new Thread(TaskQueueNet.getInstance()).start();
		}
		system = new PhoneHelper();
		system.init();
		isInite = true;
	}

	public Context getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * Needs inite to have run first, since it dereferences the stored context.
	 */
	public String getApplicationPath() {
		return applicationContext.getFilesDir().getAbsolutePath();
	}

	public final ConfigHelper getConfigHelper() {
		return config;
	}

	public PhoneHelper getPhoneHelper() {
		return system;
	}
}
