/*
 * Start screen that loads app configuration, gates on an installed management package and plays a
 * startup video. onCreate reads "app.conf" into MdmConfig's package and service fields and starts
 * TimeChangeListenerService. When online, it shows connect dialog 1 and runs ConfigLoader with the
 * device id and app version, reporting to indexCallbackThree. Offline, it shows a dialog offering
 * offline login or network settings. A ConfigThread is started in both cases. The static helpers
 * take the activity as a parameter for download prompts, time errors and playback. onResume
 * carries on after an install request, and a double tap during playback resets the client state
 * and brings back the splash.
 */
package com.cydavia.ease.appcatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.cpic.LoadingDialogs;
import com.cydavia.ease.appcatalog.cpic.MdmConfig;
import com.cydavia.ease.appcatalog.cpic.MdmState;
import com.cydavia.ease.appcatalog.cpic.VideoView;
import com.cydavia.ease.appcatalog.shared.task.Downloader;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.sdk.util.PackageChecker;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ActivityVideoIndex extends ActivityBase {

    // 视频文件存放路径
    static final String videoDirectory = Environment
                                               .getExternalStorageDirectory() + "/appcatalog/";
    // 视频开机启动动画路径
    static final String startVideoPath =  videoDirectory + "start.mp4";
    public static boolean active = false;
    Context context;

    String pendingUrl = "";

    /**
     * Becomes 1 in playVideo, and onTouchEvent needs it to be 1 before a double tap restarts the
     * splash.
     */
    public int canExit = 0;
    // 由于点击事件是触屏事件和点击事件的集合体，此处初始化触屏timer，处理双击事件使用
    private long lastTouchTime = 0;
    String activityName = "";
    String serverTime = "";
    // 视频宽度
    int videoWidth;
    // 视频高度
    int videoHeight;

    VideoView videoView = null;

    String lastUrl = "";

    // 下载相关
    ProgressDialog connectDialog;
    Downloader downloader;
    ProgressDialog downloadDialog;
    FileDownloadTask fileTask;
    private long lastEventTime = 0;
    /**
     * Raw map from ConfigReader. Its values are cast to String when read in onCreate.
     */
    private Map appConfig = new HashMap();
    /**
     * Compared with the installed package's version code in onResume to decide whether an install
     * really completed.
     */
    int installedVersionCode;
    private Dialog networkDialog;
    /**
     * Returned by ConfigLoader.execute in onCreate, and cancelled by playVideo before playback.
     */
    com.cydavia.ease.appcatalog.cpic.ConfigLoader loadTask;
    private Boolean hasNetwork = false;
    private Boolean updateRequired = false;

    /**
     * 弹出视频下载确认窗口
     */
    static void showDownloadDialog(ActivityVideoIndex index) {
        // Not cancelable, so only the confirm or skip buttons close the prompt.
        new AlertDialog.Builder(index)
            .setTitle("您所需要播放的视频需要下载后才能播放，您确定要下载播放么?")
            .setCancelable(false)
            .setPositiveButton("确定", new IndexDownloadConfirmListener(index))
            .setNegativeButton("跳过", new IndexSkipDownloadListener(index))
            .show();
    }

    /**
     * 判断文件是否存在
     * 
     * @param filePath 文件路径
     * @return 是否存在
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 检查本地视频文件是否与服务器上的相同
     * 
     * @param path 本地文件路径
     * @param serverUrl 服务器url路径
     * @param shouldExistedSize 本地视频应有的大小(可以为空)，与此值相等时不再比对服务器上的文件
     * @return boolean 本地文件大小与给定大小或服务器上的文件大小一致 返回true, 否则返回false
     */
    public static boolean isVideoUpToDate(String path, String serverUrl,
                                          Long... shouldExistedSize) {
        // Starts false. If a size hint is given and matches the local length, the result is true
        // without any network call; otherwise the server is asked. For example, local 1000 with
        // hint 1000 gives true at once, while hint 900 falls through to the server, where a length
        // of 1000 also gives true. A missing file always gives false, whatever the hint.
        boolean isSetLength = false;
        File file = new File(path);

        // 得到本地文件大小
        long length = file.length();

        // 如果文件存在，则判断远程服务器上的文件大小
        if (file.exists()) {
            if (shouldExistedSize != null && shouldExistedSize.length > 0) {
                if (file.length() != shouldExistedSize[0]) {
                    isSetLength = false;
                } else {
                    isSetLength = true;
                }
            }
            if (!isSetLength) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            serverUrl).openConnection();
                    // Only the connect phase is bounded, at 3000 ms.
                    conn.setConnectTimeout(3000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // 得到服务器上的文件大小
                    long serverLength = conn.getContentLength();
                    conn.disconnect();
                    // 判断文件是否相同
                    if (serverLength == length) {
                        AppLog.trace("VideoIndex--new video file is exists!");
                        isSetLength = true;
                    }
                    // Both sizes are logged on every server check, whether or not they match.
                    AppLog.trace("VideoIndex" + "filesize:" + length + ";serversize:" + serverLength);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e1) {
                    // On any failure the result stays false, which callers treat as needing a
                    // download.
                    e1.printStackTrace();
                }
            }
        }
        return isSetLength;
    }

    /**
     * 关闭下载相关的窗口和任务后播放视频
     */
    static void playVideo(ActivityVideoIndex index, String videoFilePath) {
        // Dismisses the download dialog and stops the config load and file download before
        // playback, so none of them keeps running over the video.
        if (index.downloadDialog != null) {
            index.downloadDialog.dismiss();
        }
        if (index.loadTask != null) {
            index.loadTask.cancel(true);
        }
        if (index.fileTask != null) {
            index.fileTask.cancel(true);
        }
        // From this point on, a double tap restarts the splash.
        index.canExit = 1;
        index.videoView.setBackgroundDrawable(null);
        index.videoView.load(videoFilePath);
        index.videoView.play(videoFilePath);
        index.videoView.setPlayListener(new IndexPlayCallback(index));
    }

    /**
     * 视频文件检查
     */
    final void startFileCheck() {
        // The check runs on its own thread, away from the UI thread.
        FileCheckThread check = new FileCheckThread(this);
        check.start();
    }

    /**
     * 重启splash页面
     */
    final void restartSplash() {
    	// ClientState is reset first. With CLEAR_TOP, if a splash is already in the task, the
    	// activities above it are finished and it comes to the front.
    	com.cydavia.sdk.client.core.ClientState.reset(this);
        Intent intent = new Intent(this, ActivityCpicSplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * 获取当前应用的Version
     */
    private String getAppVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, an empty version name is returned and sent to ConfigLoader.
            e.printStackTrace();
        }
        return versionName;

    }

    /**
     * 提示本机时间与服务器时间不一致
     */
    static void showTimeErrorDialog(ActivityVideoIndex index) {
        // serverTime must have at least five dash-separated parts, or the indexing throws. For
        // example, "Y-M-D-h-m" is shown as "Y-M-D h:m".
        String[] parts = index.serverTime.split("-");
        String time = parts[0] + "-" + parts[1] + "-" + parts[2] + " "
            + parts[3] + ":" + parts[4];
        AlertDialog dialog = new AlertDialog.Builder(index)
            .setTitle("您的pad时间设置不正确")
            .setMessage("服务器时间为:" + time + "请重新设置pad时间")
            .setNegativeButton(R.string.no, new TimeDialogNoListener(index))
            .setPositiveButton(R.string.yes, new TimeDialogYesListener(index))
            .show();
        // Cancel settings are applied after show(), so the dialog can be closed only through its
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 按保存的宽高调整播放窗口
     */
    static void applyVideoSize(ActivityVideoIndex index) {
        // Height is passed first, then width, matching the order of resize's parameters.
        index.videoView.resize(index.videoHeight, index.videoWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpic_index);
        this.context = this;
        // When the running package equals the fixed name in the check below, AppLog output is
        // switched off.
        String loadPackage = this.getPackageName();
        Log.e("VideoIndex", loadPackage);
        if(loadPackage.equals("com.talsaria.xgx.browser")){
        	AppLog.setEnabled(false);
        	AppLog.debug("VideoIndex","devtester");
        	System.out.println();
        }
        // The config must be read before the two fields below are set. A missing key leaves a
        // field null, and a value that is not a String throws ClassCastException.
        appConfig = com.cydavia.ease.appcatalog.shared.common.ConfigReader.readConfig(this.context,
                                                                "app.conf");
        // 初始化目标包信息
        MdmConfig.mdmPackage = (String) appConfig.get("mdmpackage");
        MdmConfig.mdmService = (String) appConfig.get("mdmservice");
        // Null when the starting Intent has no "activityName" extra.
        activityName = this.getIntent().getStringExtra("activityName");

        videoView = (VideoView) findViewById(R.id.vv);
        videoView.setBackgroundResource(R.drawable.cpic_boot);
        this.startService(new Intent(this,
                                     TimeChangeListenerService.class));
        AppLog.debug("VideoIndex--start onCreate~~~");

        ConnectivityManager cwjManager = (ConnectivityManager) this
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
        // As in ActivityVideo, only an active, available network is checked, not whether the
        // server can be reached.
        if (networkinfo != null && networkinfo.isAvailable()) {
            // 下载配置信息
            showDialog(1);
            // indexCallbackThree is a field initializer, so it is set during construction even
            // though it is declared below onCreate. The loader gets the device id and version name
            // as its execute arguments.
            loadTask = (com.cydavia.ease.appcatalog.cpic.ConfigLoader) new com.cydavia.ease.appcatalog.cpic.ConfigLoader(this
                .getApplicationContext(), this, indexCallbackThree,
                                                                              AppUtils.defaultConfig)
                .execute(DeviceInfo.getDeviceId(this.getApplicationContext()),
                         this.getAppVersionName());
        } else {
            networkDialog = new AlertDialog.Builder(this)
                .setTitle("网络无效")
                .setMessage("请设置网络或离线登录")
                .setNegativeButton("离线登录",
                                   new OfflineLoginListener(this))
                .setPositiveButton(R.string.settingnetwork,
                                   new NetworkSettingsListener(this))
                .create();
            // Touching outside the dialog does not close it, so only its buttons or the key
            // listener can close it.
            networkDialog.setOnKeyListener(new DialogKeyListener(this));
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.show();
        }

        // The ConfigThread starts whether or not a network was found.
        new Thread(new ConfigThread(this)).start();
    }

    /**
     * Built during construction with this activity, before onCreate has run.
     */
    private com.cydavia.ease.appcatalog.shared.task.DownloadCallback indexCallbackThree = new IndexCallbackThree(
        this, this);

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 builds the download progress dialog, id 1 the connecting dialog and id 5 the update
        // prompt; any other id returns null.
        Dialog dialog = null;
        switch(id) {
            case 0:
                downloadDialog = new ProgressDialog(this);
                downloadDialog.setMessage("下载中...");
                downloadDialog.setIndeterminate(false);
                downloadDialog.setMax(100);
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // With setCancelable false, the cancel listener runs only when code calls
                // cancel().
                downloadDialog.setCancelable(false);
                downloadDialog.setOnCancelListener(new DownloadCancelListener(
                                                                              this));
                downloadDialog.show();
                dialog = downloadDialog;
                break;
            case 1:
                // The connecting dialog is built once and reused, and it is returned directly
                // instead of through dialog.
                if (connectDialog == null) {
                    connectDialog = LoadingDialogs
                        .create(this,
                           this.getString(R.string.cpic_msg_connecting));
                    connectDialog.setCancelable(false);
                    connectDialog
                        .setOnCancelListener(new ConnectCancelListener(this));
                }
                AppLog.debug("VideoIndex" + connectDialog.hashCode());
                return connectDialog;
            // The update prompt is shown with only a confirm button, so it cannot be skipped.
            case 5:
                dialog = new AlertDialog.Builder(this)
                    .setTitle("系统发现有新的版本需要更新，是否现在更新版本")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                                       new UpdateConfirmListener(this)).show();
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // super is never called. Back is handled by finish(), and the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (msg.KEYCODE_HOME == keyCode) {
            AppLog.info("VideoIndex", "操作Home键");
            return false;
        }
        return false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info("VideoIndex", "onResume");
        if (MdmState.installRequested) {
            // The flag is cleared first, so the check runs only once per install request.
            MdmState.installRequested = false;
            boolean installed = PackageChecker.isInstalled(this, "com.justsy.eas");
            PackageInfo info = PackageChecker.getPackageInfo(this, "com.justsy.eas");
            // All three conditions must hold: the package is installed, its info is found, and its
            // version code equals installedVersionCode. Otherwise the activity finishes and
            // System.exit ends the whole process.
            if (installed && info != null && this.installedVersionCode == info.versionCode) {
                AppLog.info("VideoIndex", "MDM is truely installed !");
                // MDM已经安装，继续检查视频文件
                startFileCheck();
            } else {
                AppLog.info("VideoIndex", "exit system because mdm !");
                // 退出系统
                this.finish();
                System.exit(0);
            }
        } else {
            AppLog.info("VideoIndex", "MAM do nothing !");
            // 什么也不做
        }
    }

    /**
     * Both callbacks are created during construction with this activity, like indexCallbackThree.
     */
    com.cydavia.ease.appcatalog.shared.task.DownloadCallback indexCallback = new IndexCallback(
        this, this);
    com.cydavia.ease.appcatalog.shared.task.DownloadCallback indexCallbackTwo = new IndexCallbackTwo(
        this, this);
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        super.onTouchEvent(event);
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Same one-second double-tap rule as ActivityVideo, but here it restarts the
                // splash instead of only finishing.
                if (event.getEventTime() - lastTouchTime < 1000
                    && canExit == 1) {
                    this.restartSplash();
                    canExit = 0;
                }
                lastTouchTime = event.getEventTime();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            handled = false;
        }
        return handled;

    }

    /**
     * Created during construction with this activity.
     */
    Handler handler = new IndexHandler(this);
    
}
