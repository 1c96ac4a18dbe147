/*
 * Settings screen for gesture login. It loads the GESTURE user from UserPreferences and shows its
 * flags on two switches. Each switch change writes the user back and publishes it as
 * AppConfig.gestureState. The rows either open pattern creation, or clear the pattern and go to
 * password login. Back reopens the gesture login screen when that screen was the source.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.cpic.User;
import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.view.UISwitchButton;
import com.talsaria.xgx.browser.R;

/**
 * 手势密码管理: 手势解锁开关, 轨迹显示开关, 修改手势, 忘记手势
 */
public class GestureManagementActivity extends ActivityBase implements View.OnClickListener {
	LinearLayout trajectory_layout;
	RelativeLayout gesture_layout;
	RelativeLayout forget_gesture_layout;
	UISwitchButton signal_code_sb;
	UISwitchButton gesture_trajectory_sb;
	ImageView gesture_manager_back;

	private UserPreferences gesturePrefs;
	private User user;
	/** 来源界面: SettingActivity 或 LoginGesturePasswordActivity */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_management);
		ButterKnife.bind(this);
		type = getIntent().getStringExtra("type");

		gesturePrefs = new UserPreferences(this, "GESTURE");
		user = gesturePrefs.loadUser();

		// "1" means on; any other value, including null, leaves the switch off.
		signal_code_sb.setChecked("1".equals(user.getmGesturePassword()));
		gesture_trajectory_sb.setChecked("1".equals(user.getmGestureLocus()));
		// The trajectory option only applies while gesture login is on, so its row is hidden
		// otherwise.
		trajectory_layout.setVisibility(signal_code_sb.isChecked() ? View.VISIBLE : View.GONE);

		signal_code_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Saving on every toggle means leaving the screen needs no separate save step.
				user.setmGesturePassword(isChecked ? "1" : "0");
				saveUser();
				trajectory_layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		gesture_trajectory_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				user.setmGestureLocus(isChecked ? "1" : "0");
				saveUser();
			}
		});
		gesture_layout.setOnClickListener(this);
		forget_gesture_layout.setOnClickListener(this);
		gesture_manager_back.setOnClickListener(this);
	}

	private void saveUser() {
		gesturePrefs.saveUser(user);
		AppConfig.gestureState = user;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesture_layout:
			// 修改手势密码
			AppConfig.gestureState = user;
			Intent create = new Intent(this, CreateGesturePasswordActivity.class);
			create.putExtra("type", GestureManagementActivity.class.getSimpleName());
			startActivity(create);
			break;
		case R.id.forget_gesture_layout:
			// 忘记手势密码: 清除手势, 用密码重新登录
			user.setmUserGesture("");
			saveUser();
			AppConfig.gesturePattern.clear();
			Intent login = new Intent(this, Login.class);
			login.putExtra("login", "3");
			startActivity(login);
			finish();
			break;
		case R.id.gesture_manager_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// type is the starting intent's extra, compared here with the simple class name.
		if (LoginGesturePasswordActivity.class.getSimpleName().equals(type)) {
			// 手势登录界面已关闭, 返回时重新打开
			startActivity(new Intent(this, LoginGesturePasswordActivity.class));
		}
		finish();
	}
}
