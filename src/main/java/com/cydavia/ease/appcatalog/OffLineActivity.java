/*
 * Offline home screen. Depending on the "permiss" extra, it either shows a single entry for the
 * configured offline app or hides it and tells the user that no app works offline. When that
 * package is not installed, an install badge is drawn over its icon. requestAuthentication packs
 * the user id, device id, subarea and target package into an encoded JSON-RPC request. Back
 * pressed twice shuts the application down through exitApp. Whenever the screen is created,
 * restarted or resumed, a stored time-change flag is checked and a blocking dialog is shown while
 * it is set.
 */
package com.cydavia.ease.appcatalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.BitmapUtils;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.cpic.SessionCleanup;
import com.cydavia.ease.appcatalog.shared.core.ConfigReader;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.sdk.api.PackageChecker;
import com.cydavia.sdk.client.session.SessionHolder;
import com.talsaria.xgx.browser.R;
import com.integration.crypto.TokenCipher;
import com.integration.subarea.SubareaReader;
import com.integration.tracking.UsageTracker;
import com.remote.service.RemoteService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineActivity extends ActivityBase {
    /**
     * Set by the first back press; cleared only by the second press, which then exits.
     */
    private boolean exitPressed = false;
    private String permission;
    private LinearLayout offlineLayout;
    private ImageView offlineIcon;
    private String username;
    private ImageButton exitButton;
    Map config;
    Context context;
    boolean offlinePackageInstalled;

    public boolean offlineEnabled = true;

    private void showTimeChangedWarning() {

        // The "TIME_CHANGE" preference defaults to false, so no dialog appears until something
        // stores true.
        Boolean isChanged = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean("TIME_CHANGE",
                        false);

        if (isChanged) {

            // Both cancel paths are turned off, so the dialog stays up until one of the two
            // listeners acts.
            final AlertDialog setttimeDialog = new AlertDialog.Builder(this)
                    .setTitle(String.valueOf("当前设备已经被修改时间，请立即连线更新设备时间"))
                    .setNegativeButton(R.string.no,
                            new TimeChangeNoListener(this))
                    .setPositiveButton(R.string.yes,
                            new TimeChangeYesListener(this)).show();

            setttimeDialog.setCancelable(false);
            setttimeDialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * 请求登录信息
     */
    final String requestAuthentication() {
        String applyMsg = "";
        // Only the second element is used as the subarea; with fewer than two elements
        // SessionHolder.subarea keeps its previous value.
        final String[] subarea = SubareaReader.read();
        if (subarea.length > 1) {
            SessionHolder.subarea = subarea[1];// 传入下属机构信息
        }
        final String deviceSn = DeviceInfo.getDeviceId(context);
        // config is loaded only in the permitted branch of onCreate, so this method relies on that
        // branch having run.
        final String targetPackage = (String) config
                .get("apppackage_offline_sxtb");
        AppLog.verbose("packagename = " + targetPackage);
        try {
            // Builds a JSON-RPC 2.0 envelope with a fixed id of "1"; the user and device details
            // go into the nested params object.
            final JSONObject jsonParams = new JSONObject();

            jsonParams.put("method", "com.cydavia.easesdk.authenticateserver");
            jsonParams.put("id", "1");
            jsonParams.put("jsonrpc", "2.0");
            jsonParams.put("!version", "1");
            final JSONObject params = new JSONObject();
            params.put("sessionToken", "");
            params.put("sessionRandom", "");
            params.put("userid", username);
            params.put("devicesn", deviceSn);
            params.put("fromApp", getPackageName());
            params.put("businessparams", "");
            params.put("turnToApp", targetPackage);// 配置用来跳转的apk包名
            // A null or empty subarea is sent as "", so the key is always present in the request.
            if ((SessionHolder.subarea != null)
                    && !SessionHolder.subarea.equals("")) {
                params.put("SxtbSubarea", SessionHolder.subarea);
            } else {
                params.put("SxtbSubarea", "");
            }

            jsonParams.put("params", params);
            AppLog.logMessage("reqParams = " + params.toString());
            // If anything here throws, applyMsg stays "", so callers get an empty string instead
            // of an exception.
            applyMsg = TokenCipher.encode(jsonParams.toString(),
                    "CIPHER_KEY_PLACEHOLDER");
            // Recorded only after encoding succeeds; an exception above skips it.
            UsageTracker.record(username, "录单助手" + SessionHolder.subarea);
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return applyMsg;
    }

    /**
     * Tears down in order: refresh, application shutdown, session clear, then both screens finish.
     * All of it must happen before System.exit, which ends the process at once.
     */
    final void exitApp() {
        AppUtils.refresh(this);
        ((AppCatalog) getApplication()).shutdown();
        SessionCleanup.clear();

        if (ActivityAppList.companyFile != null) {
            ActivityAppList.companyFile.finish();
        }

        finish();

        System.exit(0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_applist_activity);

        showTimeChangedWarning();

        context = this;
        // Both extras come from the launching intent; "permiss" must be present, because it is
        // compared below without a null check.
        username = getIntent().getStringExtra("username");
        permission = getIntent().getStringExtra("permiss");

        // Set up button handlers
        exitButton = (ImageButton) findViewById(R.id.cpic_store_exit_btns);
        offlineLayout = (LinearLayout) findViewById(R.id.offline_layout);
        offlineIcon = (ImageView) findViewById(R.id.offline_icon);
        // Only the exact string "true" enables the offline entry; any other value takes the dialog
        // branch.
        if (permission.equals("true")) {
            offlineLayout.setVisibility(LinearLayout.VISIBLE);
            config = ConfigReader.readConfig(context, "app.conf");
            // When the configured package is missing, the icon becomes the offline bitmap with the
            // install bitmap overlaid on it; an installed package keeps the layout's icon.
            offlinePackageInstalled = PackageChecker
                    .isInstalled(
                    context,
                    (String) config.get("apppackage_offline_sxtb"));
            if (!offlinePackageInstalled) {
                final Bitmap offlineBitmap = BitmapUtils.decodeResource(context, R.drawable.offlineld);
                final Bitmap insBitmap = BitmapUtils.decodeResource(context, R.drawable.ins);
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapUtils
                        .overlay(offlineBitmap, insBitmap));
                offlineIcon.setImageDrawable(bitmapDrawable);
            }
        } else {
            // INVISIBLE hides the entry but keeps its space in the layout, and the dialog explains
            // why nothing can be opened.
            offlineLayout.setVisibility(LinearLayout.INVISIBLE);
            new AlertDialog.Builder(this)
                    .setTitle("亲爱的用户：")
                    .setMessage("您没有可以在\"离线登录\"状态下使用的APP,建议重新设置网络,在线登录后使用!")
                    .setNegativeButton("确定",
                            new NoOfflineAppListener(this))
                    .show();
        }
        exitButton.setOnClickListener(new OffLineExitListener(this));
        offlineLayout.setOnClickListener(new OfflineLaunchListener(this));

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is always consumed: the first press only shows a toast, and the second calls
        // exitApp.
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!exitPressed) {
                exitPressed = true;
                Toast.makeText(this, "再按一次注销用户", Toast.LENGTH_SHORT).show();
            } else {
                exitPressed = false;
                exitApp();

            }
        } else {
            // Other keys return false without calling super.
            result = false;
        }

        return result;
    }

    RemoteService boundService = null;

    Object lock = new Object();

    /**
     * Built with a reference to this activity.
     */
    ServiceConnection serviceConnection = new OffLineServiceConnection(this);

    @Override
    protected void onRestart() {
        AppLog.debug("hfhf", "---------------->  onRestart");
        // Runs on every return from the background, so a time change stored while the screen was
        // stopped is reported.
        showTimeChangedWarning();
        super.onRestart();

    }

    @Override
    protected void onResume() {
        AppLog.debug("hfhf", "---------------->  onResume");
        showTimeChangedWarning();

        super.onResume();
    }

}
