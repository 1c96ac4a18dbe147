/*
 * Runs the app's main screen as a WebView page and connects that page to native device features.
 * onCreate sets up the WebView, registers the JavaScript bridges and the picker widgets, and then
 * either runs a server version check (init) or loads EnvConfig.URL straight away, depending on the
 * stored "flow_flag". Work that starts in bridge callbacks or background tasks is posted as
 * numbered messages to the one Handler, so dialogs, pickers and web.loadUrl calls run on the
 * thread that created it. Results go back to the page as "javascript:" URLs that name a callback
 * function. Some state is shared between calls: dateId links a picker request to its answer,
 * fileName/packageName/watermarkText tell a pending photo where to go, and needcancelcamera
 * decides whether the signature dialog's dismissal clears the camera preview.
 */
package com.talsaria.xgx.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.talsaria.core.exception.Logger;
import com.talsaria.xgx.entity.DateEntity;
import com.talsaria.xgx.entity.Feedback;
import com.talsaria.xgx.entity.LabelValueBean;
import com.talsaria.xgx.entity.LogVersionPo;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.Download;
import com.talsaria.xgx.helper.DownloadProgress;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.helper.LogHelper;
import com.talsaria.xgx.helper.ProgressAsyncTask;
import com.talsaria.xgx.service.APKDriverManager;
import com.talsaria.xgx.service.Storage;
import com.talsaria.xgx.service.UploadFile;
import com.talsaria.xgx.sxtbweb.mam.DataStorage;
import com.talsaria.xgx.sxtbweb.mam.SSOSxtbClient;
import com.talsaria.xgx.util.CopyFileUtil;
import com.talsaria.xgx.util.DateUtils;
import com.talsaria.xgx.util.DeviceUtil;
import belletec.frame.encrypt.MD5;
import com.talsaria.xgx.util.NumberUtils;
import com.talsaria.xgx.util.SignUtils;
import com.talsaria.xgx.util.StringUtils;
import com.talsaria.xgx.util.TypeTransformUtil;
import com.talsaria.xgx.widget.CameraView;
import com.talsaria.xgx.widget.DateWidget;
import com.talsaria.xgx.widget.MyDatePickerDialog;
import com.talsaria.xgx.widget.MyWebView;
import com.talsaria.xgx.widget.RadioDateWidget;
import com.talsaria.xgx.widget.RadioMyDatePickerDialog;
import com.talsaria.xgx.widget.SendSuggestDialog;
import com.talsaria.xgx.widget.SpinnerWidget;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener method is left empty; every interaction shown here arrives through
 * bridges, widget listeners and Handler messages instead.
 */
public class WebActivity extends Activity implements View.OnClickListener {
    private CameraView cameraView;
    private SpinnerWidget spinnerWidget;
    /**
     * The showSignatureDialog bridge sets this to true, and onDialogCancel or onSignatureResult
     * set it to false. The delayed dismissal runnable removes the camera preview only while it is
     * still true.
     */
    boolean needcancelcamera = true;
    /**
     * This request code is checked only inside the branch of onActivityResult that needs
     * resultCode 1 and non-null data.
     */
    public static final int CAREER_REQUEST_CODE = 1;
    private SignatureAPI api;
    private ProgressDialog pd;
    /**
     * getDeviceInfo fills these three from DeviceUtil during onCreate. setDeviceInfo sends them to
     * the page. sn is also hashed and sent as a form field when photos are uploaded.
     */
    private String androidID = "";
    private String sn = "";
    private String sim = "";
    /**
     * Stores the page field id from the last DateEntity shown by message 6 or 24. Message 2 sends
     * it back together with the chosen date so the page can tell which field to fill.
     */
    private String dateId = "";
    /**
     * Set to false when the version-check task starts and to true when it finishes or is
     * cancelled.
     */
    boolean isLoadOver = false;
    /**
     * initCamera stores the target of the most recent camera request here. The picture callback
     * reads these fields, not its captured parameters, so a newer initCamera call changes where a
     * later shot is saved and how it is named.
     */
    String fileName = "";
    String packageName = "";
    String watermarkText = "";
    private LinearLayout camera_container;
    String carameCallbackJsFunciton = "";
    /**
     * uploadPicZip appends this text to the device serial before MD5-hashing it. setHexChars
     * replaces it at run time.
     */
    String HexChars = "HEX_CHARS_PLACEHOLDER";

    public String getHexChars() {
        return HexChars;
    }

    public void setHexChars(String hexChars) {
        HexChars = hexChars;
    }

    /**
     * Takes the major Android release from the first dot-separated part of Build.VERSION.RELEASE,
     * e.g. "4.4.2" gives 4 and so true, while "2.3.6" gives 2 and so false. The spinner, the
     * wallpaper and the loading background all branch on it.
     */
    public boolean isV2 = Integer.parseInt(Build.VERSION.RELEASE
            .split("\\.")[0]) >= 3;
    private static final String TAG = "WebActivity";
    /**
     * Built as a field during construction, so it is bound to the main thread's looper and every
     * case below runs on the UI thread. Bridge methods and background tasks therefore send it
     * message codes (0 show loading, 1 hide loading, 20 load a URL, 2/6/24 date pickers, 8/9
     * spinner, 10 camera, 21 signature, 23 exit, and others) rather than touching views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Skips null messages and work on an interrupted thread. super.handleMessage still
            // runs in either case.
            if (!Thread.currentThread().isInterrupted() && msg != null) {
                switch (msg.what) {
                // Sent right before web.loadUrl(EnvConfig.URL). It shows the spinner dialog, shows
                // the start image on newer releases, and sets window.isPad on whatever page is
                // loaded at that moment.
                case 0:
                    pd.show();
                    if (isV2)
                        web.setBackgroundResource(R.drawable.start_bg);
                    web.loadUrl("javascript:window.isPad=true;");
                    break;
                // Sent from onProgressChanged once a page reaches 100%. It clears the start image
                // and sends the device info JSON again.
                case 1:
                    pd.hide();
                    web.setBackgroundColor(Color.WHITE);
                    setDeviceInfo();
                    break;
                // A switch label's position does not matter in Java, so this default only catches
                // codes that no case below lists.
                default:
                    break;
                // msg.obj is a full URL, normally a "javascript:" call built by a download,
                // signature or upload method running off the UI thread.
                case 20:
                    web.loadUrl(msg.obj.toString());
                    break;

                // The radio date picker also offers the long-term choice handled in
                // OnRadioDateChange. dateId is stored first because the answer comes back later as
                // message 2.
                case 24:
                    DateEntity entity2 = (DateEntity) msg.obj;

                    dateId = entity2.getDateId();

                    radioDatewidget.showDialog(entity2.getLongtime(),
                            entity2.getDateStr(), entity2.getShowYear());
                    break;
                // Shows the plain date picker. DateEntity gives the initial date text and whether
                // a year column is shown.
                case 6:
                    DateEntity entity = (DateEntity) msg.obj;

                    dateId = entity.getDateId();

                    datewidget.showDialog(entity.getDateStr(),
                            entity.getShowYear());
                    break;
                // Comes from the four date listeners. The value is empty when the user clears the
                // field. The page's setDateValue receives (value, dateId), each wrapped in single
                // quotes.
                case 2:
                    web.loadUrl("javascript:setDateValue('" + msg.obj.toString()
                            + "','" + dateId + "')");
                    break;
                case 3:
                    web.loadUrl("javascript:hideKeyboard()");
                    break;
                case 4:
                    downloadPosApk();
                    break;
                // Turns on the decor view's drawing cache so the current screen is available as a
                // bitmap. That bitmap and the Feedback object are handed to the suggestion dialog.
                case 5: {
                    View view = getWindow().getDecorView();
                    if (!view.isDrawingCacheEnabled()) {
                        view.setDrawingCacheEnabled(true);
                    }
                    Bitmap bitmap = view.getDrawingCache();
                    Feedback feedback = (Feedback) msg.obj;
                    SendSuggestDialog sendSuggest = new SendSuggestDialog(
                            WebActivity.this, R.style.PauseDialog, bitmap,
                            feedback);
                    sendSuggest.show();
                    break;
                }
                case 7: {
                    String videoName = (String) msg.obj;
                    playVideo(videoName);
                    break;
                }
                // Posted by the spinner's item listener in onCreate. It calls the page's callback
                // with (id, label, value) in that order.
                case 8: {

                    Bundle bundle = msg.getData();
                    String selectedDropValue = bundle
                            .getString("selectedDropValue");
                    String selectedDropName = bundle
                            .getString("selectedDropName");
                    String selectedDropId = bundle.getString("selectedDropId");
                    String callBackJsFun = bundle.getString("callBackJsFun");
                    String native2js = "javascript:" + callBackJsFun + "('"
                            + selectedDropId + "','" + selectedDropName + "','"
                            + selectedDropValue + "')";
                    web.loadUrl(native2js);
                    break;
                }
                // Fills the native spinner from a "label,value;label,value" string and opens it.
                // For example "Male,1;Female,2" gives two items. A part with no comma, such as
                // "Male", is skipped, and anything after a second comma is ignored.
                case 9: {

                    Bundle bundle = msg.getData();
                    String allDropListKeyValuePairData = bundle
                            .getString("allDropListKeyValuePairData");
                    String displayValue = bundle.getString("displayValue");
                    String selectId = bundle.getString("selectId");
                    String spinnerWdigetTitle = bundle.getString("title");
                    String callbackJsFunction = bundle
                            .getString("callBackJsFun");

                    ArrayList<LabelValueBean> dropListItems = new ArrayList<LabelValueBean>();
                    // On newer releases this placeholder item, which has an empty value, is always
                    // first. onItemSelected sends nothing for an empty value, so choosing it
                    // reports no selection to the page.
                    if (isV2)
                        dropListItems.add(new LabelValueBean("请选择", ""));
                    if (!StringUtils.isEmpty(allDropListKeyValuePairData)) {
                        String[] LabelValueStrs = allDropListKeyValuePairData
                                .split(";");
                        if (LabelValueStrs != null && LabelValueStrs.length > 0) {
                            for (String labelValueStr : LabelValueStrs) {
                                if (!StringUtils.isEmpty(labelValueStr)) {
                                    String[] lableValueArray = labelValueStr
                                            .split(",");
                                    if (lableValueArray != null
                                            && lableValueArray.length > 1) {
                                        LabelValueBean labelValueBean = new LabelValueBean(
                                                lableValueArray[0],
                                                lableValueArray[1]);
                                        dropListItems.add(labelValueBean);
                                    }
                                }

                            }
                        }

                    }
                    // On older releases the widget receives the handler and reports choices
                    // itself. On newer releases the activity's own OnItemSelectedListener does the
                    // reporting.
                    if (!isV2) {
                        spinnerWidget.setHandler(handler);
                    }
                    spinnerWidget.setDropListItems(dropListItems);
                    spinnerWidget.setSelectId(selectId);
                    spinnerWidget.setCallbackJsFunction(callbackJsFunction);
                    List<String> items = spinnerWidget
                            .extractDropListLabels(dropListItems);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            WebActivity.this,
                            android.R.layout.simple_spinner_item, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerWidget.setAdapter(adapter);
                    spinnerWidget.setPrompt(spinnerWdigetTitle);
                    spinnerWidget.setItemSelected(displayValue);
                    // performClick opens the dropdown at once, so the page sees one call as one
                    // picker prompt.
                    spinnerWidget.performClick();
                    break;
                }
                // Message data from a bridge call, unpacked into initCamera's arguments. A photo
                // is taken later with cameraAction.
                case 10: {
                    Bundle bundle = msg.getData();
                    String packageName = bundle.getString("packageName");
                    String fileName = bundle.getString("fileName");
                    String callbackJsFunction = bundle
                            .getString("callbackJsFunction");
                    String type = bundle.getString("type");
                    String watermarkText = bundle.getString("watermarkText");
                    initCamera(packageName, fileName, callbackJsFunction, type,
                            watermarkText);
                    break;
                }
                // The UploadFile object is created and not kept. Whatever it does starts in its
                // constructor.
                case 11: {
                    new UploadFile(WebActivity.this, 1);
                    break;
                }
                // Posted by the callnative bridge because the signature library's input dialog
                // must be shown on the UI thread. Errors are printed and nothing is sent to the
                // page.
                case 21:
                    Bundle bundle = msg.getData();
                    bundle.getString("type");
                    int dataType = bundle.getInt("data_type");
                    try {
                        api.showInputDialog(dataType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 22:
                    Bundle bundle1 = msg.getData();
                    String packageName1 = bundle1.getString("packageName");
                    String fileName1 = bundle1.getString("fileName");
                    String callbackJsFunction1 = bundle1.getString("callback");
                    initView(packageName1, fileName1, callbackJsFunction1);
                    break;
                // Clears the shared activity reference before finishing. System.exit then ends the
                // whole process, not only this screen.
                case 23:
                    ActivityContextHolder.getHolder().setCtx(null);
                    finish();
                    System.exit(0);
                    break;

                }
            }
            super.handleMessage(msg);
        }
    };
    private MyWebView web;
    DateWidget datewidget;

    /**
     * monthOfYear is zero-based and setDate hands it to Calendar.set unchanged, which also counts
     * months from zero. So (2020, 0, 15) becomes "2020-01-15". The result goes through message 2
     * so the page call runs on the handler.
     */
    private MyDatePickerDialog.OnDateSetListener OnDateChange = new MyDatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            String date = setDate(year, monthOfYear, dayOfMonth);
            Message msg = new Message();
            msg.obj = date;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };
    /**
     * Clearing sends an empty string through the same message 2 path, so the page empties the
     * field.
     */
    private DialogInterface.OnClickListener OnDateClear = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Message msg = new Message();

            msg.obj = "";
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };
    RadioDateWidget radioDatewidget;

    private RadioMyDatePickerDialog.OnDateSetListener OnRadioDateChange = new RadioMyDatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, String flag, int year,
                int monthOfYear, int dayOfMonth) {
            // Flag "1" sends a fixed long-term text in place of a date, and "0" sends the
            // formatted date. Any other flag leaves the value empty, the same as clearing.
            String date = "";
            if (flag.equals("1")) {
                date = "长期有效";
            } else if (flag.equals("0")) {
                date = setDate(year, monthOfYear, dayOfMonth);
            }

            Message msg = new Message();
            msg.obj = date;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };
    private DialogInterface.OnClickListener OnRadioDateClear = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Message msg = new Message();

            msg.obj = "";
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };

    /**
     * Asks the user first. After confirmation an AsyncTask downloads the file and then opens it in
     * VideoActivity. The dialog is dismissed right after the task starts, and the task keeps
     * running on its own.
     */
    private void downloadVideo(final String sdcardFile, final String url) {
        try {
            DialogHelper
                    .showTipsWithOnClickCallBack(this,
                            "下载提示",
                            "您所需要播放的视频需要下载后才能播放，您确定要播放么?",
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        final DialogInterface dialogInterface,
                                        int arg1) {
                                    // onPreExecute runs on the UI thread before doInBackground, so
                                    // pBar already exists when the download receives it for
                                    // progress updates.
                                    new AsyncTask<Void, Void, String>() {

                                        private DownloadProgress pBar;

                                        @Override
                                        protected String doInBackground(
                                                Void... params) {
                                            try {
                                                return ApkUpdate
                                                        .downloadNewVersionApk(
                                                                url,
                                                                sdcardFile,
                                                                pBar);
                                            } catch (Exception e) {
                                                Logger.printStackTrace(TAG, e);
                                            }
                                            // When the download throws, the empty string still
                                            // reaches onPostExecute and is passed to showVideo.
                                            return "";
                                        }

                                        @Override
                                        protected void onPostExecute(
                                                String result) {

                                            if (pBar != null) {
                                                pBar.dismiss();
                                            }
                                            showVideo(result);
                                        }

                                        @Override
                                        protected void onPreExecute() {

                                            pBar = new DownloadProgress(
                                                    WebActivity.this,
                                                    "正在下载视频文件,请稍后...");
                                            pBar.show();
                                        }
                                    }.execute();
                                    dialogInterface.dismiss();
                                }
                            });
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "download void has a error", e);
        }
    }

    /**
     * Runs once in onCreate. The values are cached because setDeviceInfo sends them again after
     * every full page load.
     */
    private void getDeviceInfo() {
        androidID = DeviceUtil.getAndroidID(this);
        sn = DeviceUtil.getDeviceSN(this);
        sim = DeviceUtil.getSIM(this);
    }

    private JSObject jsObject;

    /**
     * The page must define a global setDeviceInfo. It receives the JSON as one single-quoted
     * string literal, with the IP and model read fresh on each call.
     */
    private void setDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidId", androidID);
            jsonObject.put("sn", sn);
            jsonObject.put("sim", sim);
            jsonObject.put("ip", DeviceUtil.getLocalIpAddress());
            jsonObject.put("padModel", DeviceUtil.getPadModel());
            web.loadUrl("javascript: setDeviceInfo('" + jsonObject.toString()
                    + "')");

        } catch (JSONException e) {
            Log.e(getClass().getCanonicalName(), "build json got error: ", e);
        }
    }

    private Storage storage;

    /**
     * A local copy is played at once. With no local copy, the remote resource is checked first: if
     * it is missing a warning is shown, and if it exists the file is downloaded. An empty webPath
     * whose resource check passes does nothing.
     */
    private void showIsVideoExist(String sdcardPath, String webPath) {

        if (!isSDCardExistFile(sdcardPath)) {
            if (!ApkUpdate.isExistResources(webPath)) {
                DialogHelper.showToastCanceledOnTouchOutside(this, "警告",
                        "网络异常或您要下载的视频文件不存在,请检查网络或联系相关负责人员！");
            } else if (!StringUtils.isEmpty(webPath)) {
                downloadVideo(EnvConfig.SDCARD_VIDEO_PATH, webPath);
            }

        } else {
            showVideo(sdcardPath);
        }
    }

    private boolean isSDCardExistFile(String sPathName) {
        File mFile = new File(sPathName);
        return mFile.exists();
    }

    /**
     * Maps the page's video names to a local path and a remote URL. Any other name does nothing.
     * The remote URL starts with EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH, which checkNewApkVersion
     * rewrites, so the URL depends on whether that check has already run.
     */
    private void playVideo(String videoName) {

        if (videoName.equals("love")) {
            String sdcardLoveFile = EnvConfig.SDCARD_LOVE_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_LOVE_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("around")) {
            String sdcardLoveFile = EnvConfig.SDCARD_AROUND_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_AROUND_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("group2")) {
            String sdcardLoveFile = EnvConfig.SDCARD_GROUP2_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_GROUP2_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("group3")) {
            String sdcardLoveFile = EnvConfig.SDCARD_GROUP3_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_GROUP3_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("group4")) {
            String sdcardLoveFile = EnvConfig.SDCARD_GROUP4_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_GROUP4_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("start1")) {
            String sdcardLoveFile = EnvConfig.SDCARD_START1_VIDEO_PATH;
            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_START1_VIDEO_PATH;
            showIsVideoExist(sdcardLoveFile, loveUrl);
        }

        else if (videoName.equals("company")) {
            String sdcardLoveFile = EnvConfig.SDCARD_COMPANY_VIDEO_PATH;

            String loveUrl = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH
                    + EnvConfig.DOWNLOAD_COMPANY_VIDEO_PATH;

            showIsVideoExist(sdcardLoveFile, loveUrl);
        }
    }

    /**
     * Reads to end of stream in 1 KB chunks and closes both streams, including the caller's input
     * stream, before returning the bytes.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    /**
     * Closing the ZipOutputStream writes the archive's central directory, so the file is only
     * readable after this returns.
     */
    private String zip(File folder, String outFile) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(outFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        ZipOutputStream zos = new ZipOutputStream(os);
        String filenames = zip(folder, zos, "");
        zos.close();
        return filenames;
    }

    /**
     * Entry names are paths relative to the folder given to the first call. A folder A holding
     * x.jpg and sub/y.jpg gives entries "x.jpg" and "sub/y.jpg". Directories get no entries of
     * their own, so an empty directory leaves no trace in the archive.
     */
    private String zip(File folder, ZipOutputStream outFileStream,
            String dirPath) throws IOException {
        String filepaths = "";
        if (!folder.isDirectory()) {
            if (dirPath.length() > 0) {
                outFileStream.putNextEntry(new ZipEntry(dirPath));
            } else {
                outFileStream.putNextEntry(new ZipEntry(folder.getName()));
            }
            // The returned text lists only direct children, joined by "--". The example above
            // returns "x.jpg--sub--", because the names returned by the recursive calls are
            // dropped.
            filepaths += (folder.getName() + "--");
            System.out.println("filepath=" + folder.getPath());
            InputStream in = new FileInputStream(folder);
            int b;
            byte[] buffer = new byte[1024];
            while ((b = in.read(buffer)) != -1) {
                outFileStream.write(buffer, 0, b);
            }
            in.close();
        } else {
            File[] files = folder.listFiles();
            // Adds a "/" separator only below the top level, so children of the root folder have
            // no leading slash.
            String afterDirPath = dirPath + (dirPath.length() == 0 ? "" : "/");
            for (File file : files) {
                zip(file, outFileStream, afterDirPath + file.getName());
                filepaths += (file.getName() + "--");
            }
        }
        return filepaths;
    }

    /**
     * Returns "" when zipping throws an IOException, so a failed archive and an empty folder look
     * the same to uploadPicZip.
     */
    private String zip(String ffPath, String zipfilename) {
        File folder = new File(ffPath);
        String filepaths = "";
        try {
            filepaths = zip(folder, zipfilename);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return filepaths;
    }

    /**
     * Clears three stored values in the page through JavaScript, then returns to the app store
     * through SSOSxtbClient. The flag passed depends on the stored "forwardPage".
     */
    public void backAppstore() {
        web.loadUrl("javascript:tb.removeProductList()");
        web.loadUrl("javascript:tb.removeMAMUser()");
        web.loadUrl("javascript:tb.removeSSOResult()");
        String onlineDemoPage = (String) DataStorage.create(this).get(
                "forwardPage");
        if (onlineDemoPage != null && onlineDemoPage.length() > 0) {
            // "0" is passed only when the page name contains "mycard" and also equals one of the
            // three listed names. Every other non-empty page, such as "jhs_page" set by
            // parseJHSUrl, passes "1", and so does a missing or empty one.
            if (!(onlineDemoPage.contains("mycard") && (("service_commitment")
                    .equals((onlineDemoPage)) || ("again_insure")
                    .equals((onlineDemoPage)) || ("sale_performance")
                    .equals(onlineDemoPage)))) {
                SSOSxtbClient.create(handler).backAppstore(this, "1");
            } else {
                SSOSxtbClient.create(handler).backAppstore(this, "0");
            }
        } else {
            SSOSxtbClient.create(handler).backAppstore(this, "1");
        }
    }

    /**
     * Takes a shot only while a CameraView is mounted in the container. The picture itself is
     * handled by the callback built in initCamera.
     */
    public void cameraAction() {
        if (camera_container != null && camera_container.getChildCount() > 0) {
            cameraView.takePicture();
        }

    }

    /**
     * Copies only when the destination is empty and the source exists. The source is then renamed
     * with the current time in milliseconds appended, so a later call finds no source and copies
     * nothing again.
     */
    public void copyDatabaseFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs();
            File oldFile = new File(oldPath);
            if (new File(newPath).list().length == 0
                    && oldFile.exists()) {
                copyFolder(oldPath, newPath);
                Date date = new Date();

                oldFile.renameTo(new File(oldPath + date.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Recurses into subdirectories. The source path is joined with File.separator unless it
     * already ends with one, while destination paths are always joined with "/". An exception is
     * printed and stops the copy partway through.
     */
    public void copyFolder(String oldPath, String newPath) {

        try {
            (new File(newPath)).mkdirs();
            File oldDir = new File(oldPath);
            String[] file = oldDir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath
                            + "/" + (temp.getName()).toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Writes the whole array to the path given as barcode. On failure it closes the stream and
     * rethrows, so the caller decides what to do.
     */
    public void data2file(byte[] picbyte, String barcode) throws Exception {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(barcode);
            stream.write(picbyte);

            stream.close();
        } catch (Exception e) {
            if (stream != null) {
                stream.close();
            }
            throw e;
        }
    }

    /**
     * An empty businessId deletes the session along with its sub-sessions. Any other id, including
     * null, deletes the single key formed by concatenation, e.g. "S1" + "B2" becomes "S1B2".
     */
    public void delSignByPolicy(String session, String businessId) {
        if ("".equals(businessId)) {

            api.deleteBusinessSessionWithSub(session);
        } else {

            api.deleteBusinessSession(session + businessId);
        }
    }

    /**
     * Lets code on any thread run a "javascript:" URL, because message 20 performs the loadUrl on
     * the handler's thread.
     */
    public void doCallBackFunction(String functionName) {
        Message msg = handler.obtainMessage();
        msg.what = 20;
        msg.obj = functionName;
        handler.sendMessage(msg);
    }

    /**
     * POSTs downloadPromptMsg as a UTF-8 body to the app server, using the page's session cookie
     * and 90-second timeouts. It returns the saved PDF path, or "" in every failure case. Failures
     * reported by the server are also sent to the page callback through doCallBackFunction.
     */
    public String downloadFile(String downloadUrl, DownloadProgress pBar,
            String session, String downloadPromptMsg, String localUrl,
            String policyId, String callbackJsFunction) throws UnsupportedEncodingException {
        HttpClient client = new DefaultHttpClient();
        File file = null;
        client.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 90000);
        HttpPost post = new HttpPost(EnvConfig.APP_CONTEXT_PATH + downloadUrl);
        post.setHeader("Cookie", "JSESSIONID=" + session);
        StringEntity entity = new StringEntity(downloadPromptMsg, "UTF-8");
        post.setEntity(entity);
        try {
            HttpResponse response = client.execute(post);
            HttpEntity httpEntity = null;
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                httpEntity = response.getEntity();
                String[] returnflags = null;
                Header[] headers = response.getAllHeaders();

                // the server puts a "T" flag into Content-Disposition when the PDF is ready
                String flag = "";
                for (Header header : headers) {
                    if ("Content-Disposition".equals(header.getName())) {
                        // Takes the text after the first "_", e.g. "attachment;filename=abc_T_x"
                        // gives "T". A header with no "_" throws, and the outer catch turns that
                        // into an empty result.
                        returnflags = header.getValue().split("_");


                        flag = returnflags[1];
                        // HttpClient keeps header bytes as ISO-8859-1 characters. Turning them
                        // back into bytes and decoding them as UTF-8 recovers non-ASCII flag text
                        // before it is sent to the page.
                        flag = new String(flag.getBytes("ISO-8859-1"), "UTF-8");
                        break;
                    }
                }

                // For localUrl "/sdcard/pdf" and policyId "P1", the file becomes
                // "/sdcard/pdf/P1.pdf", and the return value becomes that path.
                if (httpEntity != null && "T".equals(flag)) {
                    InputStream in = httpEntity.getContent();

                    if (in != null) {
                        File pdfRoot = new File(localUrl);
                        if (!pdfRoot.exists())
                            pdfRoot.mkdirs();
                        file = new File(pdfRoot, "/" + policyId + ".pdf");

                        localUrl = file.getPath();
                        FileOutputStream fout = new FileOutputStream(file);
                        byte[] b = new byte[2048];
                        int j = 0;
                        while ((j = in.read(b)) != -1) {
                            fout.write(b, 0, j);
                        }
                        fout.flush();
                    } else {
                        localUrl = "";
                    }
                } else {

                    // Any flag other than "T" is passed to the page callback as (flag, policyId).
                    // Newlines are removed because a "javascript:" URL must stay on one line.
                    String s = "javascript: " + callbackJsFunction + "('"
                            + flag + "','" + policyId + "')";
                    s = s.replaceAll("\n", "");
                    doCallBackFunction(s);

                    localUrl = "";
                    file = null;
                }
            } else {
                // A non-200 response sends (status code, 0) to the callback instead of a flag.
                String s = "javascript: "
                        + callbackJsFunction
                        + "('"
                        + response.getStatusLine().getStatusCode()
                        + "','"
                        + 0 + "')";

                s = s.replaceAll("\n", "");
                doCallBackFunction(s);

                localUrl = "";
                file = null;
            }
            // Releasing the entity frees the connection. If that fails, the partly written file is
            // deleted and the result becomes "".
            try {
                if (httpEntity != null) {
                    httpEntity.consumeContent();
                }
            } catch (Exception e) {
                localUrl = "";
                if (file != null) {
                    file.delete();
                }
                file = null;
            }
        } catch (Exception e) {
            localUrl = "";
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            // Shuts down the client on every path, success or failure.
            client.getConnectionManager().shutdown();
        }
        return localUrl;

    }


    /**
     * Started by message 4. The progress dialog is created before the background download so it
     * can be updated. Installation starts only when a non-empty file path comes back.
     */
    public void downloadPosApk() {
        new AsyncTask<Void, Void, String>() {
            private DownloadProgress dp;

            @Override
            protected void onPreExecute() {
                dp = new DownloadProgress(WebActivity.this, "音频posapk",
                        "正在下载音频pos apk,请稍候...");
                dp.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return ApkUpdate.downloadNewVersionApk(
                        ApkUpdate.getPosApkDownloadFullPath(), dp);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dp != null) {
                    dp.setFinish();
                    dp.dismiss();
                }

                if (!StringUtils.isEmpty(result)) {
                    ApkUpdate.install(WebActivity.this, result);
                }
            }
        }.execute();

    }

    public DateWidget getDatewidget() {
        return datewidget;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Fetches WEB_ROOT_CONTEXT_PATH plus the given path with 10-second timeouts. A non-200
     * response throws RuntimeException. Data that cannot be decoded returns null.
     */
    public Bitmap getImage(String BgPath) throws Exception {
        URL url = new URL(EnvConfig.WEB_ROOT_CONTEXT_PATH + BgPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("GET");
        InputStream inStream = null;
        if (conn.getResponseCode() == 200) {
            inStream = conn.getInputStream();
        }
        if (inStream == null) {
            throw new RuntimeException("stream is null");
        } else {
            try {
                byte[] data = readStream(inStream);
                if (data != null)
                    return BitmapFactory.decodeByteArray(data, 0, data.length);

            } catch (Exception e) {
                e.printStackTrace();
            }
            inStream.close();
        }
        return null;
    }

    /**
     * Returns true whenever the signature library has a bitmap for the session. The image is
     * pushed to the page, with type "1", only when density is 1.
     */
    public boolean getSignPic(final int sessionID, final int density) {
        Bitmap bitmap = api.getSignatureBitmap(sessionID);
        boolean flag = false;
        if (bitmap != null) {
            if (density == 1) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                String base64Img = new String(Base64.encode(
                        bos.toByteArray(), Base64.DEFAULT));
                String s1 = putSignatureOnHtml(sessionID, base64Img, "1");
                s1 = s1.replaceAll("\n", "");
                Message msg = handler.obtainMessage();
                msg.what = 20;
                msg.obj = s1;
                handler.sendMessage(msg);
            }
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    public WebView getWebView() {
        return web;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs checkNewApkVersion in the background. onPostExecute then chooses by versionType. "3"
     * updates when the installed version code is lower than the server's (e.g. 5 against "6");
     * otherwise it loads the page. "2" first asks to uninstall either of two native packages
     * (request 3) and otherwise acts like "3". "0" either stops on an installed native app or
     * starts the version change. Any other type does nothing.
     */
    public void init() {

        new ProgressAsyncTask<Void, Void, LogVersionPo>(this, "正在检测神行太保apk升级...",
                true) {
            protected LogVersionPo doInBackground(Void... params) {
                return checkNewApkVersion(WebActivity.this);
            }

            @Override
            protected void onPostExecute(LogVersionPo logVersionPo) {
                // Set before super.onPostExecute so the flag is already true whatever the base
                // class does.
                isLoadOver = true;
                super.onPostExecute(logVersionPo);
                if (logVersionPo != null) {
                    String versionType = logVersionPo.getVersionType();
                    if ("3".equals(versionType)) {
                        if (ApkUpdate.getVerCode(WebActivity.this) < NumberUtils
                                .toInt(logVersionPo.version_number)) {
                            ApkUpdate
                                    .startUpdateProgress(WebActivity.this,
                                            logVersionPo, handler, web,
                                            EnvConfig.URL);
                        } else {

                            handler.sendEmptyMessage(0);

                            web.loadUrl(EnvConfig.URL);

                        }
                    } else if ("2".equals(versionType)) {
                        // The android package is removed first. The other package is handled when
                        // the uninstall result returns to onActivityResult with request 3.
                        boolean flag = ApkUpdate.isIntalledApk(
                                WebActivity.this, EnvConfig.androidPackage);
                        boolean ybFlag = ApkUpdate.isIntalledApk(
                                WebActivity.this, EnvConfig.ybPackage);
                        if (flag || ybFlag) {
                            if (flag) {
                                Uri packageURI = Uri
                                        .parse("package:"
                                                + EnvConfig.androidPackage);
                                Intent deleteIntent = new Intent(
                                        Intent.ACTION_DELETE, packageURI);
                                startActivityForResult(deleteIntent, 3);
                            } else if (ybFlag) {
                                Uri packageURI = Uri.parse("package:"
                                        + EnvConfig.ybPackage);
                                Intent deleteIntent = new Intent(
                                        Intent.ACTION_DELETE, packageURI);
                                startActivityForResult(deleteIntent, 3);
                            }

                        } else {
                            if (ApkUpdate.getVerCode(WebActivity.this) < NumberUtils
                                    .toInt(logVersionPo.version_number)) {
                                ApkUpdate.startUpdateProgress(
                                        WebActivity.this, logVersionPo,
                                        handler, web, EnvConfig.URL);
                            } else {

                                handler.sendEmptyMessage(0);
                                web.loadUrl(EnvConfig.URL);
                            }
                        }
                    } else if ("0".equals(versionType)) {
                        // With the native app installed, the only way out is a dialog whose button
                        // finishes the screen and exits the process.
                        boolean flag = ApkUpdate.isIntalledApk(
                                WebActivity.this, EnvConfig.androidPackage);
                        if (flag) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    WebActivity.this);
                            builder.setTitle("软件升级")
                                    .setMessage("本设备未开通网页版，请使用安卓版!")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    finish();
                                                    System.exit(0);
                                                }
                                            }).show();
                        } else {

                            ApkUpdate.startChangeVersionProgress(
                                    WebActivity.this, logVersionPo, handler,
                                    web, EnvConfig.URL);
                        }

                    }
                } else {
                    // A null result means the request or its parsing failed, and the only thing
                    // shown is a connection error.
                    DialogHelper.showToastCanceledOnTouchOutside(
                            WebActivity.this, null,
                            EnvConfig.PAD_NOT_CONNECT_SERVER_ERROR);

                }
            }

            @Override
            protected void onPreExecute() {
                isLoadOver = false;
                super.onPreExecute();
            }

            // Cancelling the version check closes the screen, because the web page is never loaded
            // on this path.
            @Override
            protected void onCancelled() {
                isLoadOver = true;
                super.onCancelled();
                finish();
            }

        }.execute();
    }

    /**
     * Saves the target to fields for the picture callback, prepares the folder
     * SDCARD_SXTBWEB_PATH/packageName/, replaces any earlier preview, and mounts a new CameraView.
     * The photo is taken later by cameraAction.
     */
    public void initCamera(final String packageName, final String fileName,
            final String callbackJsFunction, String type,
            final String watermarkText) {
        this.fileName = fileName;
        this.packageName = packageName;
        this.watermarkText = watermarkText;
        String imgSDCardPath = EnvConfig.SDCARD_SXTBWEB_PATH + packageName
                + "/" + fileName + ".jpg";
        // When packageName exists as a path on its own, every entry in its parent directory is
        // deleted and then the parent itself. File.delete is not recursive, so non-empty
        // subdirectories stay.
        File f = new File(packageName);
        if (f.exists()) {
            File rootFile = f.getParentFile();
            File[] tfiles = rootFile.listFiles();
            for (int j = 0; j < tfiles.length; j++) {
                tfiles[j].delete();
            }
            rootFile.delete();
        }
        new File(imgSDCardPath).getParentFile().mkdirs();
        // Removing the old preview first keeps at most one CameraView in the container.
        if (camera_container != null && camera_container.getChildCount() > 0) {
            camera_container.removeAllViews();
            camera_container.postInvalidate();
        }
        camera_container = (LinearLayout) findViewById(R.id.camera_container);
        // Decodes, watermarks and saves the shot, removes the preview, and sends the image to the
        // page as a base64 data URL together with fileName. Exceptions are swallowed, so a failed
        // shot never reaches the page callback.
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

            public void onPictureTaken(byte[] imgData, Camera camera) {
                try {

                    Bitmap mBitmap = TypeTransformUtil.Bytes2Bimap(imgData);

                    mBitmap = jsObject.addWatermarkToPicture(mBitmap,
                            WebActivity.this.watermarkText, null);

                    // Rebuilt from the fields, not from imgSDCardPath, so this follows the newest
                    // initCamera target.
                    String imgSDCardPathCompressionPath = EnvConfig.SDCARD_SXTBWEB_PATH
                            + WebActivity.this.packageName + "/"
                            + WebActivity.this.fileName + ".jpg";

                    byte[] savedata = TypeTransformUtil
                            .Bitmap2Bytes(mBitmap);
                    data2file(savedata, imgSDCardPathCompressionPath);

                    camera_container.removeAllViews();
                    camera_container.postInvalidate();

                    String base64ImgData = "data:image/gif;base64,"
                            + TypeTransformUtil.bitmapToBase64(mBitmap);
                    String s = "javascript: " + callbackJsFunction + "('"
                            + base64ImgData + "','" + WebActivity.this.fileName + "')";
                    s = s.replaceAll("\n", "");
                    web.loadUrl(s);

                } catch (Exception e) {

                }
            }
        };
        // Type "1" fills the parent with the preview. Any other type uses a 240 by 210 pixel box.
        // The two cases also pass different third arguments (0 and 1) to CameraView.
        if ("1".equals(type)) {
            cameraView = new CameraView(this, pictureCallback, 0);
            camera_container
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            cameraView = new CameraView(this, pictureCallback, 1);
            camera_container.setLayoutParams(new RelativeLayout.LayoutParams(
                    240, 210));
        }

        camera_container.setVisibility(View.VISIBLE);
        camera_container.addView(cameraView);
    }

    /**
     * Restores a saved business session when the library has one. Otherwise it sets up a new one
     * from the policy JSON, which has the form
     * {"singleDetail":[{"id":"1","commets":"...","start":"0","end":"5"}],"multipleDetail":[{"id":"2","commets":"..."}]},
     * with numbers given as strings. The result listener is attached in both cases.
     */
    public void initSignAPI(String policy, String businessId, String tid,
            String SessionID) {
        try {
            if (!api.restoreBusiness(businessId, SessionID)) {
                api.setPenColor(Color.BLACK);
                api.setTID(tid);
                api.reset();
                try {
                    // A JSONException skips the remaining adds and the commit, but the listener
                    // below is still attached.
                    JSONObject object = new JSONObject(policy);
                    JSONArray array = object.getJSONArray("singleDetail");
                    JSONArray array1 = object.getJSONArray("multipleDetail");
                    int count = array.length();
                    int count1 = array1.length();
                    for (int i = 0; i < count; i++) {

                        JSONObject json = new JSONObject(array.getJSONObject(i)
                                .toString());
                        SignatureObj obj = new SignatureObj(
                                Integer.valueOf((json.getString("id"))),
                                json.getString("commets"),
                                (Integer.valueOf(json.getString("start"))),
                                (Integer.valueOf(json.getString("end"))));
                        api.addSignatureObj(obj);
                    }
                    for (int j = 0; j < count1; j++) {

                        JSONObject json1 = new JSONObject(array1.getJSONObject(
                                j).toString());
                        api.addSignatureObj(
                                (Integer.valueOf(json1.getString("id"))),
                                json1.getString("commets"));
                    }
                    // Data objects 13 and 14 are registered here so that uploadData can later fill
                    // them with setData(13, ...) and setData(14, ...).
                    api.addDataObj(new DataObj(13));
                    api.addDataObj(new DataObj(14));
                    api.setBusinessSessionID(businessId, SessionID);
                    api.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                api.setBusinessSessionID(businessId, SessionID);
            }


            api.setOnSignatureResultListener(new OnSignatureResultListener() {

                @Override
                public void onDialogDismiss(int sessionID) {
                    // Waits 500 ms so a result or cancel callback can set needcancelcamera to
                    // false first. Only a plain dismissal then removes the camera preview.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (camera_container != null
                                    && camera_container.getChildCount() > 0
                                    && needcancelcamera) {
                                camera_container.removeAllViews();
                                camera_container.postInvalidate();
                            }

                        }
                    }, 500);
                }

                @Override
                public void onDialogCancel(int sessionID) {
                    // Cleared here so the delayed dismissal runnable leaves the container alone.
                    needcancelcamera = false;
                    if (camera_container != null
                            && camera_container.getChildCount() > 0) {
                        camera_container.removeAllViews();
                        camera_container.postInvalidate();

                    }
                }

                @Override
                public void onBufferSaved(boolean arg0) {

                }

                @Override
                public void onDataDeleted(boolean flag) {

                }

                // Sends the signature to the page as showSignatureImage_<sessionID> with type "0"
                // through message 20. No message is sent when the bitmap is null.
                @Override
                public void onSignatureResult(int sessionID, Bitmap bitmap, int color) {
                    needcancelcamera = false;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        String base64Img = new String(Base64.encode(
                                bos.toByteArray(), Base64.DEFAULT));
                        String s1 = putSignatureOnHtml(sessionID, base64Img, "0");
                        s1 = s1.replaceAll("\n", "");
                        Message msg = handler.obtainMessage();
                        msg.what = 20;
                        msg.obj = s1;
                        handler.sendMessage(msg);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens TouchImageViewActivity. packageName is passed under the "filePath" key, and the page
     * callback name goes along for that activity to use.
     */
    public void initView(final String packageName, final String fileName,
            String callbackJsFunction) {
        this.fileName = fileName;
        this.packageName = packageName;
        Intent intent = new Intent(WebActivity.this,
                TouchImageViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", packageName);
        bundle.putString("fileName", fileName);
        bundle.putString("callback", callbackJsFunction);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * The checks run in order. resultCode 1 with data is handled only for the career request. Then
     * come requestCode 2, 3 and 4, resultCode 22, and requestCode 9. Anything else goes to
     * APKDriverManager. So a resultCode-1 result for request 3 enters the first branch and is
     * dropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for every result, so the career dialog flag is cleared even for unrelated requests.
        jsObject.setShowingCareerDialog(false);
        if (resultCode == 1 && data != null) {

            switch (requestCode) {
            case CAREER_REQUEST_CODE:
                if (data.hasExtra("selectedCareerCode")) {
                    String careerCode = StringUtils.trimToEmpty(data
                            .getStringExtra("selectedCareerCode"));
                    String carrerId = data.getStringExtra("careerId");
                    String callbackJsFunction = data.getExtras()
                            .getString("callbackJsFunction");
                    String s = "javascript: " + callbackJsFunction + "('"
                            + carrerId + "','" + careerCode + "')";
                    web.loadUrl(s);
                }

                break;
            default:
                break;
            }
        } else if (requestCode == 2) {

            // Request 2: start the installed native app's start activity when it exists, then exit
            // this process.
            if (ApkUpdate.isIntalledApk(this, EnvConfig.androidPackage)) {
                Intent croips = new Intent(Intent.ACTION_MAIN);
                croips.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(
                        EnvConfig.androidPackage, EnvConfig.androidPackage
                                + ".ui.StartVedioActivity");
                croips.setComponent(cn);
                startActivity(croips);
            }
            ActivityContextHolder.getHolder().setCtx(null);
            finish();
            System.exit(0);

        } else if (requestCode == 3) {

            // Request 3 follows the uninstall prompt from init. While either package remains,
            // another uninstall is started with request 4. Once both are gone the page loads.
            boolean flag = ApkUpdate.isIntalledApk(WebActivity.this,
                    EnvConfig.androidPackage);
            boolean ybFlag = ApkUpdate.isIntalledApk(WebActivity.this,
                    EnvConfig.ybPackage);
            if (flag || ybFlag) {
                if (flag) {
                    uninstall(EnvConfig.androidPackage);
                } else {
                    uninstall(EnvConfig.ybPackage);
                }
            } else {
                handler.sendEmptyMessage(0);
                web.loadUrl(EnvConfig.URL);
            }

        } else if (requestCode == 4) {
            // Request 4: if the user kept a package, the process exits. Otherwise the page loads.
            boolean flag = ApkUpdate.isIntalledApk(WebActivity.this,
                    EnvConfig.androidPackage);
            boolean ybFlag = ApkUpdate.isIntalledApk(WebActivity.this,
                    EnvConfig.ybPackage);
            if (flag || ybFlag) {

                ActivityContextHolder.getHolder().setCtx(null);
                finish();
                System.exit(0);

            } else {
                handler.sendEmptyMessage(0);
                Log.i(TAG, EnvConfig.URL);
                web.loadUrl(EnvConfig.URL);
            }
        } else if (resultCode == 22) {
            // Without data, all three arguments stay empty. With data but a missing key, getString
            // gives null, which the concatenation turns into the text "null".
            String st_isVersion = "";
            String st_policy = "";
            String st_successStaus = "";
            if (data != null) {
                Bundle bundle = data.getExtras();
                st_policy = bundle.getString("st_policy");
                st_successStaus = bundle.getString("st_successStaus");
                st_isVersion = bundle.getString("st_isVersion");
            }

            web.loadUrl("javascript:phoneReturnVisitBack('" + st_policy + "','"
                    + st_successStaus + "','" + st_isVersion + "')");
        } else if (requestCode == 9) {
            String st_isVersion = "";
            String st_policy = "";
            String st_successStaus = "";
            if (data != null) {
                Bundle bundle = data.getExtras();
                st_policy = bundle.getString("st_policy");
                st_successStaus = bundle.getString("st_successStaus");
                st_isVersion = bundle.getString("st_isVersion");
            }

            web.loadUrl("javascript:phoneReturnVisitBack('" + st_policy + "','"
                    + st_successStaus + "','" + st_isVersion + "')");
        } else {
            // Passes every remaining request to APKDriverManager.
            APKDriverManager.getInstance().onActivityResult(requestCode,
                    resultCode, data);
        }

    }

    /**
     * Asks before leaving. In the app-store flow the app returns through backAppstore; otherwise
     * the shared context is cleared and the process exits.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("appstoreFlowFlag".equals(DataStorage
                                .create(WebActivity.this).get("flow_flag"))) {
                            backAppstore();

                        } else {
                            ActivityContextHolder.getHolder().setCtx(null);
                            finish();
                            System.exit(0);
                            System.gc();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Order matters here. The flow_flag checks near the top read the value stored before
     * parseJHSUrl runs, while the final check reads the value it may have just saved. init's
     * onPostExecute uses web, which is still assigned later in this method; that works because the
     * result is posted to the main thread after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Registered before anything else so helpers reached from this method can find this
        // activity.
        ActivityContextHolder.getHolder().setCtx(this);

        // Only the sxtbweb flow runs the version check. Its result, not onCreate, loads the page.
        if ("sxtbwebFlowFlag".equals(DataStorage.create(this).get("flow_flag"))) {
            init();
        }

        String databasePath = EnvConfig.SDCARD_DATABASE_PATH;

        String flow_flag = (String) DataStorage.create(this).get("flow_flag");

        if (StringUtils.isNotEmpty(flow_flag)
                && flow_flag.equals("appstoreFlowFlag")) {
            CopyFileUtil.copyFiletoDatabase(this);

        }

        api = new SignatureAPI(this, null);
        // Must run before the final flow check, because it can store "appstoreFlowFlag" for this
        // launch.
        parseJHSUrl();
        web = (MyWebView) findViewById(R.id.web);
        // Removes itself on the first layout, so only the WebView's first full height is recorded.
        web.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        web.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        web.setViewHeight(web.getHeight());
                    }
                });

        spinnerWidget = (SpinnerWidget) findViewById(R.id.myspinner);
        // Reports a choice only on newer releases and only for a non-empty value, which filters
        // out the placeholder item.
        spinnerWidget.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                spinnerWidget.styleSpinner(view);
                if (isV2) {
                    String selectedDropValue = spinnerWidget
                            .getValue(position);
                    if (handler != null
                            && StringUtils.isNotEmpty(selectedDropValue)) {
                        Message msg = handler.obtainMessage();
                        msg.what = 8;
                        Bundle bundle = new Bundle();
                        bundle.putString("selectedDropValue", selectedDropValue);
                        bundle.putString("selectedDropName",
                                spinnerWidget.getLabel(position));
                        bundle.putString("selectedDropId",
                                spinnerWidget.getSelectId());
                        bundle.putString("callBackJsFun",
                                spinnerWidget.getCallbackJsFunction());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Clears the colour and then sets the start image, which message 1 replaces with white
        // once the page has loaded.
        web.setBackgroundColor(0);
        web.setBackgroundResource(R.drawable.start_bg);

        datewidget = new DateWidget(this);
        datewidget.setOnDateSetListener(OnDateChange);
        datewidget.setOnDateClearListener(OnDateClear);

        radioDatewidget = new RadioDateWidget(this);
        radioDatewidget.setOnDateSetListener(OnRadioDateChange);
        radioDatewidget.setOnDateClearListener(OnRadioDateClear);

        // The WebSQL database lives under EnvConfig.SDCARD_DATABASE_PATH, and the app cache lives
        // in the private "cache" directory.
        WebSettings webSettings = web.getSettings();

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在加载...");

        getDeviceInfo();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCachePath(getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath());
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        // An error while loading shows a toast but keeps whatever page is already displayed.
        web.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                Toast.makeText(WebActivity.this, "网络错误,请稍候再试",
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host http links and non-http URLs are loaded in this WebView. URLs
                // containing "tel:" are neither opened nor loaded. Returning true means the
                // WebView never handles any URL by itself.
                if (url.startsWith("http") && !Uri.parse(EnvConfig.WEB_ROOT_CONTEXT_PATH).getHost().equals(Uri.parse(url).getHost())) {
                    // 站外链接交给浏览器打开，不带本地接口
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.indexOf("tel:") < 0) {
                    web.loadUrl(url);
                    web.requestFocus();
                }
                return true;
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the device info is sent and message 1 hides the loading dialog. It can
                // fire more than once per page.
                if (newProgress == 100) {
                    setDeviceInfo();
                    handler.sendEmptyMessage(1);

                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded,
                    long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space requested, e.g. a 10 MB request raises the quota to 20
                // MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            @Override
            public void onExceededDatabaseQuota(String url,
                    String databaseIdentifier, long quota,
                    long estimatedDatabaseSize, long totalQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                // Doubles the page's estimated database size instead of refusing to store more.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

        });

        // When the keyboard closes, message 3 calls the page's hideKeyboard so page state matches
        // the screen.
        web.setOnStateListener(new MyWebView.OnKeyboardStateListener() {

            @Override
            public void onStateChanged(boolean state) {
                if (!state) {
                    handler.sendEmptyMessage(3);
                }
            }
        });

        // Kept in a field because onActivityResult and the picture callback also call it.
        jsObject = new JSObject(this, handler);
        web.addJavascriptInterface(jsObject, "cpic");

        // Bridge methods run on a WebView background thread. backAppstore loads JavaScript, so it
        // is posted to the UI thread, while the exit branch runs on the bridge thread.
        web.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void out() {
                if ("appstoreFlowFlag".equals(DataStorage
                        .create(WebActivity.this).get("flow_flag"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backAppstore();
                        }
                    });

                } else {
                    ActivityContextHolder.getHolder().setCtx(null);
                    finish();
                    System.exit(0);
                    System.gc();
                }

            }

        }, "cpic_log");
        // Shares the handler with the storage bridge. It is closed in onDestroy.
        storage = Storage.getInstance(this, handler);
        web.addJavascriptInterface(storage, "cpicdb");
        web.addJavascriptInterface(new LogHelper(), "jslog");
        // Resets needcancelcamera for the new dialog and passes the request to message 21, because
        // the dialog must be opened on the handler's thread.
        web.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showSignatureDialog(int dataType, String policy) {
                needcancelcamera = true;
                Bundle b = new Bundle();
                b.putString("type", policy);
                b.putInt("data_type", dataType);
                Message m = new Message();
                m.what = 21;
                m.setData(b);
                handler.sendMessage(m);

            }
        }, "callnative");

        // The app-store flow skips the version check and loads the page straight away.
        if ("appstoreFlowFlag".equals(DataStorage.create(WebActivity.this).get(
                "flow_flag"))) {
            handler.sendEmptyMessage(0);
            web.loadUrl(EnvConfig.URL);
        }
    }

    /**
     * deleteAll clears every stored value, including flow_flag and forwardPage, so the next launch
     * starts with no stored flow.
     */
    @Override
    protected void onDestroy() {
        DataStorage.create(this).deleteAll();
        if (pd != null) {
            pd.dismiss();
        }
        storage.close();
        ActivityContextHolder.getHolder().setCtx(null);
        super.onDestroy();
    }

    /**
     * Reads a "jhs_url" extra in the form {"appstoreRequestUrl":{...},"data":{...}}. It stores the
     * encoded request, the username and the product data, then always marks the flow as app-store
     * with the "jhs_page" forward page, even if parsing failed.
     */
    public void parseJHSUrl() {
        Bundle bundle = this.getIntent().getExtras();
        Log.i(TAG, "bundle = " + bundle);
        if (bundle != null) {
            String jhsUrl = bundle.getString("jhs_url");
            Log.i(TAG, "jhsUrl received: " + (jhsUrl != null));
            if (jhsUrl != null) {
                try {
                    // getJSONObject throws when a key is missing. A missing "data" therefore skips
                    // only the product, because the request values were already saved.
                    JSONObject jhsUrlJson = new JSONObject(jhsUrl);
                    JSONObject appstoreUrlJson = jhsUrlJson
                            .getJSONObject("appstoreRequestUrl");
                    String appstoreRequestUrl = appstoreUrlJson.toString();
                    Log.i(TAG, "appstoreRequestUrl parsed");

                    DataStorage.create(this).saveOrUpdate("appstoreRequestUrl",
                            SignUtils.encode(appstoreRequestUrl));
                    DataStorage
                            .create(getApplicationContext())
                            .saveOrUpdate("username",
                                    SignUtils.getUsername(appstoreRequestUrl));

                    JSONObject dataJson = jhsUrlJson.getJSONObject("data");

                    if (dataJson != null) {
                        DataStorage.create(this).saveOrUpdate("jhs_product",
                                dataJson.toString());
                        Log.i(TAG, "DATA:" + dataJson.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DataStorage
                        .create(getApplicationContext())
                        .saveOrUpdate("flow_flag",
                                "appstoreFlowFlag");

                DataStorage.create(WebActivity.this).saveOrUpdate("forwardPage",
                        "jhs_page");
            }
        }
    }

    /**
     * For session 3 and type "0" this builds
     * javascript:showSignatureImage_3("data:image/gif;base64,...","0"). Base64.DEFAULT adds line
     * breaks, which every caller strips before loading.
     */
    public String putSignatureOnHtml(int sessionID, String base64Img,
            String type) {
        StringBuffer signature = new StringBuffer();
        signature.append("javascript:showSignatureImage_").append(sessionID)
                .append("(\"").append("data:image/gif;base64,")
                .append(base64Img).append("\",").append("\"").append(type)
                .append("\");");
        return signature.toString();
    }

    /**
     * The path is barcode and filename joined with no separator added, so barcode needs a trailing
     * "/". Missing parent folders are created first.
     */
    public void saveFile(Bitmap bitmap, String filename, String barcode)
            throws IOException {
        File f = new File(barcode + filename);
        f.getParentFile().mkdirs();
        OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.flush();
        os.close();
    }

    /**
     * month is zero-based for Calendar, so (2021, 11, 5) gives "2021-12-05".
     */
    public String setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * Does anything only on newer releases. If either argument is non-empty, the image at str is
     * downloaded, set and cached as wallpaper.jpg; a null download falls back to the cached file.
     * When both are empty, the cached file is used directly. str1 is used only in the emptiness
     * test.
     */
    public void setwallpaper(String str, String str1) {
        if (isV2) {
            if ((str != null && str.length() >= 1)
                    || (str1 != null && str1.length() >= 1)) {
                try {
                    // A non-200 response throws here, and the catch is reached without trying the
                    // cached file.
                    Bitmap bitmap = getImage(str);
                    if (bitmap != null) {
                        setWallpaper(bitmap);
                        saveFile(bitmap, "wallpaper.jpg",
                                EnvConfig.SDCARD_WALL_PAPER_PATH + "/");
                    } else {
                        bitmap = BitmapFactory
                                .decodeFile(EnvConfig.SDCARD_WALL_PAPER_PATH
                                        + "/" + "wallpaper.jpg");
                        if (bitmap != null)
                            setWallpaper(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The folder is created so the next remote download can save into it. The decode
                // below returns null if no cached file exists.
                File path = new File(EnvConfig.SDCARD_WALL_PAPER_PATH);
                if (!path.exists()) {
                    path.mkdirs();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path + "/"
                        + "wallpaper.jpg");
                if (bitmap != null) {
                    try {
                        setWallpaper(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The value is passed as the "video" extra as given, even when it is empty after a failed
     * download.
     */
    public void showVideo(String flag) {
        Intent oldIntent = new Intent(WebActivity.this, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("video", flag);
        oldIntent.putExtras(bundle);
        startActivity(oldIntent);
    }

    /**
     * Shows downloadPromptMsg in the progress dialog, while prefixName becomes the request body
     * inside downloadFile. The PDF opens only when a non-blank path comes back.
     */
    public void startDownloadProgressPDF(final Context ctx,final String downloadUrl, final String downloadPromptMsg, final String session, final String prefixName,
            final String localUrl, final String policyId, final String callbackJsFunction) {
        new AsyncTask<Void, Void, String>(){
            private DownloadProgress dp;
            @Override
            protected void onPostExecute(String s) {
                if (dp != null) {
                    dp.setFinish();
                    dp.dismiss();
                }
                if (!StringUtils.isBlank(s)) {
                    Download.openPdfFile(ctx,new File(s));
                }
            }

            @Override
            protected void onPreExecute() {
                dp = new DownloadProgress(ctx, downloadPromptMsg);
                dp.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String s="";
                try {
                // Exceptions are swallowed, so the empty result simply skips opening the PDF.
                s=downloadFile(downloadUrl, dp, session, prefixName, localUrl, policyId, callbackJsFunction);
                } catch (Exception e) {
                    
                }
                return s;
            }
            
        }.execute();

    }

    /**
     * Returns null when the Base64 text is invalid (the error is printed) or when the bytes are
     * not an image.
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public String unicodeToUtf8(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len;) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            value = (value << 4) + aChar - '0';
                            break;
                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            value = (value << 4) + 10 + aChar - 'a';
                            break;
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            value = (value << 4) + 10 + aChar - 'A';
                            break;
                        default:
                            throw new IllegalArgumentException(
                                    "Malformed   <a><font color=#4563b9>\\uxxxx</font></a>   encoding.");
                        }
                    }
                    // Four hex digits shift into one 16-bit value, e.g. 0,0,4,1 gives 0x41.
                    outBuffer.append((char) value);
                } else {
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }

    /**
     * Request code 4 sends the result to the second uninstall check in onActivityResult.
     */
    public void uninstall(String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivityForResult(uninstallIntent, 4);
    }

    /**
     * base64Img is a JSON string whose optional "sign38" holds an image data URL. The signature
     * library is filled with data 13, 14 and, when present, 30, and the page receives its upload
     * datagram. On any exception the page callback is called with ''.
     */
    public void uploadData(String signatureSourceTid, String base64Img,
            String picJsFunction, String base64Img1, String unicode37) {
        String sign38 = "";
        try {
            if (base64Img != null && !"".equals(base64Img)) {
                JSONObject jsonobj = new JSONObject(base64Img);
                sign38 = jsonobj.getString("sign38");
                if (sign38 != null && !"".equals(sign38)) {
                    // Cuts a fixed number of characters, the length of "data:image/gif;base64,",
                    // whatever the actual prefix is.
                    sign38 = sign38.substring("data:image/gif;base64,".length(),
                            sign38.length());
                } else {
                    sign38 = "";
                }
            }
            // These fill the data objects 13 and 14 that initSignAPI registered.
            api.setData(13, signatureSourceTid);
            api.setData(14, unicode37);
            if (sign38.length() > 0) {
                api.setData(30, stringtoBitmap(sign38));
            }

            String uploadDataGramString = api.getUploadDataGram();
            String s1 = "javascript: " + picJsFunction + "('"
                    + uploadDataGramString + "')";
            s1 = s1.replaceAll("\n", "");
            doCallBackFunction(s1);
        } catch (Exception e) {
            e.printStackTrace();
            String s1 = "javascript: " + picJsFunction + "(" + "''" + ")";
            s1 = s1.replaceAll("\n", "");
            doCallBackFunction(s1);
        }
    }

    /**
     * Zips SDCARD_SXTBWEB_PATH/<tid>/ into <tid>.zip, uploads it with an MD5 of sn plus HexChars,
     * and appends a line of date, tid, file names and result to uploadList.txt. The callback's
     * second argument is '1' for a 200 response, '0' for another status, and '2' with the error
     * message when an exception occurs.
     */
    public void uploadPicZip(String sessionSourceTid, String uploadPicCallBack) {

        String filePath = EnvConfig.SDCARD_SXTBWEB_PATH + sessionSourceTid + "/";
        String fileName = EnvConfig.SDCARD_SXTBWEB_PATH + sessionSourceTid
                + ".zip";
        String filepaths = zip(filePath, fileName);
        try {
            // The server receives this hash next to the plain serial in uploadZipFile's form
            // fields.
            String encryptValue = MD5.encrypt(sn + getHexChars());
            String uploadReturnFlag = uploadZipFile(EnvConfig.picUploadUrl,
                    EnvConfig.SDCARD_SXTBWEB_PATH + sessionSourceTid + ".zip",
                    sessionSourceTid, encryptValue, uploadPicCallBack);
            // The log file is created when missing. FileWriter in append mode then adds one line
            // per upload.
            File upPath = new File("/sdcard/sxtbweb/uploadList.txt");
            if (!upPath.exists()) {
                upPath.createNewFile();
            }
            FileWriter fw = new FileWriter("/sdcard/sxtbweb/uploadList.txt",
                    true);
            fw.write(new Date() + sessionSourceTid + ":" + filepaths
                    + " Upload result:" + uploadReturnFlag
                    + "\n");
            fw.close();
        } catch (Exception e) {
            // Quotes in the exception message are not escaped. Newlines are removed so the URL
            // stays on one line.
            String s = "javascript:" + uploadPicCallBack + "('" + e.getMessage()
                    + "','2')";
            s = s.replaceAll("\n", "");
            web.loadUrl(s);

        }
    }

    /**
     * Sends a multipart POST with policyNo, snCode, encryptValue and the zip file. Only the
     * connection timeout is set. It returns "true" for a 200 response and "false" otherwise, after
     * calling the page callback in both cases.
     */
    public String uploadZipFile(String url, String filePath, String policyNo,
            String encryptValue, String picUploadCallBack) throws ClientProtocolException,
            IOException {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        FileBody bin = new FileBody(new File(filePath));

        StringBody s1 = new StringBody(policyNo);
        StringBody s2 = new StringBody(sn);
        StringBody s3 = new StringBody(encryptValue);

        MultipartEntity reqEntity = new MultipartEntity();
        reqEntity.addPart("policyNo", s1);
        reqEntity.addPart("snCode", s2);
        reqEntity.addPart("encryptValue", s3);
        reqEntity.addPart("file", bin);
        post.setEntity(reqEntity);
        // This parameter is set after setEntity, but it still applies because execute reads it
        // later.
        client.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);
        String flag = "false";
        HttpResponse response = client.execute(post);
        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                // A 200 response passes the response body unchanged to the page callback, with
                // '1'.
                String s = "javascript:" + picUploadCallBack + "('"
                        + EntityUtils.toString(resEntity) + "','1')";

                s = s.replaceAll("\n", "");
                web.loadUrl(s);
            }
            if (resEntity != null) {
                resEntity.consumeContent();
            }
            flag = "true";
        } else {
            String s = "javascript:" + picUploadCallBack + "('"
                    + response.getStatusLine().getStatusCode() + "','0')";

            s = s.replaceAll("\n", "");

            web.loadUrl(s);
            flag = "false";
        }
        return flag;
    }

    /**
     * Static and network-bound, so init calls it from its background task. It posts versionType
     * "2_" + version code (code 17 gives "2_17") and the device serial, parses the reply into a
     * LogVersionPo, and returns null on any failure.
     */
    public static LogVersionPo checkNewApkVersion(Context ctx) {
        LogVersionPo updatePo = null;
        HttpResponse response = null;
        HttpPost post = null;
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        try {
            post = new HttpPost(EnvConfig.SERVER_UPDATE_URL);
            MultipartEntity entity = new MultipartEntity();
            // The "2_" prefix is followed by the installed version code, which the server receives
            // as a single form field.
            String v2Type = "2_" + (ApkUpdate.getVerCode(ctx));
            entity.addPart("versionType", new StringBody(v2Type, Charset
                    .forName(HTTP.UTF_8)));

            String sn = DeviceUtil.getDeviceSN(ctx);
            entity.addPart("snCode", new StringBody(sn, Charset
                    .forName(HTTP.UTF_8)));
            post.setEntity(entity);
            response = client.execute(post);
            String result = EntityUtils.toString(response.getEntity());
            JSONObject jsonObject = new JSONObject(result);
            updatePo = new LogVersionPo();
            updatePo.setVersion_number(jsonObject.getString("version_number"));
            if (jsonObject.has("version_content")) {

                updatePo.setVersion_content(jsonObject
                        .getString("version_content"));
            }


            // This overwrites a global that playVideo and other downloads use. Because it happens
            // before the remaining getString calls, a failure after this point returns null but
            // leaves the root changed.
            EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH = jsonObject
                    .getString("version_url");
            String versionUrlHost = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH;
            URL versionUrl = new URL(versionUrlHost);
            // One specific update host is mapped to a fixed root. Any other URL is cut just after
            // "sxtbweb".
            if ("update.insurer.example".equals(versionUrl.getHost())) {
                EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH = "http://update.insurer.example/sxtb";
            } else {
                String temp = EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH.substring(0,
                        EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH.indexOf("sxtbweb") + 7);
                EnvConfig.DOWNLOAD_ROOT_CONTEXT_PATH = temp;
            }
            // The stored update URL keeps the full server value, unlike the trimmed download root.
            updatePo.setVersion_url(jsonObject.getString("version_url"));
            updatePo.setVersion_nei_url(jsonObject.getString("version_nei_url"));
            updatePo.setVersionType(jsonObject.getString("versionType"));
        } catch (Exception e) {

            // init treats the null result as a failed server connection and shows only an error
            // dialog.
            e.printStackTrace();
            updatePo = null;
        } finally {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updatePo;
    }

}
