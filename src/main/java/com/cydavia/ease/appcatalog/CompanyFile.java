/*
 * Profile screen that shows the signed-in user's name, agency, employee number, device id and app
 * version over a decoded background image, then starts an app check in the background. onCreate
 * fills the panels from SessionHolder.currentUser and reads "app.conf". It then hands the package
 * configured under "apppackage_sxtb" to an AppCheckTask whose results go to a CompanyFileCallback.
 * onResume sets the user picture on each return. The static fields keep state that other classes
 * can reach without a reference to this activity.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.shared.core.ConfigReader;
import com.cydavia.ease.appcatalog.shared.task.AppCheckTask;
import com.cydavia.ease.appcatalog.shared.task.DownloadCallback;
import com.cydavia.ease.appcatalog.shared.task.UserTask;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.sdk.api.model.AppState;
import com.cydavia.sdk.api.model.UserInfo;
import com.cydavia.sdk.client.session.SessionHolder;
import com.talsaria.xgx.browser.R;
import com.remote.service.RemoteService;

import java.util.HashMap;
import java.util.Map;

public class CompanyFile extends Activity {

    /**
     * Static, so this state and the two flags below are shared by every instance and belong to the
     * class rather than to one screen.
     */
    public static AppState sharedState = new AppState();

    public static Boolean isLoading = false;

    public static Boolean isRefreshing = false;

    private ImageButton exitButton;

    private TextView panelHandleView;

    private TextView userNameView;

    private TextView agencyView;

    private TextView empNoView;

    private TextView deviceIdView;

    private TextView deviceSimView;

    private FrameLayout rootLayout;

    ProgressDialog progressDialog;

    private ImageView userImageView;

    private Bitmap userImage;

    /**
     * Static, so the values outlive this activity instance; each onCreate overwrites them.
     */
    static String username;

    static String password;

    private Map config = new HashMap<>();

    private String configPath = "/mnt/sdcard/appcatalog/assets/config.xml";

    private String assetsPath = "/mnt/sdcard/appcatalog/assets";

    private UserTask serverCallback = null;

    public static void init() {
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        // Stays empty when the package lookup throws, so a failure shows as a blank version
        // instead of ending onCreate.
        String version = "";
        try {
            final PackageManager packageManager = getPackageManager();
            final PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companyfile);

        rootLayout = (FrameLayout) findViewById(R.id.companyfile);

        exitButton = (ImageButton) findViewById(R.id.cpic_companyfile_exit_btn);
        panelHandleView = (TextView) findViewById(R.id.company_panelHandle);
        userNameView = (TextView) findViewById(R.id.company_user_name_panel);
        agencyView = (TextView) findViewById(R.id.company_user_agency_panel);
        empNoView = (TextView) findViewById(R.id.company_emp_no_panel);
        deviceIdView = (TextView) findViewById(R.id.company_device_id_panel);
        deviceSimView = (TextView) findViewById(R.id.company_device_sim_panel);
        userImageView = (ImageView) findViewById(R.id.company_user_image_panel);

        final BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = false;
        options1.inSampleSize = 10;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory of the
        // full-screen background; purgeable and shareable input let older platforms reclaim the
        // pixel data.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        final Bitmap backgroundImage = BitmapFactory.decodeStream(
                this.getResources().openRawResource(R.drawable.companyfile_bg),
                null, opts);

        rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundImage));

        // Set up button handlers
        exitButton.setOnClickListener(new CompanyFileExitListener(this));

        final Intent intent = new Intent();
        CompanyFile.username = intent.getStringExtra("username");
        CompanyFile.password = intent.getStringExtra("password");

        AppLog.debug("CompanyFile", SessionHolder.currentUser + "============");
        // The panels are filled only while a session user exists; otherwise the text views keep
        // the layout's contents. The app version name, not a SIM value, is written into
        // deviceSimView.
        if (SessionHolder.currentUser != null) {
            final UserInfo user = SessionHolder.currentUser;

            this.panelHandleView.setText(user.getName());
            this.userNameView.setText(user.getName());
            this.agencyView.setText(user.getAgency());
            this.empNoView.setText(user.getEmployeeNo());
            this.deviceIdView.setText(DeviceInfo.getDeviceId(this));
            this.deviceSimView.setText(getVersionName());
        }

        // The "apppackage_sxtb" entry of this config names the package that the check task below
        // receives.
        config = ConfigReader.readConfig(this, "app.conf");
        uiHandler.sendEmptyMessage(3);
        final String userid = (String) config.get("apppackage_sxtb");
        // resultCallback and uiHandler are field initializers, which run when the instance is
        // constructed, so both exist here even though they are declared after this method.
        final AppCheckTask task = new AppCheckTask(getApplicationContext(), this, resultCallback, AppUtils.settings);
        task.execute(userid);
    }

    /**
     * Receives the outcome of the AppCheckTask started in onCreate.
     */
    private DownloadCallback resultCallback = new CompanyFileCallback(this, this);

    RemoteService boundService = null;

    Object lock = new Object();

    ServiceConnection serviceConnection = new CompanyFileServiceConnection(this);

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread, so its messages can touch views.
     */
    Handler uiHandler = new CompanyFileHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a picture stored in SessionHolder after the first display still
        // appears when the user comes back.
        if (SessionHolder.currentUser != null) {
            userImage = SessionHolder.userImage;
            if (userImage != null) {
                userImageView.setBackgroundDrawable(new BitmapDrawable(userImage));
            } else {
                // Without a session picture, gender "2" selects one drawable and any other value
                // selects the other; getGender must not return null here.
                if (SessionHolder.currentUser.getGender().equals("2")) {
                    userImageView.setBackgroundResource(R.drawable.dongqixiang);
                } else {
                    userImageView.setBackgroundResource(R.drawable.dongqixiang_male);
                }

            }
        }
    }
}
