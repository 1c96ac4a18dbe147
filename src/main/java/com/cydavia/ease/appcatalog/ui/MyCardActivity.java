/*
 * Profile card screen that fills the agent's name, phone and avatar from the static ServerConfig
 * state and routes taps to the detail, share, settings, pay and customer entries. The avatar comes
 * from ServerConfig.headBitmap; when that is null and the "mycard" preferences flag it, a cached
 * file on external storage is used, and otherwise a default drawable. The pay entry opens a web
 * activity with session parameters, but only when the agent's sale channel maps to "gx".
 * messageHandler shows or dismisses a progress dialog by message code. mobileCallback applies the
 * result of a phone-number update to the view and to ServerConfig.agentInfo, and onResume re-reads
 * the phone number from there.
 */
package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.BitmapLoader;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.ease.appcatalog.ui.webview.WebViewParamsStore;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.UpdateMobilePhone;
import com.talsaria.xgx.browser.R;

import unnamed.LocalData;
import unnamed.ResultCallback;
import unnamed.ServerConfig;

public class MyCardActivity extends Activity implements View.OnClickListener {
	private Context context;
	private ProgressDialog progressDialog;
	private ImageView backButton;
	private ImageView detailButton;
	private RelativeLayout payLayout;
	private RelativeLayout friendLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout customerLayout;
	private RelativeLayout detailLayout;
	private AppDescriptor payInfo;
	private ImageView avatarView;
	private TextView nameView;
	private TextView phoneView;

	private String newMobile;
	private UpdateMobilePhone mobileResult;

	private final String logTag = MyCardActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity with the helper before the framework setup runs.
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycard);
		// Must run before loadUserInfo, which writes into the views and context it assigns.
		bindViews();
		loadUserInfo();
	}

	// 初始化个人信息
	private void loadUserInfo() {
		AppCatalog app = (AppCatalog) getApplication();
		app.getCpicManager().pushActivity(this);

		// May be null when the caller passed no "mypay" extra; startPay checks for this.
		payInfo = (AppDescriptor) getIntent().getSerializableExtra("mypay");
		try {
			// When agentInfo is null, the whole block is skipped and the views keep their layout
			// defaults.
			if (ServerConfig.agentInfo != null) {
				Logger.e("page", "name = " + ServerConfig.agentInfo.getAgentName());
				Logger.e("page", "sex = " + ServerConfig.agentInfo.getSex());
				Logger.e("page", "phone = " + ServerConfig.agentInfo.getMobile());
				if ((ServerConfig.agentInfo != null) && (ServerConfig.agentInfo.getAgentName() != null)) {
					Logger.e("page", "name = " + ServerConfig.agentInfo.getAgentName());
					nameView.setText(ServerConfig.agentInfo.getAgentName());
				} else {
					nameView.setText("");
				}
				if ((ServerConfig.agentInfo != null) && (ServerConfig.agentInfo.getMobile() != null)) {
					phoneView.setText(ServerConfig.agentInfo.getMobile());
				} else {
					phoneView.setText("");
				}
				
				Bitmap head = ServerConfig.headBitmap;
				// The "header" flag in the "mycard" preferences indicates that a cached head icon
				// was saved earlier.
				boolean hasIcon = getSharedPreferences("mycard", MODE_PRIVATE).getBoolean("header", false);
				if (head == null && hasIcon) {
					Logger.e(logTag, "load header from sdcard!");
					head = BitmapLoader.loadFromFile(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/appcatalog/cache/headicon.png");
				}
				Logger.e(logTag, "start load bitmap header...");
				if (head != null) {
					Logger.e(logTag, "it has header pic.");
					avatarView.setImageBitmap(head);
				} else {
					Logger.e(logTag, "use defalt image!");
					if ("2".equals(ServerConfig.agentInfo.getSex())) {
						avatarView.setImageResource(R.drawable.cpic_beauty);
					} else {
						avatarView.setImageResource(R.drawable.cpic_beauty);
					}
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, Log.getStackTraceString(e));
			Log.e(logTag, "mycardinfo = " + ServerConfig.agentInfo);
			nameView.setText("");
			phoneView.setText("");
			avatarView.setImageResource(R.drawable.cpic_beauty);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				progressDialog = ProgressDialogUtils.createProgressDialog(context, null, getString(R.string.load_mycard_data), true);
				progressDialog.setCancelable(false);
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 6:
				progressDialog = ProgressDialogUtils.createProgressDialog(context, null, getString(R.string.load_notification_data), true);
				progressDialog.setCancelable(false);
				break;
			case 7:
				progressDialog = ProgressDialogUtils.createProgressDialog(context, null, getString(R.string.upload_logtime_data), true);
				progressDialog.setCancelable(false);
				break;
			case 8:
				progressDialog = ProgressDialogUtils.createProgressDialog(context, null, getString(R.string.sxtbsubarea_data), true);
				progressDialog.setCancelable(false);
				break;
			case 3:
				progressDialog = ProgressDialogUtils.createProgressDialog(context, null, getString(R.string.depend_on_SXTB), true);
				progressDialog.setCancelable(false);
				break;
			}
		}
	};

	private void bindViews() {
		// context is set here, and messageHandler and startPay use it later.
		context = this;
		avatarView = (ImageView) this.findViewById(R.id.page_card_avater);
		backButton = (ImageView) this.findViewById(R.id.mycard_manager_back);
		payLayout = (RelativeLayout) this.findViewById(R.id.card_pay_rl);
		friendLayout = (RelativeLayout) this.findViewById(R.id.card_friend_rl);
		settingLayout = (RelativeLayout) this.findViewById(R.id.card_setting_rl);
		customerLayout = (RelativeLayout) this.findViewById(R.id.card_customer_rl);
		payLayout.setOnClickListener(this);
		friendLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.page_card_name);
		phoneView = (TextView) findViewById(R.id.page_card_phone);
		detailButton = (ImageView) findViewById(R.id.card_detaile);
		detailButton.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		detailLayout = (RelativeLayout) findViewById(R.id.mycard_deaile);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycard_manager_back:
			this.finish();
			break;
		case R.id.mycard_deaile:
			openCardDetail();
			break;
		case R.id.card_pay_rl:
			startPay();
			break;
		case R.id.card_customer_rl:
			showCustomerDialog();
			break;
		case R.id.card_friend_rl:
			Intent intent = new Intent(context, ShareActivity.class);
			this.startActivity(intent);
			break;
		case R.id.card_setting_rl:
			Intent intentSetting = new Intent(context, SettingActivity.class);
			this.startActivity(intentSetting);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the phone number on every resume, so changes to agentInfo made elsewhere, such
		// as by mobileCallback, are shown.
		if ((ServerConfig.agentInfo != null) && (ServerConfig.agentInfo.getMobile() != null)) {
			phoneView.setText(ServerConfig.agentInfo.getMobile());
		} else {
			phoneView.setText("");
		}
	}

	private void openCardDetail() {
		Intent mIntent = new Intent(MyCardActivity.this, MyCardDetailActivity.class);

		MyCardActivity.this.startActivity(mIntent);
	}

	private void showCustomerDialog() {
		new AlertDialog.Builder(this.context).setTitle(R.string.cpic_caution).setMessage(R.string.page_please_wait)
				.setNeutralButton(R.string.cpic_sure, null).show();
	}

	/**
	 * Each failed check shows the same page_no_pay toast. For example, channel "13" maps to "gx"
	 * and proceeds, while "11" maps to "zt" and stops here.
	 */
	private void startPay() {
		Logger.e(logTag, "mycard = " + ServerConfig.agentInfo);
		if (ServerConfig.agentInfo == null) {
			Toast.makeText(this.getApplicationContext(), R.string.page_no_pay, Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.e(logTag, "mycardchanel = " + ServerConfig.agentInfo.getSaleChannel());
		if (payInfo == null) {
			Toast.makeText(this.getApplicationContext(), R.string.page_no_pay,
					Toast.LENGTH_SHORT).show();
		} else {
			if ((ServerConfig.agentInfo.getSaleChannel() == null)|| "".equals(ServerConfig.agentInfo.getSaleChannel())) {
				Toast.makeText(this.getApplicationContext(),
						R.string.page_no_pay, Toast.LENGTH_SHORT)
						.show();
			} else {
				String channelType = getSaleChannelType(ServerConfig.agentInfo.getSaleChannel());
				if (!"gx".equals(channelType)) {
					Toast.makeText(
							this.getApplicationContext(),
							R.string.page_no_pay,
							Toast.LENGTH_SHORT).show();
				} else {
					String myPay_name = payInfo.getName();
					String myPay_alias = payInfo.getAlias_nm();
					Logger.e(logTag, "myPay_alias = " + myPay_alias);
					String ticket = LocalData.getSessionToken(this.context.getApplicationContext());
					String ran = LocalData.getLoginString(this.context.getApplicationContext(), "sessionRandom");
					String loginName = LocalData.getLoginString(this.context.getApplicationContext(), "loginName");
					// Builds the target URL from the descriptor's URI plus the session token, the
					// session random value and the login name, which is sent as both empNo and
					// userId.
					String path = payInfo.getUri() + "?sessionToken=" + ticket + "&sessionRandom=" + ran + "&empNo="
							+ loginName +
							"&userId=" + loginName;
					Intent intent = new Intent(this.context, MAMCordovaActivity.class);
					intent.putExtra("url", path);
					intent.putExtra("title", myPay_name);
					intent.putExtra("alias", myPay_alias);
					intent.putExtra("is_title", payInfo.getIs_title());
					// NEW_TASK is set because the launch goes through the stored context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Saves null web-view params before the launch.
					new WebViewParamsStore(context).saveParams(null);
					this.context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Maps sale-channel codes to labels: "10", "13", "51", "31", "54", "55", "75", "81" and "82"
	 * give "gx"; "11" and "20" give "zt"; "71" gives "cds"; "32", "33", "34" and "53" give "zj".
	 * Any other value, including null, also gives "gx".
	 */
	public String getSaleChannelType(String saleChannel) {
		String rv = "";
		Logger.e("page", "saleChannel = " + saleChannel);

		if ("10".equals(saleChannel) || "13".equals(saleChannel) || "51".equals(saleChannel) || "31".equals(saleChannel)
				|| "54".equals(saleChannel) || "55".equals(saleChannel) || "75".equals(saleChannel)
				|| "81".equals(saleChannel) || "82".equals(saleChannel)) {
			rv = "gx";
		} else if ("11".equals(saleChannel) || "20".equals(saleChannel)) {
			rv = "zt";
		} else if ("71".equals(saleChannel)) {
			rv = "cds";
		} else if ("32".equals(saleChannel) || "33".equals(saleChannel) || "34".equals(saleChannel)
				|| "53".equals(saleChannel)) {
			rv = "zj";
		} else {
			rv = "gx";
		}
		return rv;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime for a garbage collection after the screen is torn down.
		System.gc();
	}

	/**
	 * Dismisses the progress dialog before handling the result. A result of "1" writes newMobile
	 * to the view and to agentInfo, any other result shows a failure toast, and a null response
	 * shows a network-failure toast. An exception inside this handling, for example a null
	 * agentInfo, dismisses the dialog again and shows a network toast.
	 */
	private ResultCallback<UpdateMobilePhone> mobileCallback = new ActivityCallback<UpdateMobilePhone>(this, this) {

		@Override
		public void onSuccess(final UpdateMobilePhone t) {
			messageHandler.sendEmptyMessage(1);
			mobileResult = t;
			try {
				if (t != null) {
					if ("1".equals(mobileResult.getResult())) {
						phoneView.setText(newMobile);
						ServerConfig.agentInfo.setMobile(newMobile);

						Toast.makeText(MyCardActivity.this.getApplicationContext(), R.string.card_change_mobile_success, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(MyCardActivity.this.getApplicationContext(), R.string.card_change_mobile_fail, Toast.LENGTH_LONG).show();
					}
					Logger.e("page", "" + mobileResult);
				} else {
					Toast.makeText(MyCardActivity.this.getApplicationContext(), R.string.card_change_fail_net_exception,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Logger.d(logTag, Log.getStackTraceString(e));
				messageHandler.sendEmptyMessage(1);
				Toast.makeText(MyCardActivity.this.getApplicationContext(), R.string.card_net_exception, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onFailure(Throwable e) {
			// Logs the failure message behind a fixed prefix, then dismisses the progress dialog.
			Logger.d(logTag, "2131099699" + e.getMessage());
			messageHandler.sendEmptyMessage(1);
			Toast.makeText(MyCardActivity.this.getApplicationContext(),
					R.string.card_net_exception_please_check, Toast.LENGTH_SHORT).show();
		}

	};
}
