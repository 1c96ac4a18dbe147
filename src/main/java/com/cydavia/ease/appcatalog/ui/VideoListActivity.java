/*
 * Shows a paged grid of videos beside a panel of agent and device details, and opens ActivityVideo
 * with the tapped video's URL. onCreate binds views, starts a DependencyCheckTask for type "2" and
 * fills the panel from ServerConfig.agentInfo. uiHandler shows the progress dialog on START and
 * dismisses it on SUCCESS or ERROR. When videoCallback gets a non-empty list, it stores it in the
 * static videoList and posts it as message 101 to GridHandler. GridHandler then adds one GridView
 * page per 15 items to the ScrollLayout. Grid clicks map the page tag plus the position back into
 * videoList, and reaching the last page starts another RefreshRunnable.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.cpic.VideoGridAdapter;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.view.PageControlView;
import com.cydavia.ease.appcatalog.view.ScrollLayout;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DependencyCheckTask;
import unnamed.ResultCallback;
import unnamed.ServerConfig;

/**
 * Activity 视屏链接页面
 *
 */
public class VideoListActivity extends Activity {
	/**
	 * Message codes for uiHandler: START opens the progress dialog, while SUCCESS and ERROR both
	 * only dismiss it.
	 */
	private static final int SUCCESS = 1;
	private static final int ERROR = 2;
	private static final int START = 3;

	private ImageButton exitButton;
	private TextView agentNameText;
	private TextView userNameText;
	private TextView agencyText;
	private TextView empNoText;
	private TextView deviceIdText;
	private TextView deviceSimText;
	private ImageView userImageView;
	private Bitmap userBitmap;
	/**
	 * Filled from the launching Intent's "username" and "password" extras in onCreate; being
	 * static, they are shared by every instance and outlive this one.
	 */
	private static String username;
	private static String password;

	private ScrollLayout scrollLayout;
	private PageControlView pageControl;
	private PageScrollHelper pageScrollHelper;

	private GridHandler gridHandler;

	/**
	 * 已经存在的的viedo信息
	 */
	public static List<VideoDetail> videoList = null;

	private ProgressDialog progressDialog;
	public int gridCounter = 0;


	/**
	 * Receives the task's result; every path sends SUCCESS so the progress dialog closes even on
	 * an empty result or an error, and only a non-empty list reaches the grid.
	 */
	private ResultCallback<List<VideoDetail>> videoCallback = new ActivityCallback<List<VideoDetail>>(
			this) {

		@Override
		public void onResult(List<VideoDetail> result) {
			if (result != null && result.size() > 0) {

				uiHandler.sendEmptyMessage(SUCCESS);
				// videoList must be set before message 101 is handled, because GridHandler and
				// VideoItemClickListener read videoList and not only the message payload.
				videoList = result;

				Message mes = new Message();
				mes.what = 101;
				mes.obj = result;
				gridHandler.sendMessage(mes);
			} else {

				// A null or empty list is reported as a network problem in a short toast, the same
				// as an error.
				uiHandler.sendEmptyMessage(SUCCESS);
				Toast.makeText(
						VideoListActivity.this,
						String.valueOf("网络异常，请检查您的网络是否正常！"),
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(Throwable e) {
			uiHandler.sendEmptyMessage(SUCCESS);
			Toast.makeText(
					VideoListActivity.this,
					String.valueOf("网络异常，请检查您的网络是否正常！"),
					Toast.LENGTH_SHORT).show();
		}

	};
	// 加载进度框
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case START:
				// Kept in progressDialog so a later SUCCESS or ERROR can dismiss it; the user
				// cannot cancel it.
				progressDialog = ProgressDialogUtils.createProgressDialog(VideoListActivity.this, null,
						getString(R.string.load_video_data), true);
				progressDialog.setCancelable(false);
				break;

			case SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case ERROR:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videolayout);
		// 绑定layout里面的控件
		initViews();

		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		Logger.e("VideoListActivity",ServerConfig.agentInfo+"============");
		// 请求Video数据
		loadVideos();

		// 初始化UI
		showUserInfo(ServerConfig.agentInfo);

		// GridHandler's 101 branch uses pageScrollHelper, scrollLayout and the page control, so
		// these must be assigned in the activity.
		pageScrollHelper = new PageScrollHelper();

		scrollLayout = (ScrollLayout) findViewById(R.id.cpic_video_scroll);

		// Created on the main thread, so its messages, including those posted from
		// RefreshRunnable's worker thread, are handled on the main thread where views may be
		// added; it must exist before the thread below starts.
		gridHandler = new GridHandler(this, 1);
		RefreshRunnable refreshRunnable = new RefreshRunnable();
		new Thread(refreshRunnable).start();

	}

	/**
	 * 绑定layout里面的控件
	 */
	public void initViews() {
		exitButton = (ImageButton) findViewById(R.id.cpic_video_exit_btns);
		agentNameText = (TextView) findViewById(R.id.panelHandle);
		userNameText = (TextView) findViewById(R.id.user_name_panel);
		agencyText = (TextView) findViewById(R.id.user_agency_panel);
		empNoText = (TextView) findViewById(R.id.emp_no_panel);
		deviceIdText = (TextView) findViewById(R.id.device_id_panel);
		deviceSimText = (TextView) findViewById(R.id.device_sim_panel);
		userImageView = (ImageView) findViewById(R.id.user_image_panel);

	}

	/**
	 * 显示用户信息
	 */
	public void showUserInfo(MyCardInfoDescriptor descript) {
		// The agent name is written to both the handle and the user-name field, and descript must
		// be non-null; the SIM field receives the app version from getVersionName.
		agentNameText.setText(descript.getAgentName());
		userNameText.setText(descript.getAgentName());
		agencyText.setText(descript.getOrganization());
		empNoText.setText(descript.getEmpNo());
		deviceIdText.setText(DeviceInfo2.getDeviceId(this));
		deviceSimText.setText(getVersionName());
	}

	/**
	 * 重写onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a head image placed in ServerConfig after creation appears
		// when the activity returns to the front; without one, a default drawable is picked from
		// the agent's sex code.
		userBitmap = ServerConfig.headBitmap;
		if (userBitmap != null) {
			Drawable userImage = new BitmapDrawable(userBitmap);
			userImageView.setBackgroundDrawable(userImage);
		} else {
			// 性别 2-女
			if (ServerConfig.agentInfo.getSex().equals("2")) {
				userImageView.setBackgroundResource(R.drawable.dongqixiang);
			} else {
				userImageView.setBackgroundResource(R.drawable.dongqixiang_male);
			}
		}
	}

	/**
	 * 获取apk版本
	 */
	public String getVersionName() {
		// Any failure, such as the package not being found, leaves the empty string as the result.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
		}
		return versionName;

	}
	
	/**
	 * 获取viedo服务数据,显示到UI界面
	 */
	private void loadVideos() {

		// Queued before the task starts, so the dialog is requested ahead of the callback's
		// SUCCESS message that closes it.
		uiHandler.sendEmptyMessage(START);

		DependencyCheckTask apps = new DependencyCheckTask(
				getApplicationContext(), this, videoCallback, AppConfig.taskConfig);
		
		// 请求类型 Type=2
		String typeCode="2";
		apps.execute(typeCode);

	}

	/**
	 * viedo 滑屏
	 *
	 */
	class PageScrollHelper {
		/**
		 * Page count taken at bind time; pages added later are not counted until bindScrollLayout
		 * runs again.
		 */
		private int childCount;

		public void bindScrollLayout(ScrollLayout scrollLayout) {
			childCount = scrollLayout.getChildCount();

			scrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

				@Override
				public void onScreenChange(int whichscreen) {
					onScreenChanged(whichscreen);
				}
			});
		}

		private void onScreenChanged(int which) {
			// Fires only on the last page: with 3 pages, childCount is 3 and screen index 2 starts
			// a RefreshRunnable.
			if (childCount == which + 1) {
				RefreshRunnable refreshRunnable = new RefreshRunnable();
				new Thread(refreshRunnable).start();

			}
		}
	}

	/**
	 * viedolist点击
	 *
	 */
	class VideoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent(VideoListActivity.this,
					ActivityVideo.class);
			// Each page's GridView is tagged with its first item index (page index × 15), so page
			// 1, position 3 reads videoList index 18; an untagged parent counts as offset 0.
			int pageOffset = parent.getTag() instanceof Integer ? (Integer) parent.getTag() : 0;
			String videoUrl = videoList.get(pageOffset + position).getVideoUrl();
			Logger.e("VideoListActivity", "VideoUrl    " + videoUrl);

			intent.putExtra("videoUrl", videoUrl);

			startActivity(intent);
		}
	}

	class GridHandler extends Handler {
		/**
		 * GridView
		 *
		 */
		GridView gridView;

		private VideoListActivity activity;

		// 新建构造函数
		public GridHandler(Context context, int which) {
			// The cast requires the context to be a VideoListActivity; any other context throws
			// ClassCastException.
			activity = (VideoListActivity) context;
		}

		// GridView数据加载

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
				case 101:
					List<VideoDetail> appItems = (List<VideoDetail>) msg.obj;

					List<Map<String, Object>> taps = new ArrayList<Map<String, Object>>();
					// Adds one entry per item except one, so taps.size() is appItems.size() - 1
					// and is used only to count pages.
					for (int i = 0; i < appItems.size() - 1; i++) {
						Map<String, Object> tap = new HashMap<String, Object>();
						tap.put("name", gridCounter);
						taps.add(tap);
					}

					int pageSize = 15;
					// Rounded up: 32 items give 31 entries and ceil(31 / 15) = 3 pages, while a
					// single item gives 0 pages and no grid.
					int pages = (int) Math.ceil(taps.size() / (float) pageSize);

					Logger.e("VideoListActivity", pages + "qiuxianfu");

					ArrayList<Object> jsonStrings = new ArrayList<Object>();
					List<VideoDetail> dataVideos;

					// Skips the first video when there is more than one, in line with the one-less
					// count used for pages.
					if (videoList.size() > 1) {
						dataVideos = videoList.subList(1, videoList.size());
					} else {
						dataVideos = videoList;
					}

					for (int i = 0; i < dataVideos.size(); i++) {

						HashMap<String, Object> jsonMap = new HashMap<String, Object>();
						// 将图片放到HashMap
						jsonMap.put("icon", dataVideos.get(i).getVideoPicUrl());

						jsonMap.put("appName", dataVideos.get(i).getVideoName());

						jsonMap.put("videoUrl", dataVideos.get(i).getVideoUrl());

						jsonStrings.add(jsonMap);

					}

					// Each pass appends a page to scrollLayout without removing earlier ones, and
					// each adapter receives the whole list plus its page index.
					for (int i = 0; i < pages; i++) {
						gridView = new GridView(activity);
						gridView.setTag(i * pageSize);
						VideoGridAdapter adapter = new VideoGridAdapter(
								activity, appItems, i);

						gridView.setAdapter(adapter);

						gridView.setNumColumns(5);

						gridView.setPadding(150, 30, 150, 0);
						gridView.setStretchMode(gridView.STRETCH_COLUMN_WIDTH);
						gridView.setColumnWidth(6);
						gridView.setHorizontalSpacing(3);
						gridView.setVerticalSpacing(35);
						gridView.setGravity(Gravity.CENTER_VERTICAL);
						gridView.setSelector(new ColorDrawable(
								Color.TRANSPARENT));

						gridView.setOnItemClickListener(new VideoItemClickListener());

						scrollLayout.addView(gridView);
					}

					// gridView stays null when no page was built.
					if (gridView != null) {
						gridView.setOnItemClickListener(new VideoItemClickListener());
					}

					pageControl = (PageControlView) findViewById(R.id.pageControl);
					pageControl.setScrollLayout(scrollLayout);

					// Bound after the pages are added, so childCount includes them.
					pageScrollHelper.bindScrollLayout(scrollLayout);

					break;
			}
		}
	}

	/**
	 * Waits 1 ms on a worker thread, then posts a message carrying "rmsg" = "1" to gridHandler,
	 * with the message's what left at 0.
	 */
	class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			String jpush = "1";
			data.putString("rmsg", jpush);
			msg.setData(data);

			// 发送Gridview加载 消息
			gridHandler.sendMessage(msg);
		}
	}
}
