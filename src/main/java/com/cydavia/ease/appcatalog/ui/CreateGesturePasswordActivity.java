/*
 * Screen where the user draws a new unlock pattern twice. firstPattern holds the first drawing. A
 * matching second drawing is saved to the GESTURE preferences and to AppConfig. A mismatch, or a
 * first drawing of fewer than four cells, shows a red message and the pattern clears after a
 * second. When opened with type "Login", the screen then goes on to MainActivity with the stored
 * credentials.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydavia.ease.appcatalog.cpic.User;
import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码: 绘制两次一致后保存, 登录后进入主界面
 */
public class CreateGesturePasswordActivity extends ActivityBase {
	LockPatternView mLockPatternView;
	TextView mHeaderText;
	TextView reset_gestures_tv;

	/** 第一次绘制的图案, 为 null 时等待第一次绘制 */
	private List<LockPatternView.Cell> firstPattern = null;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		ButterKnife.bind(this);
		type = getIntent().getStringExtra("type");

		mLockPatternView.setOnPatternListener(patternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		reset_gestures_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstPattern = null;
				mLockPatternView.clearPattern();
				showHeader(R.string.gesture_create_draw, Color.WHITE);
			}
		});
		showHeader(R.string.gesture_create_draw, Color.WHITE);
	}

	private void showHeader(int textId, int color) {
		mHeaderText.setText(textId);
		mHeaderText.setTextColor(color);
	}

	private void showWrong(int textId) {
		showHeader(textId, Color.RED);
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		// onPatternStart cancels this pending clear, so a pattern the user starts drawing within
		// that second is not wiped.
		mLockPatternView.postDelayed(clearTask, 1000);
	}

	private Runnable clearTask = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(clearTask);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(clearTask);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (firstPattern == null) {
				// Example: a three-cell drawing is refused and firstPattern stays null; a
				// four-cell drawing is kept and the grid clears for the confirmation.
				if (pattern.size() < 4) {
					showWrong(R.string.gesture_create_too_short);
				} else {
					// A copy keeps the first pattern independent of the list object the view
					// passes in.
					firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
					mLockPatternView.clearPattern();
					showHeader(R.string.gesture_create_confirm, Color.WHITE);
				}
			} else if (firstPattern.equals(pattern)) {
				savePattern(pattern);
			} else {
				// firstPattern is kept, so the user only retries the confirmation.
				showWrong(R.string.gesture_create_mismatch);
			}
		}
	};

	/** 保存手势 (GESTURE 配置: 图案, 手势登录开启) 后进入主界面 */
	private void savePattern(List<LockPatternView.Cell> pattern) {
		// Writes into the shared AppConfig.gestureState, which must be set before this screen
		// opens; GestureManagementActivity sets it before starting this screen.
		User user = AppConfig.gestureState;
		user.setmUserGesture(LockPatternView.patternToString(pattern));
		// "1" is the value GestureManagementActivity reads as gesture login switched on.
		user.setmGesturePassword("1");
		new UserPreferences(this, "GESTURE").saveUser(user);
		AppConfig.gesturePattern = new ArrayList<LockPatternView.Cell>(pattern);

		if ("Login".equals(type)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("username", user.getmUserName());
			intent.putExtra("password", user.getmUserPassword());
			startActivity(intent);
		}
		finish();
	}
}
