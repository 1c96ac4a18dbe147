/*
 * Shows the signed-in user's profile screen. It picks one of four panels ("gx", "zt", "cds", "zj")
 * from the session user's channel code and fills it from a UserInfo. onCreate and onResume both
 * send the user to ActivityVideoIndex and finish when AppLifecycle reports no login. Static fields
 * (userInfo, userType, lastSessionKey) outlive each instance, so a screen recreated under the same
 * session key rebinds the cached user instead of reclassifying. Static helpers, called with the
 * activity from the listener classes, start the phone-change task, send tip-usage records and open
 * or dismiss a popup web view, and a second back press logs out and ends the process.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.core.data.model.AppState;
import com.cydavia.core.data.model.DeviceInfo;
import com.cydavia.core.data.model.LoginResult;
import com.cydavia.core.data.model.UserInfo;
import com.cydavia.core.service.session.SessionHolder;
import com.cydavia.ease.appcatalog.cpic.ActivityTracker;
import com.cydavia.ease.appcatalog.cpic.DeviceUtils;
import com.cydavia.ease.appcatalog.cpic.ProgressWebView;
import com.cydavia.ease.appcatalog.cpic.SessionCleanup;
import com.cydavia.ease.appcatalog.shared.common.AppLifecycle;
import com.cydavia.ease.appcatalog.shared.common.ConfigReader;
import com.cydavia.ease.appcatalog.shared.task.ModifyPhoneTask;
import com.cydavia.ease.appcatalog.shared.task.TaskCallback;
import com.cydavia.ease.appcatalog.shared.task.UserTask;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;
import com.talsaria.xgx.browser.R;
import com.remote.callback.Callback;
import com.remote.dialog.DialogCallback;
import com.support.crypto.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

//工程个人信息界面
public class UserAcitivity extends Activity {
	// 用户名
	static String userName = "";
	// 登录密码
	static String password = "";
	/**
	 * Set from the "fromactivity" extra in onCreate and again in onResume; onResume removes the
	 * extra after reading it, so later resumes of the same intent read null.
	 */
	static String fromActivity = "";
	private static String loginFlag = "LI";
	private static String logoutFlag = "LO";
	/**
	 * Shared by all instances; onCreate only checks it for null when deciding whether to
	 * reclassify the user.
	 */
	public static AppState appState = new AppState();
	// appcatalogDir
	private static final String appcatalogDir = Environment
			.getExternalStorageDirectory() + "/appcatalog/";
	/**
	 * bindUser fills this view with the app version name from getAppVersionName, not with device
	 * data.
	 */
	private TextView deviceSimPanel;
	private ImageView userImagePanel;
	// 客户头像
	private ImageView userFace;
	/**
	 * Cleared in onCreate when the session has no photo; the gx branch of bindUser reloads it from
	 * SessionHolder.photo, and the other branches use whatever value it still holds.
	 */
	private Bitmap photo;
	private ImageButton logoutBtn;
	// 注销按钮
	private ImageButton logoutBtnAlt;
	ProgressDialog progressDialog;
	// zt
	private TextView lqName;
	private TextView lqIdNum;
	private TextView lqBranch;
	private TextView lqBelongCenter;
	private TextView lqBelongDepartment;
	private TextView lqJobNum;
	private TextView lqJobLevel;
	private TextView lqJobTime;
	// 客户资料 lq
	private ImageView lqHead;
	// cds
	private TextView cdsName;
	private TextView cdsIdNum;
	private TextView cdsSex;
	private TextView cdsBirthday;
	private TextView cdsAgency;
	private TextView cdsJobNum;
	private TextView cdsPhone;
	// zj
	private TextView zjName;
	private TextView zjIdNum;
	private TextView zjBranch;
	private TextView zjBelongCenter;
	private TextView zjAgencyName;
	private TextView zjAgencyNum;
	// gx 与 zj 共用的星级显示
	private RatingBar ratingBar;
	// 一星至5星显示控制
	private LinearLayout idDisplay;
	DeviceInfo deviceInfo;
	String lastMessage;
	String lastUrl;
	boolean flag;
	/**
	 * Cached across instances together with lastSessionKey and userType; modifyPhoneNumber also
	 * reads the employee number from it, so it must be set before a phone change starts.
	 */
	static UserInfo userInfo;
	LoginResult loginResult;
	private TextView updateMobileView;
	private TextView updatePhoneCdsView;
	Button hbxtsButton;
	private Button hbxtsCdsButton;
	private Button hbxtsNqButton;
	private Button hbxtsZjButton;
	// =======gx 光线
	private TextView agentName;
	private TextView personSex;
	private TextView birthday;
	private TextView certNumber;
	private TextView agentName1;
	private TextView startYear;
	private TextView startMonth;
	private TextView startDay;
	private TextView endYear;
	private TextView endMonth;
	private TextView endDay;
	private TextView organization;
	private TextView department;
	private TextView team;
	private TextView jobCode;
	private TextView empNo;
	private TextView insuranceAgencyNo;
	private TextView qualificationNo;
	private TextView phoneNumber;
	TextView mobileNumber;
	private TextView panelHandle;
	private TextView userNamePanel;
	private TextView userAgencyPanel;
	private TextView empNoPanel;
	private TextView deviceIdPanel;
	PopupWindow popupWindow;
	/**
	 * Session key seen at the last classification; when AppLifecycle returns a different key,
	 * onCreate reads SessionHolder.userInfo again.
	 */
	private static String lastSessionKey;
	/**
	 * One of "gx", "zt", "cds" or "zj", chosen in onCreate from the channel code; it selects which
	 * views bindUser looks up and which panel it shows.
	 */
	private static String userType;
	// 存放app配置信息的HashMap, key是配置项目, value值
	Map<String, String> appConf = new HashMap<String, String>();
	UserTask userTask = null;
	boolean loginDone = false;
	// 核保小贴士页面
	ProgressWebView hbxtsWebView;
	/**
	 * Null means no tips popup is built; showHbxtsPopup dismisses a non-null popup instead of
	 * building one, and only clearHbxtsPopup sets it back to null.
	 */
	PopupWindow hbxtsPopup = null;
	private String configPath = "/mnt/sdcard/appcatalog/assets/config.xml";
	private String assetsPath = "/mnt/sdcard/appcatalog/assets";

	// 消息处理器
	Handler dataHandler = new DataCollectionHandler(this);
	/**
	 * modifyPhoneNumber posts message 7 here before it starts the phone task.
	 */
	Handler messageHandler = new UserMessageHandler(this);

	Callback oldCallback = null;
	ServiceConnection callbackConnection = new CallbackServiceConnection(this);
	private TaskCallback taskCallback = new UserTaskCallback(this, this);
	/**
	 * Handed to ModifyPhoneTask as the callback for the phone-change result.
	 */
	TaskCallback phoneUpdateCallback = new PhoneUpdateCallback(this, this);
	Object oldConfig = new Object();

	DialogCallback dialogCallback = null;
	ServiceConnection dialogConnection = new DialogServiceConnection(this);

	/**
	 * Set by the first back press and cleared by the second, which logs out; no other code resets
	 * it, so the next back press always completes the logout.
	 */
	private boolean exitPending = false;

	static void noop() {
	}

	/**
	 * Layout "user" holds all four channel panels; bindUser makes the one for the current userType
	 * visible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);

		updateMobileView = (TextView) this
				.findViewById(R.id.updatae_moblie_number);
		// Html.fromHtml wraps the edit label in an underline span so it reads as a link.
		updateMobileView.setText(Html.fromHtml("<u>" + "编 辑" + "</u>"));
		updatePhoneCdsView = (TextView) this.findViewById(R.id.updatePhone_cds);
		updatePhoneCdsView.setText(Html.fromHtml("<u>" + "编 辑" + "</u>"));
		hbxtsButton = (Button) this.findViewById(R.id.HBXTS);
		hbxtsCdsButton = (Button) this.findViewById(R.id.HBXTS_cds);
		hbxtsNqButton = (Button) this.findViewById(R.id.HBXTS_nq);
		hbxtsZjButton = (Button) this.findViewById(R.id.HBXTS_zj);

		appConf = ConfigReader.readConfig(this, "app.conf");

		// 获取user 和 password 两个变量
		Intent intent = this.getIntent();
		// Missing extras give null, which overwrites any values left in the statics by an earlier
		// instance.
		if (intent != null) {
			userName = intent.getStringExtra("usename");
			password = intent.getStringExtra("password");
			fromActivity = intent.getStringExtra("fromactivity");
		}
		AppLifecycle.getInstance();
		// When not logged in, the activity starts the entry screen and finishes without binding
		// any view, so nothing below runs.
		if (!AppLifecycle.isLoggedIn()) {
			Intent toEntry = new Intent(this, ActivityVideoIndex.class);
			startActivity(toEntry);
			finish();
		} else {
			panelHandle = (TextView) this.findViewById(R.id.panelHandle);
			userNamePanel = (TextView) this.findViewById(R.id.user_name_panel);
			userAgencyPanel = (TextView) this.findViewById(R.id.user_agency_panel);
			empNoPanel = (TextView) this.findViewById(R.id.emp_no_panel);
			deviceIdPanel = (TextView) this.findViewById(R.id.device_id_panel);
			deviceSimPanel = (TextView) this.findViewById(R.id.device_sim_panel);
			userImagePanel = (ImageView) this.findViewById(R.id.user_image_panel);
			userFace = (ImageView) this.findViewById(R.id.user_face);
			logoutBtn = (ImageButton) this.findViewById(R.id.cpic_logout_btn);
			logoutBtnAlt = (ImageButton) this.findViewById(R.id.cpic_logout_btn);
			logoutBtnAlt.setOnClickListener(new LogoutClickListener(this));
			// Each listener is attached in its own try block, so a failure on one shows a toast or
			// log line and the remaining listeners are still attached.
			try {
				updateMobileView.setOnClickListener(new EditMobileClickListener(this));
			} catch (Exception e1) {
				Toast.makeText(this, "手机号码修改异常!", Toast.LENGTH_LONG).show();
			}
			try {
				updatePhoneCdsView.setOnClickListener(new EditCdsPhoneClickListener(this));
			} catch (Exception e) {
				Toast.makeText(this, "手机号码修改异常!", Toast.LENGTH_LONG).show();
			}
			// HBXTS提示帮助按钮点击事件
			try {
				hbxtsButton.setOnClickListener(new HbxtsClickListener(this));
			} catch (Exception e1) {
			}
			try {
				hbxtsCdsButton.setOnClickListener(new HbxtsCdsClickListener(this));
			} catch (Exception e1) {
				AppLog.info("UserAcitivity", "产代寿异常");
			}
			try {
				hbxtsZjButton.setOnClickListener(new HbxtsZjClickListener(this));
			} catch (Exception e1) {
				AppLog.info("UserAcitivity", "中介核保小贴士异常！");
			}
			try {
				hbxtsNqButton.setOnClickListener(new HbxtsNqClickListener(this));
			} catch (Exception e1) {
				AppLog.info("UserAcitivity", "内勤核保小贴士异常！");
			}

			String sessionKey = AppLifecycle.getSessionKey();
			// Reclassifies when there is no cached key or user, the session key changed, or
			// appState is null; for example, reopening the screen under the same key skips to the
			// else branch and reuses the cached userType and userInfo.
			if (lastSessionKey == null || userInfo == null
					|| !(lastSessionKey.equals(sessionKey))
					|| appState == null) {
				lastSessionKey = sessionKey;
				String message = SessionHolder.userInfo.getStatus();
				if (message == null || message.length() < 0) { // 报错提示
					// The dialog cannot be cancelled, so the user must press its button, which
					// DataErrorDialogListener handles; a status other than null or "ok" binds
					// nothing.
					new AlertDialog.Builder(this).setTitle("基础数据获取失败")
							.setMessage("连接服务器失败,请检查无线网络后再试!")
							.setCancelable(false)
							.setPositiveButton("确定", new DataErrorDialogListener(this)).show();

				} else if ("ok".equals(message)) {
					// Clears any photo kept from an earlier user when the session record has no
					// photo.
					if (AppUtils.isEmpty(SessionHolder.userInfo.getPhoto())) {
						photo = null;
					}
					userInfo = SessionHolder.userInfo;
					// The channel code picks the panel: for example "71" gives "cds", "33" gives
					// "zj", "11" gives "zt", and any code not listed, such as "99", falls back to
					// "gx".
					String category = SessionHolder.userInfo.getChannelCode();
					// 不同职级用户工号和手机号的统一的类型，列出
					if ("10".equals(category) || "13".equals(category)
							|| "51".equals(category) || "31".equals(category)
							|| "54".equals(category) || "55".equals(category)
							|| "75".equals(category) || "81".equals(category)
							|| "82".equals(category)) {
						userType = "gx";
					} else if ("11".equals(category) || "20".equals(category)) {// 内勤
						userType = "zt";
					} else if ("71".equals(category)) {
						userType = "cds";// 产代寿
					} else if ("32".equals(category) || "33".equals(category)
							|| "34".equals(category) || "53".equals(category)) {
						userType = "zj";// 中介核保
					} else {
						userType = "gx";
					}

					bindUser(userType, SessionHolder.userInfo);
				}
			} else {
				// Same session as the last bind, so the cached type and user are bound without
				// consulting SessionHolder.
				bindUser(userType, userInfo);
				AppLog.log("UserActivity Login--Useractivity login");
			}
		}
	}

	// =========区分渠道时用来接收用户信息bind===============================

	private void bindUser(String userType, UserInfo userInfo) {
		// Works in two passes: the first chain looks up only the views of the chosen type, and the
		// second shows that panel and fills it; an unknown type looks up no panel views and fills
		// only the shared header.
		if ("gx".equals(userType)) {
			agentName = (TextView) this.findViewById(R.id.agent_name);
			personSex = (TextView) this.findViewById(R.id.person_sex);
			birthday = (TextView) this.findViewById(R.id.birthday);
			certNumber = (TextView) this.findViewById(R.id.cer_number);
			agentName1 = (TextView) this.findViewById(R.id.agent_name1);
			startYear = (TextView) this.findViewById(R.id.start_year);
			startMonth = (TextView) this.findViewById(R.id.start_mouth);
			startDay = (TextView) this.findViewById(R.id.start_day);
			endYear = (TextView) this.findViewById(R.id.end_year);
			endMonth = (TextView) this.findViewById(R.id.end_mouth);
			endDay = (TextView) this.findViewById(R.id.end_day);
			organization = (TextView) this.findViewById(R.id.organization);
			department = (TextView) this.findViewById(R.id.department);
			team = (TextView) this.findViewById(R.id.team);
			jobCode = (TextView) this.findViewById(R.id.job_code);
			empNo = (TextView) this.findViewById(R.id.emp_no);
			insuranceAgencyNo = (TextView) this
					.findViewById(R.id.insurance_agency_no);
			qualificationNo = (TextView) this
					.findViewById(R.id.qualification_no);
			phoneNumber = (TextView) this.findViewById(R.id.phone_number);
			mobileNumber = (TextView) this.findViewById(R.id.moblie_number);
			userFace = (ImageView) this.findViewById(R.id.user_face);
			ratingBar = (RatingBar) this.findViewById(R.id.zj_ratingBar);
			idDisplay = (LinearLayout) this.findViewById(R.id.id_display);

		} else if ("zt".equals(userType)) {
			lqName = (TextView) this.findViewById(R.id.lq_name);
			lqIdNum = (TextView) this.findViewById(R.id.lq_IDnum);
			lqBranch = (TextView) this.findViewById(R.id.lq_Branch);
			lqBelongCenter = (TextView) this
					.findViewById(R.id.lq_BelongCenteer);
			lqBelongDepartment = (TextView) this
					.findViewById(R.id.lq_BelongDepartment);
			lqJobNum = (TextView) this.findViewById(R.id.lq_JobNum);
			lqJobLevel = (TextView) this.findViewById(R.id.lq_Joblevel);
			lqJobTime = (TextView) this.findViewById(R.id.lq_JobTime);
			lqHead = (ImageView) this.findViewById(R.id.lq_head);
			userFace = (ImageView) this.findViewById(R.id.user_face);

		} else if ("cds".equals(userType)) {
			cdsName = (TextView) this.findViewById(R.id.cds_txtname);
			cdsIdNum = (TextView) this.findViewById(R.id.cds_IDNum);
			cdsSex = (TextView) this.findViewById(R.id.cds_Sex);
			cdsBirthday = (TextView) this.findViewById(R.id.cds_Brithday);
			cdsAgency = (TextView) this.findViewById(R.id.cds_BelongAgency);
			cdsJobNum = (TextView) this.findViewById(R.id.cds_JobNum);
			cdsPhone = (TextView) this.findViewById(R.id.cds_PhoneNum);
			userFace = (ImageView) this.findViewById(R.id.user_face);

		} else if ("zj".equals(userType)) {

			zjName = (TextView) this.findViewById(R.id.zj_name);
			zjIdNum = (TextView) this.findViewById(R.id.zj_IDnum);
			zjBranch = (TextView) this.findViewById(R.id.zj_Branch);
			zjBelongCenter = (TextView) this
					.findViewById(R.id.zj_BelongCenteer);
			zjAgencyName = (TextView) this.findViewById(R.id.zj_AgencyName);
			zjAgencyNum = (TextView) this.findViewById(R.id.zj_AgencyNum);
			userFace = (ImageView) this.findViewById(R.id.user_face);
			ratingBar = (RatingBar) this.findViewById(R.id.zj_ratingBar);
		}

		// These header views were looked up in onCreate and are filled for every user type, before
		// the type-specific part.
		panelHandle.setText(userInfo.getName());
		userNamePanel.setText(userInfo.getName());
		userAgencyPanel.setText(userInfo.getAgency());
		empNoPanel.setText(userInfo.getEmpNo());
		deviceIdPanel.setText(DeviceUtils.getDeviceId(this));
		deviceSimPanel.setText(getAppVersionName());
		// ### 设置照片部分
		if ("gx".equals(userType)) {
			((RelativeLayout) this.findViewById(R.id.common_panel))
					.setVisibility(View.VISIBLE);
			// user_image_panel
			userImagePanel
					.setBackgroundResource(R.drawable.dongqixiang_male);
			userFace.setBackgroundResource(R.drawable.dongqixiang_male);
			// Only this branch reads the bitmap from SessionHolder; when it is null, the fallback
			// image is chosen by sex.
			photo = SessionHolder.photo;
			if (null != photo) {
				userImagePanel.setBackgroundDrawable(new BitmapDrawable(photo));
				userFace.setImageBitmap(photo);
			} else {
				// A sex value of "2" selects the female image and any other value selects the male
				// one; getSex must not return null here.
				if (userInfo.getSex().equals("2")) {
					userImagePanel.setBackgroundResource(R.drawable.dongqixiang);
					userFace.setBackgroundResource(R.drawable.dongqixiang);
				} else {
					userImagePanel
							.setBackgroundResource(R.drawable.dongqixiang_male);
					userFace.setBackgroundResource(R.drawable.dongqixiang_male);
				}
			}
			// ===userInfo-gx
			qualificationNo.setText(userInfo.getQualificationNo());
			phoneNumber.setText(userInfo.getPhoneNumber());
			mobileNumber.setText(userInfo.getMobileNumber());
			agentName.setText(userInfo.getName());
			// An empty sex leaves personSex with its layout text; "2" shows "女" and anything else
			// shows "男".
			if (!userInfo.getSex().equals("")) {
				String sex = "";
				if (userInfo.getSex().equals("2")) {
					sex = "女";
				} else {
					sex = "男";
				}
				personSex.setText(sex);
			}
			birthday.setText(userInfo.getBirthday());
			certNumber.setText(userInfo.getIdNumber());
			agentName1.setText(userInfo.getName());
			// The date is cut by position, expecting "yyyy-MM-dd" with at least 10 characters:
			// "2015-03-09" gives year "2015", month "03" and day "09".
			if (userInfo.getStartDate() != null && !"".equals(userInfo.getStartDate())) {
				startYear.setText(userInfo.getStartDate().subSequence(0, 4));
				startMonth.setText(userInfo.getStartDate().subSequence(5, 7));
				startDay.setText(userInfo.getStartDate().subSequence(8, 10));
			}
			if (userInfo.getEndDate() != null && !"".equals(userInfo.getEndDate())) {
				endYear.setText(userInfo.getEndDate().subSequence(0, 4));
				endMonth.setText(userInfo.getEndDate().subSequence(5, 7));
				endDay.setText(userInfo.getEndDate().subSequence(8, 10));
			}
			// 展业组织
			organization.setText(userInfo.getAgency());
			department.setText(userInfo.getDepartment());
			team.setText(userInfo.getTeam());
			jobCode.setText(userInfo.getJobCode());
			empNo.setText(userInfo.getEmpNo());
			insuranceAgencyNo.setText(userInfo.getInsuranceAgencyNo());
			qualificationNo.setText(userInfo.getQualificationNo());
			phoneNumber.setText(userInfo.getPhoneNumber());
			mobileNumber.setText(userInfo.getMobileNumber());

			// 根据用户级别进行显示
			if (!"null".equals(userInfo.getStarLevel())
					&& !"".equals(userInfo.getStarLevel()) && !("0".equals(userInfo.getStarLevel()))
					&& parseStarLevel(userInfo.getStarLevel()) < 6) {
				try {
					idDisplay.setVisibility(View.VISIBLE);// 设置星级包裹的LinearLayout为显示状态
					// A parse failure here is swallowed, leaving the star panel visible without a
					// star count set.
					ratingBar
							.setNumStars(Integer.parseInt(userInfo.getStarLevel() + ""));
				} catch (Exception e) {
				}
			} else {
				idDisplay.setVisibility(View.GONE);// 设置星级包裹的LinearLayout为不显示状态
			}
			// ===以上是个人信息gx---------------------------------------------------------
			// ===gx渠道结束=================================================================================
		} else if ("zt".equals(userType)) {// ===nq渠道=======
			((RelativeLayout) this.findViewById(R.id.common_panel3))
					.setVisibility(View.VISIBLE);
			// user_image_panel
			userImagePanel
					.setBackgroundResource(R.drawable.dongqixiang_male);
			userFace.setBackgroundResource(R.drawable.dongqixiang_male);
			if (null != photo) {
				userImagePanel.setBackgroundDrawable(new BitmapDrawable(photo));
				lqHead.setImageBitmap(photo);
			} else {
				if (userInfo.getSex().equals("2")) {
					userImagePanel.setBackgroundResource(R.drawable.dongqixiang);
					userFace.setBackgroundResource(R.drawable.dongqixiang);
				} else {
					userImagePanel
							.setBackgroundResource(R.drawable.dongqixiang_male);
					userFace.setBackgroundResource(R.drawable.dongqixiang_male);
				}
			}
			// ===userInfo-nq
			lqName.setText(userInfo.getName());
			lqIdNum.setText(userInfo.getIdNumber());
			// 所属区域
			lqBranch.setText(userInfo.getBranch());
			lqBelongCenter.setText(userInfo.getAgency());
			lqBelongDepartment.setText(userInfo.getDepartment());
			lqJobNum.setText(userInfo.getEmpNo());// 工号
			lqJobLevel.setText(userInfo.getJobCode());
			// Job time is copied as given by UserInfo, with no date splitting as in the gx branch.
			lqJobTime.setText(userInfo.getJobTime());
		} else if ("cds".equals(userType)) {// cds产代寿...........
			((RelativeLayout) this.findViewById(R.id.common_panel4))
					.setVisibility(View.VISIBLE);
			userImagePanel
					.setBackgroundResource(R.drawable.dongqixiang_male);
			userFace.setBackgroundResource(R.drawable.dongqixiang_male);
			if (null != photo) {
				userImagePanel.setBackgroundDrawable(new BitmapDrawable(photo));
				lqHead.setImageBitmap(photo);
			} else {
				if (userInfo.getSex().equals("2")) {
					userImagePanel.setBackgroundResource(R.drawable.dongqixiang);
					userFace.setBackgroundResource(R.drawable.dongqixiang);
				} else {
					userImagePanel
							.setBackgroundResource(R.drawable.dongqixiang_male);
					userFace.setBackgroundResource(R.drawable.dongqixiang_male);
				}
			}
			// ===userInfo-cds
			cdsName.setText(userInfo.getName());
			if (!userInfo.getSex().equals("")) {
				String sex = "";
				if (userInfo.getSex().equals("2")) {
					sex = "女";
				} else {
					sex = "男";
				}
				cdsSex.setText(sex);
			} else {
				// An empty sex is written through unchanged, which clears the view's text.
				cdsSex.setText(userInfo.getSex());
			}
			cdsBirthday.setText(userInfo.getBirthday());
			cdsIdNum.setText(userInfo.getIdNumber());
			cdsAgency.setText(userInfo.getAgency());
			cdsJobNum.setText(userInfo.getEmpNo());
			cdsPhone.setText(userInfo.getMobileNumber());
		} else if ("zj".equals(userType)) {// zj中介核保业务员..........
			((RelativeLayout) this.findViewById(R.id.common_panel2))
					.setVisibility(View.VISIBLE);
			// user_image_panel
			userImagePanel
					.setBackgroundResource(R.drawable.dongqixiang_male);
			userFace.setBackgroundResource(R.drawable.dongqixiang_male);
			if (null != photo) {
				userImagePanel.setBackgroundDrawable(new BitmapDrawable(photo));
				lqHead.setImageBitmap(photo);
			} else {
				if (userInfo.getSex().equals("2")) {
					userImagePanel.setBackgroundResource(R.drawable.dongqixiang);
					userFace.setBackgroundResource(R.drawable.dongqixiang);
				} else {
					userImagePanel
							.setBackgroundResource(R.drawable.dongqixiang_male);
					userFace.setBackgroundResource(R.drawable.dongqixiang_male);
				}
			}
			// ===userInfo-zj
			zjName.setText(userInfo.getName());
			zjIdNum.setText(userInfo.getIdNumber());
			// 所属区域
			zjBranch.setText(userInfo.getBranch());
			zjBelongCenter.setText(userInfo.getAgency());
			zjAgencyName.setText(userInfo.getAgencyName());
			zjAgencyNum.setText(userInfo.getEmpNo());// 工号
		}
	}

	// 修改手机号码
	static void modifyPhoneNumber(UserAcitivity activity, String phone) {
		// Posts message 7 to messageHandler, then starts ModifyPhoneTask with the device id, login
		// email, decrypted session token, new phone and target employee number, in that order; any
		// exception in this block ends in a toast and an error log.
		activity.messageHandler.sendEmptyMessage(7);
		try {
			String sessionToken = CryptoUtils.decrypt(ConfigReader.getString(
					activity.getApplicationContext(), "sessionToken"), "PLACEHOLDER_KEY");
			AppLog.debug("UserAcitivity", "sessionToken = ***");
			// With no stored login info the email stays null and is passed to the task as null.
			Map loginInfo = ConfigReader.getLoginInfo(activity.getApplicationContext());
			String email;
			if (loginInfo != null) {
				email = (String) loginInfo.get("email");
			} else {
				email = null;
			}
			String currentEmpNo = userInfo.getEmpNo();
			String targetEmpNo = currentEmpNo.equals(email) ? "" : currentEmpNo;
			new ModifyPhoneTask(activity.getApplicationContext(), activity,
					activity.phoneUpdateCallback, AppUtils.serviceUrl)
					.execute(new String[] {
							DeviceUtils.getDeviceId(activity.getApplicationContext()),
							email, sessionToken, phone, targetEmpNo });
		} catch (Exception e) {
			Toast.makeText(activity, "修改手机号码异常！", Toast.LENGTH_LONG).show();
			AppLog.error("ZYX--修改号码异常!");
		}
	}

	// 发送核保小贴士的数据采集信息
	static void sendDataCollection(UserAcitivity activity, String s) {
		// Builds one comma-separated action record from stored login values and sends it under the
		// "YYBB" type; s is the ninth field.
		String loginName = ConfigReader.getString(activity.getApplicationContext(), "loginName");
		String p13Info = ConfigReader.getString(activity.getApplicationContext(), "p13info");
		String deviceSn = ConfigReader.getString(activity.getApplicationContext(), "devicesn");
		String sessionToken = ConfigReader.getString(activity.getApplicationContext(), "sessionToken");
		String corpCode = "";
		// Users flagged is_p13_user take the corp code from the parsed p13info, which stays empty
		// when p13info is empty; other users read the stored "corpcode".
		if (ConfigReader.getBoolean(activity, "is_p13_user")) {
			if (!p13Info.equals("")) {
				AppUtils.parseP13Info(p13Info).load();
				corpCode = AppUtils.parseP13Info(p13Info).getCorpCode();
			}
		} else {
			corpCode = ConfigReader.getString(activity, "corpcode");
		}
		String time = ConfigReader.formatNow("yyyy-MM-dd HH:mm:ss");
		// Field order is loginName, corpCode, deviceSn, "true", time, "HBXTS", an empty field,
		// sessionToken, s and two trailing empty fields, so a receiver splitting on commas sees
		// eleven fields unless a value contains a comma.
		String info = loginName + "," + corpCode + "," + deviceSn + ",true,"
				+ time + "," + "HBXTS" + "," + "" + "," + sessionToken + ","
				+ s + ",,";
		try {
			// A send failure is only logged with its message, so the caller never learns of it.
			DataCollectionUtils.sendUserActionInfo("YYBB", info, activity.dataHandler);
			AppLog.info("hfhf", "HBXTS---sendDataCollection---");
		} catch (Exception e) {
			AppLog.info("hfhf", "=========sendUserActionInfo===发送失败:" + e.getMessage());
		}
	}

	/**
	 * Returns Integer.MAX_VALUE for text that does not parse, so the star check's "below 6" test
	 * fails: "5" gives 5, "x" gives MAX_VALUE.
	 */
	private static int parseStarLevel(String level) {
		try {
			return Integer.parseInt(level);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Returns an empty string if the package lookup fails, which leaves the version view blank.
	 */
	private String getAppVersionName() {
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 显示核保小贴士弹窗, 已存在时关闭
	static void showHbxtsPopup(UserAcitivity activity, String url) {
		// Acts as a toggle: an existing popup is dismissed and nothing new is built on that call.
		if (activity.hbxtsPopup != null) {
			activity.hbxtsPopup.dismiss();
		} else {
			activity.hbxtsPopup = null;
			View view = activity.getLayoutInflater().inflate(
					R.layout.hbxtspopupwindow, null, false);
			// Popup size depends on Build.MODEL and DeviceUtils.screenWidth; for "MediaPad 10 FHD"
			// with a width of 1920, it is 1920*0.123+600 = 836 by 1920*0.09+300 = 472, while
			// unlisted models always get 600 by 300.
			if (Build.MODEL.equals("MediaPad 10 FHD")) {
				int width = (int) (DeviceUtils.screenWidth * 0.123F + 600.0F);
				int height = (int) (DeviceUtils.screenWidth * 0.09F + 300.0F);
				activity.hbxtsPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {
				int width = (int) (DeviceUtils.screenWidth * 0.3F + 400.0F);
				int height = (int) (DeviceUtils.screenWidth * 0.12F + 400.0F);
				activity.hbxtsPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("SM-P601")) {
				int width = (int) (DeviceUtils.screenWidth * 0.22F + 600.0F);
				int height = (int) (DeviceUtils.screenWidth * 0.12F + 300.0F);
				activity.hbxtsPopup = new PopupWindow(view, width, height);
			} else {
				activity.hbxtsPopup = new PopupWindow(view, 600, 300);
			}
			TextView closeView = (TextView) view.findViewById(R.id.txtclose_hbxts);
			activity.hbxtsWebView = (ProgressWebView) view.findViewById(R.id.webView);
			activity.hbxtsWebView.setVisibility(View.INVISIBLE);
			// JavaScript and zoom are enabled before loadUrl so the page's scripts run and it can
			// be zoomed from the first load; downloads and page events go to the listener classes
			// set alongside.
			activity.hbxtsWebView.getSettings().setJavaScriptEnabled(true);
			activity.hbxtsWebView.getSettings().setSupportZoom(true);
			activity.hbxtsWebView.setDownloadListener(new HbxtsDownloadListener(activity));
			activity.hbxtsWebView.setWebViewClient(new HbxtsWebViewClient(activity));
			activity.hbxtsWebView.loadUrl(url);
			Toast.makeText(activity, "加载核保小贴士", Toast.LENGTH_LONG).show();
			activity.hbxtsWebView.requestFocus(View.FOCUS_DOWN);
			// Focusable plus outside-touchable lets the popup take input while a touch outside it
			// can dismiss it; update applies these flags to a popup already shown.
			activity.hbxtsPopup.setFocusable(true);
			activity.hbxtsPopup.setTouchable(true);
			activity.hbxtsPopup.setOutsideTouchable(true);
			activity.hbxtsPopup.update();
			closeView.setOnClickListener(new HbxtsCloseClickListener(activity));
		}
	}

	/**
	 * Resets the field so the next showHbxtsPopup builds a fresh popup and web view instead of
	 * dismissing.
	 */
	static void clearHbxtsPopup(UserAcitivity activity) {
		activity.hbxtsPopup = null;
	}

	/**
	 * super.onKeyDown is not called, and false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only sets exitPending and shows a hint; the second clears user
		// data, runs the application's onLogout and SessionCleanup, finishes, then ends the
		// process with System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, "再按一次注销用户", Toast.LENGTH_SHORT).show();
			} else {
				exitPending = false;
				// The cleanup steps run before System.exit because nothing after exit executes.
				AppUtils.clearUserData(this);
				((AppCatalog) this.getApplication()).onLogout();
				SessionCleanup.cleanup();
				UserAcitivity.this.finish();
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppLifecycle.getInstance();
		if (!AppLifecycle.isLoggedIn()) {
			Intent toEntry = new Intent(this, ActivityVideoIndex.class);
			startActivity(toEntry);
			finish();
		} else {
			Intent i = this.getIntent();
			if (i != null) {
				fromActivity = i.getStringExtra("fromactivity");
				// Removing the extra makes the origin readable only once per intent.
				i.removeExtra("fromactivity");
			}
			AppLog.log("jdoeUserAcitivity is onResume " + fromActivity);

			// ActivityTracker records this activity only on the logged-in path.
			ActivityTracker.track(this);
		}
	}
}
