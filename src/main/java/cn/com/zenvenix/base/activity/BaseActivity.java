/*
 * Base activity that, on creation, registers itself and the application context with
 * AppContextManager, initialises CrashHandler and makes itself the callback of a main-looper
 * UiHandler. Subclasses override onHandleMessage and onResult, both empty here, and must call
 * super.onCreate for this setup to happen. Activity results go to resultDispatcher, when one is
 * set, before the framework handles them.
 */
package cn.com.zenvenix.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityCallback;
import unnamed.AppContextManager;
import unnamed.CrashHandler;
import unnamed.ResultCallback;
import unnamed.ResultData;
import unnamed.ResultDispatcher;
import unnamed.ToastHelper;
import unnamed.UiHandler;

/**
 * Activity 基类
 */

public abstract class BaseActivity extends FragmentActivity implements ActivityCallback ,ResultCallback{

	/**
	 * Bound to the main looper whatever thread constructs the activity.
	 */
	protected UiHandler uiHandler = new UiHandler(Looper.getMainLooper());

	/**
	 * Activity启动结果处理器
	 */
	private ResultDispatcher resultDispatcher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContextManager.getInstance().setActivity(this);
		AppContextManager.getInstance().setContext(getApplicationContext());
		initContext(this);
		registerHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultDispatcher != null) {
			resultDispatcher.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initContext(Context cxt) {
		CrashHandler.getInstance().init(getApplicationContext(), cxt);
	}

	private void registerHandler() {
		uiHandler.setCallback(this);
	}
	
	@Override
	public void onHandleMessage(Message what) {
	}

	@Override
	public void onResult(int moduleId, int resultCode, ResultData resultData) {
	}

	@Override
	protected void onDestroy() {
		ToastHelper.cancel();
		super.onDestroy();
	}
}
