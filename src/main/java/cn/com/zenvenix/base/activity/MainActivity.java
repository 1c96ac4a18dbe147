/*
 * Sample activity built on BaseActivity: it inflates its layout and menu, sends one empty
 * ResultData through its own ResultDispatcher at creation, and logs the obj of each handled
 * message. On destroy the base cleanup runs first, then Closer.close.
 */
package cn.com.zenvenix.base.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;

import cn.com.zenvenix.base.R;

import unnamed.Closer;
import unnamed.ResultData;
import unnamed.ResultDispatcher;

public class MainActivity extends BaseActivity{


	/**
	 * Created as a field initializer, so it exists before onCreate runs; it is separate from the
	 * base class's private dispatcher.
	 */
	ResultDispatcher resultDispatcher2 = new ResultDispatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ResultData requestCode = new ResultData();
		resultDispatcher2.dispatch(0, 0, requestCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Handler 统一回调接口
	 */
	@Override
	public void onHandleMessage(Message what) {
		super.onHandleMessage(what);
		Log.e("MainActivity", "" + what.obj);
	}

	@Override
	public void onResult(int moduleId, int resultCode, ResultData resultData) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Closer.close();
	}
}
