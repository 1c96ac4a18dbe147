/*
 * Sends a response code back to the app store service over a bound AIDL interface and then tells
 * the main thread to continue. The single instance is created with the main-thread Handler.
 * backAppstore runs on a new thread: if the service is not connected, it binds and waits on lock
 * until onServiceConnected stores the interface and calls notifyAll. It then reads the stored
 * request URL from DataStorage, decodes it, signs it with the code, re-encodes it, and passes it
 * to the service. Finally it always posts BACK to the handler.
 */
package com.talsaria.xgx.sxtbweb.mam;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.util.SignUtils;
import com.elronia.ICpicAppstoreService;

/**
 * 返回AppStore的客户端
 */
public class SSOSxtbClient {

	/** 保存从新太过来URL的key */
	public static final String SIGN_URL_KEY = "appstoreRequestUrl";

	/** 通知新太的返回码：返回新太msg处理 */
	public static final int BACK = 23;

	/** 单例实例 */
	private static SSOSxtbClient ssoClient;

	/** App Store服务 */
	private static ICpicAppstoreService appstoreService;

	/** 线程锁 */
	private static Object lock = new Object();
	/** 主线程消息处理 */
	private Handler handler;
	/** 绑定请求是否已被系统接受 */
	private boolean serviceBound;

	/**
	 * 构造函数
	 */
	private SSOSxtbClient(Handler handler) {
		this.handler = handler;
	}

	/** app 服务连接 */
	private ServiceConnection appstoreServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Converts the binder into the interface; notifyAll wakes the worker thread waiting in
			// backAppstore.
			appstoreService = ICpicAppstoreService.Stub.asInterface(service);
			Log.i("SSOSxtbClient", "绑定appstore成功");
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes the next backAppstore call bind again.
			appstoreService = null;
		}
	};

	/**
	 * 绑定AppStore服务
	 */
	private void bindAppStoreService(Context ctx) {
		if (appstoreService == null) {
			Intent service = new Intent(EnvConfig.getAppstoreService());
			service.setPackage(ctx.getPackageName());
			// Records whether the system accepted the bind; false ends the wait loop so the worker
			// does not wait for a connection that will never come.
			serviceBound = ctx.bindService(service, appstoreServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Not synchronized; once the instance exists, later handlers are ignored and the first one
	 * keeps receiving BACK.
	 */
	public static SSOSxtbClient create(Handler handler) {
		if (ssoClient == null) {
			ssoClient = new SSOSxtbClient(handler);
		}
		return ssoClient;
	}

	/** 显示错误消息 */
	private void showErrorMessage(String errorMessage) {
		ActivityContextHolder.getHolder().getCtx().runOnUiThread(new ErrorMessage(errorMessage) {

			@Override
			public void alterFail(String error) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityContextHolder.getHolder().getCtx());
				dialog.setTitle("提示").setMessage(error).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes the current activity and then ends the whole process with exit
						// code -1.
						ActivityContextHolder.getHolder().getCtx().finish();
						System.exit(-1);
					}
				}).show();
			}
		});
	}

	/** 返回cpic appStore */
	public void backAppstore(final Context ctx, final String code) {
		new Thread() {
			public void run() {
				// 服务尚未绑定时先绑定AppStore服务并等待连接
				if (appstoreService == null) {
					// The lock is held from binding through wait, so the callback's notifyAll,
					// which needs the same lock, cannot run in between and be missed.
					synchronized (lock) {
						bindAppStoreService(ctx);
						try {
							// The loop re-checks after each wakeup; an interrupt stops waiting and
							// the code continues with whatever connection state exists.
							while (appstoreService == null && serviceBound)
								lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					DataStorage storage = DataStorage.create(ctx);
					String requestUrl = storage.get(SIGN_URL_KEY);
					requestUrl = SignUtils.decode(requestUrl);
					requestUrl = SignUtils.responseSignUrl(requestUrl, code);
					requestUrl = SignUtils.encode(requestUrl);
					// If binding failed, the service call is skipped, but the finally block still
					// sends BACK.
					if (appstoreService != null)
						appstoreService.handleEncryptedCode(requestUrl);
				} catch (RemoteException e) {
				} finally { // 通知主线程返回处理
					// Runs even after RemoteException or any runtime exception, so the main thread
					// always gets BACK.
					handler.sendEmptyMessage(BACK);
				}
			};
		}.start();
	}

}
