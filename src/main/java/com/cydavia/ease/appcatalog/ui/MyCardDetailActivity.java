/*
 * Shows and edits the logged-in agent's business card, reading from and writing back to the shared
 * ServerConfig.agentInfo. Contact fields are filled from agentInfo and cached in fields; going
 * back compares the edits with those cached values and can upload them through CardUploadTask. The
 * showcase grid is filled by CardShowListTask. An empty grid cell opens a take-or-pick photo
 * dialog, and onActivityResult decodes, downscales and rotates the image on a worker thread,
 * writes a temporary JPEG and sends it with PhotoUploadTask. EventBean messages arriving through
 * EventBus reload the grid, and share() builds a signed link for OnekeyShare.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;
import org.apache.cordova.ExifHelper;
import org.apache.cordova.camera.FileHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.shared.utils.AppBootstrap;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.DesCrypto;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.sdk.appcatalog.model.EventBean;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.MycardShow;
import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.talsaria.xgx.browser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MycardGridAdapter;
import unnamed.CardShowListTask;
import unnamed.CardUploadTask;
import unnamed.PhotoUploadTask;
import unnamed.LocalData;
import unnamed.ResultCallback;
import unnamed.ServerConfig;

public class MyCardDetailActivity extends Activity implements View.OnClickListener {
	private final String tag = MyCardDetailActivity.class.getSimpleName();
	private ProgressDialog progressDialog;

	private ImageView backImage, shareImage;
	private TextView nameText, departmentText;
	private EditText mobileEdit, wechatEdit, emailEdit, addressEdit, heSayEdit;
	private ImageView headIcon;
	/**
	 * Cached values of the editable fields, set when the card loads and after validation in
	 * uploadCard; handleBack calls equals on them, so they must be non-null by then.
	 */
	private String mobile, email, workAddress, wechat, heSay;
	/**
	 * While true, progressHandler ignores the show message for waitDialog; hiding is never
	 * suppressed.
	 */
	private boolean dialogSuppressed;
	
	private GridView gridView;
	/**
	 * Holds the list returned by agentInfo.getHeshow(); showListCallback falls back to it when the
	 * server returns no images.
	 */
	private List<MycardShow> showList;
	private MycardGridAdapter adapter;
	private DisplayImageOptions	imageOptions;
	/**
	 * Both directories are created in initData, so takePhoto and saveBitmap can write into them.
	 */
	private final String screenshotDir = Environment.getExternalStorageDirectory() + "/appcatalog/screenshot/";
	private final String cacheDir = Environment.getExternalStorageDirectory() + "/appcatalog/cache/";
	/**
	 * Single scratch JPEG: each loader overwrites it with the scaled image, and uploadPhoto sends
	 * whatever it holds.
	 */
	private final String tempUploadPath = Environment.getExternalStorageDirectory() + "/appcatalog/cache/temp_upload.jpeg";
	private final String shotFileName = "cardshot.jpg";
	private final String tempPicName = "temp_pic";
	/**
	 * Stays null unless assigned; progressHandler checks for null before each call.
	 */
	private ProgressDialog waitDialog = null;
	/**
	 * Decode bounds for decodeScaled. They are instance state: decodeScaled swaps them to match
	 * each image's orientation, and every OutOfMemoryError retry shrinks both by 20%, e.g. 1280 ->
	 * 1024 -> 819. The reduced values carry over to later images in this activity.
	 */
	private int maxWidth = 1280;
	private int maxHeight = 1280;
	/**
	 * JPEG quality from 0 to 100 passed to Bitmap.compress in saveBitmap.
	 */
	private int jpegQuality = 70;
	private boolean autoRotate = true;
	/**
	 * Set by takePhoto and pickPhoto to the temp file; the capture branch decodes from it, while
	 * the pick branch replaces it with the URI returned by the gallery.
	 */
	private Uri imageUri = null;
	private Bitmap shareBitmap;
	/**
	 * Created during construction on the main thread, so its messages run there even when posted
	 * from the worker threads in onActivityResult; what 1 shows waitDialog and what -1 dismisses
	 * it.
	 */
	protected Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
            	if(waitDialog != null && !dialogSuppressed) {
            		waitDialog.show();
            	}
            }
            else if(msg.what == -1) {
            	if(waitDialog != null) {
            		waitDialog.dismiss();
            	}
            }
        }
    };
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The order matters: initViews must bind the views before initData writes into them, and
		// the EventBus registration comes before the first load so events from the start are
		// delivered.
		ActivityHelper.addActivity(this);
        setContentView(R.layout.mycard_detail_activity);//设置界面的视图
        EventBus.getDefault().register(this);
        this.initViews();
        this.initData();
        this.loadCardShows();
	}
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.mycard_detaile_back);
		backImage.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.mycard_detaile_share);
		shareImage.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.mycard_detaile_name);
		mobileEdit = (EditText) findViewById(R.id.mycard_detaile_mobile_ed);
		addressEdit = (EditText) findViewById(R.id.mycard_detaile_address_ed);
		wechatEdit = (EditText) findViewById(R.id.mycard_detaile_wechat_ed);
		emailEdit = (EditText) findViewById(R.id.mycard_detaile_email_ed);
		heSayEdit = (EditText) findViewById(R.id.mycard_detaile_he_say);
		departmentText = (TextView) findViewById(R.id.mycard_detaile_department);
		headIcon = (ImageView) findViewById(R.id.mycard_headicon);
		gridView = (GridView) findViewById(R.id.mycard_detaile_grid);
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.iconplaceholder)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	private void initData() {
		AppCatalog application = (AppCatalog) this.getApplication();
        // Created before any capture so saveBitmap can write temp_upload.jpeg into it.
        File dir = new File(this.cacheDir);
        if(!dir.exists()) {
        	dir.mkdirs();
        }
        application.getCpicManager().pushActivity(this);
        // When agentInfo is null no adapter is built here; showListCallback creates one later if
        // needed.
        if (ServerConfig.agentInfo != null) {
			try {
				mobile = ServerConfig.agentInfo.getMobile();
				workAddress = ServerConfig.agentInfo.getWorkAddress();
				email = ServerConfig.agentInfo.getEmail();
				wechat = ServerConfig.agentInfo.getWechat();
				heSay = ServerConfig.agentInfo.getHesay();
				showList = ServerConfig.agentInfo.getHeshow();

				nameText.setText(ServerConfig.agentInfo.getAgentName());
				mobileEdit.setText(mobile);
				addressEdit.setText(workAddress);
				wechatEdit.setText(wechat);
				emailEdit.setText(email);
				heSayEdit.setText(heSay);
				departmentText.setText(ServerConfig.agentInfo.getDepartment());
			} catch (Exception e) {
				Log.e(tag, Log.getStackTraceString(e));
				nameText.setText("");
				mobileEdit.setText("");
				addressEdit.setText("");
				wechatEdit.setText("");
				emailEdit.setText("");
				departmentText.setText("");
				headIcon.setImageBitmap(null);
			}
			// Read again outside the try so the grid still gets a list when one of the getters
			// above threw.
			showList = ServerConfig.agentInfo.getHeshow();
			adapter = new MycardGridAdapter(this, showList);
			gridView.setOnItemClickListener(new ShowItemClickListener());
			gridView.setAdapter(adapter);
		}
        dir = new File(this.screenshotDir);
        if(!dir.exists()) {
        	dir.mkdirs();
        }
	}
	/**
	 * The dialog created here is dismissed by showListCallback on both success and failure.
	 */
	private void loadCardShows() {
        this.showProgress("正在加载。。");
        CardShowListTask shotListTask = new CardShowListTask(this, this, showListCallback, AppConfig.taskConfig);
        shotListTask.execute(new String[]{ServerConfig.agentInfo.getEmpNo(), "0"});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Prefers the shared head bitmap when one has been set; otherwise a bundled drawable is
		// shown.
		if (ServerConfig.headBitmap != null) {
			headIcon.setImageBitmap(ServerConfig.headBitmap);
		} else {
			String sex = ServerConfig.agentInfo.getSex();
			if ("1".equals(sex)) {
				headIcon.setImageResource(R.drawable.cpic_beauty);
			} else {
				headIcon.setImageResource(R.drawable.cpic_beauty);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mycard_detaile_back: {
				handleBack();
				break;
			}
			case R.id.mycard_detaile_share: {
				share();
				break;
			}
			default: {
				break;
			}
		}
	}
	private String shareText = "";
	/**
	 * shareText is plain text used only for the ShortMessage platform; each empty field gets a
	 * placeholder word instead of an empty value.
	 */
	private void share() {
		try {
			shareText = ServerConfig.agentInfo.getAgentName() + "(" + ServerConfig.agentInfo.getJobCode() + ")" + "\n"
					+ "示例企业" + "\n"
					+ ServerConfig.agentInfo.getDepartment() + "\n"
					+ "电话:" + (TextUtils.isEmpty(mobile) ? "暂无" : mobile) + "\n"
					+ "微信号:" + (TextUtils.isEmpty(wechat) ? "暂无" : wechat) + "\n"
					+ "邮箱:" + (TextUtils.isEmpty(email) ? "暂无" : email) + "\n"
					+ "地址:" + (TextUtils.isEmpty(workAddress) ? "暂无" : workAddress) + "\n"
					+ "他说:" + (TextUtils.isEmpty(heSay) ? "暂无" : heSay);
		

		String murl = null;
		// Falls back to reading app.conf when the in-memory config is null or empty.
		Map<String, String> app = AppConfig.config;
        if(app == null || app.isEmpty()) {
        	app = LocalData.readProperties(this.getApplicationContext(), "app.conf");
        }
        String loginname = LocalData.getLoginString(getApplicationContext(), "loginName");
        String lm = loginname;
        lm = LocalData.getLoginString(getApplicationContext(), "loginName");
        // The link carries the encrypted login name, the time in milliseconds and code, the
        // lowercase digest of login name plus that same time. For example, login "abc" at time
        // 1000 gives the digest of "abc1000".
        String nloginname = DesCrypto.encryptDesede(lm);
        long ntime = System.currentTimeMillis();
        String code = AppBootstrap.digest(loginname + ntime).trim().toLowerCase();
        Logger.e(tag, loginname);
        // If no config is found, murl stays null and the share dialog still opens with a null
        // link.
        if(null != app) {
        	String env = app.get("env");
			String url = app.get("mycard_share");
			Logger.e(tag, "URL = " + url);
			// A missing mycard_share key stops the share with a toast.
			if (url == null) {
				Toast.makeText(getApplicationContext(), "没有分享连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			StringBuffer sb = new StringBuffer(url);
			// Produces url?empno=<encrypted>&time=<ms>&code=<digest>&env=<env>, with env taken as
			// stored.
			sb.append("?empno=").append(nloginname).append("&time=").append(ntime).append("&code=").append(code);
			sb.append("&env=").append(env);
			murl = sb.toString();

			Logger.e(tag, "URL = " + murl);
        }

		// The same link fills both the imageSource and url arguments.
		showShareDialog(this, murl, murl, ServerConfig.agentInfo.getAgentName(), "", "示例企业" + ServerConfig.agentInfo.getDepartment(), 0);
		} catch (Exception e) {
			Logger.d(tag, Log.getStackTraceString(e));
			Toast.makeText(getApplicationContext(), getString(R.string.mycard_detaile_shot), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 初始化ShareSdk
	 *
	 */
	public void initShareSdk(Context mContext) {
		// Runs on every share, setting both connect and read timeouts to 20 seconds.
		ShareSDK.initSDK(mContext);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
	}

	/**
	 * 弹出分享对话框
	 *
	 * @param mContext
	 * @param imageSource 未使用
	 * @param url 分享的链接
	 * @param title 标题，用在微信
	 * @param description 拼在链接前的文字
	 * @param text 用在微信正文和朋友圈标题
	 * @param number 未使用
	 */
	public void showShareDialog(Context mContext, final String imageSource, final String url, final String title, final String description, final String text, int number) {
		initShareSdk(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setSilent(false);

		oks.setTitle(title);
		// Default body for platforms the callback below does not override: description followed by
		// the link.
		oks.setText(description + url);
		Bitmap bitmap = null;
		if(ServerConfig.headBitmap != null){
			bitmap = ServerConfig.headBitmap;
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cpic_beauty);
		}
		// Stored in a field that the share callback reads when a platform is picked.
		shareBitmap = bitmap;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				// Chosen by platform name. Wechat gets title, text and a webpage link;
				// WechatMoments uses text as its title; ShortMessage gets the plain-text card;
				// other platforms keep the defaults set above.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setImageData(shareBitmap);
					paramsToShare.setImageUrl(url);
					paramsToShare.setText(text);
					paramsToShare.setUrl(url);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				} else if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle(text);
					paramsToShare.setImageData(shareBitmap);
					paramsToShare.setImageUrl(url);
					paramsToShare.setUrl(url);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				} else if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(shareText);
				}
			}
		});
		oks.show(mContext);
	}

	private void handleBack() {
		// Users with the is_p13_user flag leave without the edit check or an upload prompt.
		if(LocalData.getLoginBoolean(this, "is_p13_user")) {
			this.finish();
			return;
		}
		// Any field whose text differs from its cached value brings up the upload confirmation
		// instead of closing.
		if(mobile.equals(mobileEdit.getText().toString())&&
				workAddress.equals(addressEdit.getText().toString())&&
				email.equals(emailEdit.getText().toString())&&
				wechat.equals(wechatEdit.getText().toString())&&
				heSay.equals(heSayEdit.getText().toString())
				) {
			this.finish();
		}
		else {
			this.showConfirmUploadDialog();
		}
	}
	private void uploadCard() {
		// Validation runs before the cached fields are updated, so a rejected value leaves them
		// unchanged and back will prompt again.
		if(!this.isValidPhone(mobileEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), "手机号不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!this.isValidEmail(emailEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), "邮箱不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		mobile = mobileEdit.getText()
				.toString();
		workAddress = addressEdit.getText().toString();
		email = emailEdit.getText().toString();
		wechat = wechatEdit.getText().toString();
		heSay = heSayEdit.getText().toString();
		// The task receives employee number, mobile, email, wechat, address, heSay, session token
		// and "97", in that order.
		String sessionToken = LocalData.getSessionToken(this.getApplicationContext());
		this.showProgress(getString(R.string.mycard_detaile_uploading));
	 	CardUploadTask uploadTask = new CardUploadTask(this, this, uploadCallback, AppConfig.taskConfig);
		uploadTask.execute(new String[] {
				ServerConfig.agentInfo.getEmpNo(), mobile,
				email, wechat, workAddress, heSay,
				sessionToken, "97" });
		Logger.e(tag, ServerConfig.agentInfo.getEmpNo()+","+ mobile + "," + email + ","+ wechat + "," + workAddress + "," + heSay + ",97");
	}
	/**
	 * An empty number counts as valid. Otherwise it must be 11 digits starting 13, 14, 15, 17 or
	 * 18, and 15 may not be followed by 4, so "13812345678" passes and "15412345678" fails.
	 */
	private boolean isValidPhone(String phoneNumber) {
		boolean isValid = true;
		if(!TextUtils.isEmpty(phoneNumber)) {
			Logger.verbose("page", "phone = " + phoneNumber);
			String expression = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$";
			CharSequence inputStr = phoneNumber;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if(matcher.matches()) {
				isValid = true;
			}
			else {
				isValid = false;
			}
		}
		return isValid;
	}
	private boolean isValidEmail(String email) {
		boolean isValid = true;
		if(!TextUtils.isEmpty(email)) {
			String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			CharSequence inputStr = email;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if(matcher.matches()) {
				isValid = true;
			}
			else {
				isValid = false;
			}
		}
		return isValid;
	}
	/**
	 * Called only after the server reports status "1". It writes the edits into the shared
	 * agentInfo, so the next visit loads them, then closes the screen.
	 */
	private void saveEditedInfo() {
		ServerConfig.agentInfo.setMobile(mobileEdit.getText().toString());
		ServerConfig.agentInfo.setWorkAddress(addressEdit.getText().toString());
		ServerConfig.agentInfo.setEmail(emailEdit.getText().toString());
		ServerConfig.agentInfo.setWechat(wechatEdit.getText().toString());
		ServerConfig.agentInfo.setHesay(heSayEdit.getText().toString());
		this.finish();
	}
	/**
	 * Bottom-anchored, full-width dialog. Take passes the grid position, while pick always uses
	 * request code 1, which is the code onActivityResult treats as a gallery result.
	 */
	private void showPhotoSelectDialog(MycardShow shot, final int position) {
		View view = View.inflate(this, R.layout.card_show_select, null);
        Button takeBtn = (Button) view.findViewById(R.id.card_take_photo);
        Button pickBtn = (Button) view.findViewById(R.id.card_pick_photo);
        Button cancelBtn = (Button) view.findViewById(R.id.card_cancel);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_DialogWhenLarge_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(RES.color("m_picture_select_bg"));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        takeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					takePhoto(position);
				} catch (Exception e) {
					Logger.d(tag, Log.getStackTraceString(e));
				}
			}
		});
        pickBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					pickPhoto(1);
				} catch (Exception e) {
					Logger.d(tag, Log.getStackTraceString(e));
				}
			}
		});
        dialog.show();
	}
	/**
	 * Request code 0 sends the result to the capture branch. Any old temp_pic.jpeg is deleted
	 * first, so the camera writes a fresh file at imageUri.
	 */
	private void takePhoto(int slot) {
		Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
		File dst = new File(screenshotDir, tempPicName + ".jpeg");
        if (dst.exists()) {
        	dst.delete();
        }
        imageUri = Uri.fromFile(dst);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		i.putExtra("autofocus", true);
		i.putExtra("fullScreen", false);
		i.putExtra("showActionIcons", false);
		this.startActivityForResult(i, 0);
	}
	/**
	 * The slot becomes the request code. The temp file and imageUri set here are replaced by the
	 * gallery's data URI once the result arrives.
	 */
	private void pickPhoto(int slot) {
		File dst = new File(screenshotDir, tempPicName + ".jpeg");
        if (dst.exists()) {
        	dst.delete();
        }
        imageUri = Uri.fromFile(dst);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setType("image/*");
		this.startActivityForResult(i, slot);
	}
	/**
	 * Returns null when the URI cannot be opened or decoded.
	 */
	private Bitmap decodeUri(Uri url) {
		ContentResolver cr = this.getContentResolver();
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(cr.openInputStream(url));
        } catch (FileNotFoundException e) {
        	Logger.d(tag, Log.getStackTraceString(e));
        }
        return bm;
	}
	private void postShowProgress() {
		progressHandler.sendEmptyMessage(1);
	}
	private void postHideProgress() {
		progressHandler.sendEmptyMessage(-1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拍照处理
		if(requestCode == 0) {
            if(resultCode == Activity.RESULT_OK) {
            	this.postShowProgress();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Logger.warn(tag, "imgUri = " + imageUri.toString());
							loadCapturedImage(data);
							uploadPhoto();
						}
						catch (Exception e) {
							Logger.d(tag, Log.getStackTraceString(e));
						}
						postHideProgress();
					}
				}).start();
            }
        }
		//选择图库照片
		else if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			this.postShowProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The gallery result's own URI replaces the temp-file URI set by
						// pickPhoto.
						imageUri = data.getData();
				        loadPickedImage(data);
				        uploadPhoto();
					}
					catch (Exception e) {
						Logger.d(tag, Log.getStackTraceString(e));
					}
					postHideProgress();
				}
			}).start();
		}
		else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = decodeUri(imageUri);
				if (bitmap != null) {
					MycardShow shot = new MycardShow();
					ServerConfig.agentInfo.getHeshow().add(shot);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * Throws if the gallery returned no URI. The loop retries the decode with smaller bounds after
	 * every OutOfMemoryError and exits once the scaled JPEG is saved.
	 */
	private void loadPickedImage(Intent intent) throws Exception {
        int[] screenSize = this.screenSize(this);
        Uri uri = intent.getData();
        if (uri == null) {
            throw new IllegalArgumentException("null data from photo library");
        }
        while (true) {
        	Bitmap bitmap = null;
        	try {
	            ExifHelper exif = new ExifHelper();
	            int rotation = 0;
	            // An unreadable EXIF block leaves rotation at 0, so the image is kept as decoded.
	            try {
	                String fileLocation = FileHelper.stripFileProtocol(uri.toString());
	                exif.createInFile(fileLocation);
	                exif.readExifData();
	                rotation = exif.getOrientation();
	            } catch (IOException e) {
	            	Logger.d(tag, Log.getStackTraceString(e));
	            }
	            // Called with the URI string after FileHelper.stripFileProtocol; openStream then
	            // picks the reader based on that string.
	            bitmap = this.decodeScaled(FileHelper.stripFileProtocol(uri.toString()));
	            if (bitmap == null) {
	                throw new IllegalArgumentException(
	                        "Unable to create bitmap!");
	            }
	            if ((rotation != 0) && autoRotate) {
	                bitmap = this.rotateBitmap(rotation, bitmap, exif);
	            }
        	} catch(OutOfMemoryError e) {
        		Logger.d(tag, "pic oom recyle !");
        		if(bitmap != null) {
        			bitmap.recycle();
        		}
        		System.gc();
        		System.runFinalization();
        		// A bound that is zero or below is first reset to twice a screen dimension (index
        		// 0 is height, index 1 is width) and then cut to 80%.
        		if(maxHeight <= 0) {
        			maxHeight = screenSize[0]*2;
        		}
        		if(maxHeight > 0) {
        			maxHeight = (int) (maxHeight*0.8);
        		}
        		if(maxWidth <= 0) {
        			maxWidth = screenSize[1]*2;
        		}
        		if(maxWidth > 0) {
        			maxWidth = (int) (maxWidth*0.8);
        		}
        		continue;
        	}
            // Each successful pass writes the result to the shared upload file and recycles the
            // bitmap before leaving the loop.
            File f = new File(tempUploadPath);
            this.saveBitmap(f, bitmap, jpegQuality);
            if(bitmap != null) {
            	bitmap.recycle();
            	bitmap = null;
            }
            break;
        }
	}
	/**
	 * EXIF is read once before the loop, since the source file is the same on each retry.
	 */
	private void loadCapturedImage(Intent intent) throws Exception {
        Bitmap bitmap = null;
        int rotation = 0;
        ExifHelper exif = new ExifHelper();
        try {
            String fileLocation = FileHelper.stripFileProtocol(imageUri
                    .toString());
            exif.createInFile(fileLocation);
            exif.readExifData();
            rotation = exif.getOrientation();
        } catch (IOException e) {
        	Logger.d(tag, Log.getStackTraceString(e));
        }
        int[] screenSize = this.screenSize(this);
        while (true) {
        	Bitmap b = null;
        	try {
        		b = this.decodeScaled(FileHelper.stripFileProtocol(imageUri.toString()));
	            if (b == null) {
	                throw new IllegalArgumentException(
	                        "Unable to create bitmap!");
	            }
	            if ((rotation != 0) && autoRotate) {
	                b = this.rotateBitmap(rotation, b, exif);
	            }
	            // Assigned only after decoding and rotation succeed, so the OutOfMemoryError path
	            // recycles just the partial bitmap.
	            bitmap = b;
        	} catch(OutOfMemoryError e) {
        		Logger.d(tag, "pic oom recyle !");
        		if(b != null) {
        			b.recycle();
        		}
        		System.gc();
        		System.runFinalization();
        		if(maxHeight <= 0) {
        			maxHeight = screenSize[0]*2;
        		}
        		if(maxHeight > 0) {
        			maxHeight = (int) (maxHeight*0.8);
        		}
        		if(maxWidth <= 0) {
        			maxWidth = screenSize[1]*2;
        		}
        		if(maxWidth > 0) {
        			maxWidth = (int) (maxWidth*0.8);
        		}
        		continue;
        	}
	        File f = new File(tempUploadPath);
	        this.saveBitmap(f, bitmap, jpegQuality);
	        if(bitmap != null) {
	        	bitmap.recycle();
	        	bitmap = null;
	        }
	        return;
        }
	}

	/**
	 * Replaces any existing file and closes the stream after compressing.
	 */
	private void saveBitmap(File f, Bitmap b, int quality) throws Exception {
        if(f.exists()) {
            f.delete();
        }
        OutputStream os = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, quality, os);
        os.close();
    }
	/**
	 * Returns {height, width} in that order; the loaders rely on this order when resetting bounds.
	 */
	private int[] screenSize(Activity act) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int x = height;
        int y = width;
        return new int[]{x, y};
	}
	/**
	 * Works in two passes. A bounds-only decode reads the size, the bounds are swapped so the
	 * larger one follows the image's long side, and a sampled decode is then scaled exactly.
	 * Example: 4000x3000 with 1280/1280 gives a target of 1280x960 and inSampleSize 3; the decoder
	 * may use a power of two instead, and the result is then scaled to 1280x960.
	 */
	private Bitmap decodeScaled(String url) throws Exception, OutOfMemoryError {
        Bitmap bitmap = null;
        if ((maxWidth > 0) || (maxHeight > 0)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is = this.openStream(url);
            BitmapFactory.decodeStream(is, null, options);
            int optionsWidth = options.outWidth;
            int optionsHeight = options.outHeight;
            // A width or height of 0 means the bounds pass failed; null is returned and the
            // callers throw.
            if ((optionsWidth != 0) && (optionsHeight != 0)) {
                // 按图片横竖方向调整最大宽高
                int keepWidth = maxWidth;
                int keepHeight = maxHeight;
                if (optionsWidth > optionsHeight) {
                    maxWidth = Math.max(keepWidth, keepHeight);
                    maxHeight = Math.min(keepWidth, keepHeight);
                } else {
                    maxWidth = Math.min(keepWidth, keepHeight);
                    maxHeight = Math.max(keepWidth, keepHeight);
                }
                int[] newSize = this.computeTargetSize(optionsWidth, optionsHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = computeSampleSize(optionsWidth, optionsHeight, maxWidth, maxHeight);
                InputStream tmp = this.openStream(url);
                bitmap = BitmapFactory.decodeStream(tmp, null, options);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, newSize[0],
                            newSize[1], true);
                }
            }
        } else {
            // Reached only when neither bound is positive; the image is decoded at full size.
            InputStream is = this.openStream(url);
            bitmap = BitmapFactory.decodeStream(is);
        }
        return bitmap;
	}
	/**
	 * The reader is chosen by string prefix: content URIs go through the ContentResolver, file
	 * URIs lose any ?query, and anything else is opened as a plain path.
	 */
	public InputStream openStream(String url) throws IOException {
        InputStream stream = null;
        if (url.startsWith("content")) {
            Uri uri = Uri.parse(url);
            stream = this.getContentResolver().openInputStream(uri);
        } else if (url.startsWith("file://")) {
            int question = url.indexOf("?");
            if (question > -1) {
                url = url.substring(0, question);
            }
            if(url.startsWith("file:///android_asset/")) {
            	Uri uri = Uri.parse(url);
            	// Dropping the 15-character "/android_asset/" prefix turns
            	// "/android_asset/img/a.jpg" into the asset name "img/a.jpg".
            	stream = this.getAssets().open(uri.getPath().substring(15));
            } else {
            	try {
            		stream = this.getContentResolver().openInputStream(
                            Uri.parse(url));
            	} catch(Exception e) {
            		Logger.d(tag, Log.getStackTraceString(e));
            		stream = null;
            	}
				// If the resolver cannot open a file URI, the file is read from the path that
				// getRealPath resolves.
				if (stream == null) {
					stream = new FileInputStream(this.uriStringToPath(url));
				}
			}
        } else {
            stream = new FileInputStream(url);
        }
        return stream;
	}
	public String uriStringToPath(String uriString) {
		return getRealPath(Uri.parse(uriString));
	}
	public String getRealPath(Uri contentUri) {
		if (Build.VERSION.SDK_INT < 11) {
			return FileHelper.getRealPathFromURI_BelowAPI11(this, contentUri);
		} else if (Build.VERSION.SDK_INT < 19) {
			return FileHelper.getRealPathFromURI_API11to18(this, contentUri);
		} else {
			if (contentUri.toString().startsWith("content://media/external")) {
				return FileHelper.getRealPathFromURI_API11to18(this, contentUri);
			}
			return FileHelper.getRealPathFromURI_API19(this, contentUri);
		}
	}
	/**
	 * 180 degrees turns about the origin and other angles turn about the centre. createBitmap
	 * sizes the output from the transformed bounds, so 90-degree turns swap width and height. The
	 * helper's orientation is reset after the pixels are turned.
	 */
	private Bitmap rotateBitmap(int rotate, Bitmap bitmap, ExifHelper exif) throws OutOfMemoryError {
        Matrix matrix = new Matrix();
        if (rotate == 180) {
            matrix.setRotate(rotate);
        } else {
            matrix.setRotate(rotate, bitmap.getWidth() / 2f,
                    bitmap.getHeight() / 2f);
        }
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        exif.resetOrientation();
        return newBmp;
	}
	/**
	 * Fits w x h inside the current bounds while keeping the aspect ratio, truncating with integer
	 * division. Example: 3000x4000 in 1280x1280 has ratio 0.75 < 1, giving 960x1280. If only one
	 * bound is positive, scaling uses that bound alone.
	 */
	private int[] computeTargetSize(int w, int h) {
        int newWidth = w;
        int newHeight = h;
        int keepWidth = maxWidth;
        int keepHeight = maxHeight;
        if ((keepWidth > 0) || (keepHeight > 0)) {
            if ((keepWidth > 0) && (keepHeight <= 0)) {
                newWidth = keepWidth;
                newHeight = h * newWidth / w;
            } else if ((keepWidth <= 0) && (keepHeight > 0)) {
                newHeight = keepHeight;
                newWidth = w * newHeight / h;
            } else {
                double keepRatio = (double) keepWidth / keepHeight;
                double desiredRatio = (double) w / h;
                if (desiredRatio > keepRatio) {
                    newWidth = keepWidth;
                    newHeight = h * newWidth / w;
                } else if (desiredRatio < keepRatio) {
                    newHeight = keepHeight;
                    newWidth = w * newHeight / h;
                } else {
                    newWidth = keepWidth;
                    newHeight = keepHeight;
                }
            }
        }
        int tx = newWidth;
        int ty = newHeight;
        return new int[]{tx, ty};
	}
    private int computeSampleSize(int width, int height,
            int targetWidth, int targetHeight) {
        // Divides along the side that limits the fit, truncating. 4000x3000 into 1280x1280
        // compares 1.33 > 1 and returns 4000/1280 = 3.
        return (float) width / height > (float) targetWidth / targetHeight ? width / targetWidth : height / targetHeight;
    }
    /**
     * Not cancelable, so the user must choose between retrying the text upload and leaving without
     * saving the edits.
     */
    private void showUploadFailDialog() {
    	final AlertDialog dialog = new AlertDialog.Builder(this).create();
    	dialog.setTitle(getString(R.string.mycard_detaile_caution));
    	dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.mycard_detaile_text_fail));
		dialog.setButton(getString(R.string.mycard_detaile_retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				uploadCard();
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setButton2(getString(R.string.mycard_detaile_exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		dialog.show();
	}
    /**
     * Both buttons only close the dialog.
     */
    private void showSaveFailDialog() {
    	final AlertDialog dialog = new AlertDialog.Builder(this).create();
    	dialog.setTitle(getString(R.string.mycard_detaile_caution));
    	dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.mycard_detaile_upload_show_fail));
		dialog.setButton(getString(R.string.mycard_detaile_retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setButton2(getString(R.string.mycard_detaile_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		dialog.show();
	}
    /**
     * Upload validates and sends the edits; cancel closes the screen without writing the edits to
     * agentInfo.
     */
    private void showConfirmUploadDialog() {
    	final AlertDialog dialog = new AlertDialog.Builder(this).create();
    	dialog.setTitle(getString(R.string.mycard_detaile_caution));
    	dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.mycard_detaile_ifupload));
		dialog.setButton(getString(R.string.mycard_detaile_upload), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				uploadCard();
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setButton2(getString(R.string.mycard_detaile_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		dialog.show();
	}
    /**
     * Replaces the current dialog reference. dismissProgress clears it, so later dismiss calls do
     * nothing.
     */
    private void showProgress(String msg) {
        progressDialog = ProgressDialogUtils.createProgressDialog(this, (String)null, msg, true);
        progressDialog.setCancelable(false);
    }

    private void dismissProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * A cell whose show URL is empty opens the photo picker dialog; otherwise the image URL is
     * passed to PicShowActivity as "urlpath".
     */
    class ShowItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			MycardShow shot = (MycardShow) adapter.getItem(position);
			if(shot != null) {
				if(TextUtils.isEmpty(shot.getShow())) {
					showPhotoSelectDialog(shot, position);
				}
				else {
					if (TextUtils.isEmpty(shot.getShow())) {
						Toast.makeText(MyCardDetailActivity.this, "图片加载异常", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MyCardDetailActivity.this, PicShowActivity.class);
						intent.putExtra("urlpath", shot.getShow());
						startActivity(intent);
					}
				}
			}
		}

    }
    /**
     * Moves to the UI thread, because it is called from the worker threads in onActivityResult and
     * it creates a dialog. The task receives the session token and employee number, in that order.
     */
    private void uploadPhoto() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("正在上传图片...");
				File file = new File(tempUploadPath);
				PhotoUploadTask uploadTask = new PhotoUploadTask(MyCardDetailActivity.this, file);
				String sessionToken = LocalData.getSessionToken(MyCardDetailActivity.this);
				String userName = ServerConfig.agentInfo.getEmpNo();
				uploadTask.execute(new String[]{sessionToken, userName});
			}
		});
    }
    
	/**
	 * Status "1" saves the edits and closes the screen; any other status or a failure shows the
	 * retry dialog. A null result only dismisses the progress dialog.
	 */
	ResultCallback<MycardUploadReslut> uploadCallback = new ResultCallback<MycardUploadReslut>() {

		@Override
		public void onFailure(Throwable e) {
			dismissProgress();
			Logger.warn(tag, "上传文本失败!");
			showUploadFailDialog();
		}

		@Override
		public void onSuccess(MycardUploadReslut result) {
			dismissProgress();
			if (result != null) {
				Logger.e(tag, "MycardUploadReslut = " + result.toString());
				if ("1".equals(result.getStatus())) {
					Toast.makeText(getApplicationContext(), "上传成功!",
							Toast.LENGTH_SHORT).show();
					saveEditedInfo();
				} else {
					Logger.warn(tag, "上传文本失败!");
					showUploadFailDialog();
				}
			}
		}
	};
  
  /**
   * No images from the server means the grid shows agentInfo's list; otherwise each returned
   * string becomes a MycardShow URL. The adapter and click listener are created here when initData
   * did not build them.
   */
  ResultCallback<MycardUploadReslut> showListCallback = new ResultCallback<MycardUploadReslut>() {

		@Override
		public void onFailure(Throwable arg0) {
			dismissProgress();
		}

		@Override
		public void onSuccess(MycardUploadReslut mycardUploadReslut) {
			dismissProgress();
			if(mycardUploadReslut.getImgs() == null||mycardUploadReslut.getImgs().size()<=0){
				if(adapter != null) {
					adapter.setItems(showList);
				}
				else {
					adapter = new MycardGridAdapter(MyCardDetailActivity.this, showList);
					gridView.setOnItemClickListener(new ShowItemClickListener());
					gridView.setAdapter(adapter);
				}
			}else{
				List<MycardShow> shows = new ArrayList<MycardShow>();
				for (int i = 0; i < mycardUploadReslut.getImgs().size(); i++) {
					MycardShow show = new MycardShow();
					show.setShow((String) mycardUploadReslut.getImgs().get(i));
					shows.add(show);
				}
				if(adapter != null) {
					adapter.setItems(shows);
				}
				else {
					adapter = new MycardGridAdapter(MyCardDetailActivity.this, shows);
					gridView.setOnItemClickListener(new ShowItemClickListener());
					gridView.setAdapter(adapter);
				}
			}
		}
	};
  
	/**
	 * The onEventMainThread name makes EventBus deliver these events on the main thread. Every
	 * message is toasted, but only exact texts act: upload success dismisses progress and reloads,
	 * upload failure only dismisses, and delete success reloads.
	 */
	public void onEventMainThread(EventBean info) {
		Toast.makeText(this, info.getMsg(), Toast.LENGTH_SHORT).show();
		if (info.getMsg().equals("上传成功")) {
			dismissProgress();
			System.gc();
			loadCardShows();
		}else if(info.getMsg().equals("上传失败")){
			dismissProgress();
			System.gc();
		}else if(info.getMsg().equals("删除成功")){
			System.gc();
			loadCardShows();
		}

	} 
	/**
	 * On status "ok" the shared list is cleared and refilled in place before the grid refreshes; a
	 * null status shows the save-failure dialog.
	 */
	private ResultCallback<MyCardInfoDescriptor> cardInfoCallback = new ActivityCallback<MyCardInfoDescriptor>(this, this) {

		@Override
		public void onSuccess(MyCardInfoDescriptor result) {
			dismissProgress();
			Logger.e(tag, "mycard = " + result);
			if (result != null) {
				String status = result.getStatus();
				if (status != null && status.length()>=0) {
					if ("ok".equals(status)) {
						Logger.e("page", "我的名片接口成功");
						ServerConfig.agentInfo.getHeshow().clear();
						ServerConfig.agentInfo.getHeshow().addAll(result.getHeshow());
						adapter.notifyDataSetChanged();
					}
				} else {
					showSaveFailDialog();
				}
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			dismissProgress();
			Logger.d(tag, "jdoe--我的名片获取数据报错:" + throwable.getMessage());
			Toast.makeText(MyCardDetailActivity.this, String.valueOf("网络异常，请检查您的网络是否正常！"), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Unregisters the bus subscription made in onCreate, so events stop reaching this destroyed
	 * instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}
}
