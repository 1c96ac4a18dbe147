/*
 * Cordova plugin that lets the web layer check storage, check whether a document exists, download
 * files, and open documents in external viewer apps. execute dispatches on the action string. Each
 * file name is joined to a base directory taken from Plugins and checked by resolveInDir before
 * any file access. Downloads run on OkHttp's asynchronous queue and report their results later
 * through the callback context stored in a field. The progress dialog is shared: it is shown
 * before each download and dismissed in the completion callbacks.
 */
package belletec.plugins.m.cordova.office;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import belletec.frame.util.LoggerUtil;
import belletec.opener.BelletecOpener;
import belletec.plugins.Plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import m.framework.utils.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

public class MOffice extends CordovaPlugin {

    private final String TAG = MOffice.class.getSimpleName();
    /**
     * Replaced on every execute call; the asynchronous download callbacks read this field when
     * they complete, not when the request starts.
     */
    private CallbackContext mCallbackContext = null;
    /**
     * Base path prefixes set in initialize. File names are appended to them by plain
     * concatenation, so resolveInDir only accepts names when the prefix ends with a separator.
     */
    private String DIR;
    private String POLICYDIR;

    /**
     * Created once in initialize and reused by both download paths.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        DIR = Plugins.getDocPath();
        POLICYDIR = Plugins.getPolicyDocPath();
        progressDialog = new ProgressDialog(cordova.getActivity());
        progressDialog.setMessage("正在下载...");
        // Not cancelable, so the user cannot dismiss it while a download is running; only the
        // callbacks close it.
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Stays true for every known action, even one that reports an error; it turns false only
        // for an unrecognised action, which Cordova then reports to the caller.
        boolean flag = true;
        this.mCallbackContext = callbackContext;
        if ("getExternalStorageEnable".equals(action)) {
            // Success carries no payload; the caller only learns present or absent, and absence is
            // reported as the error "NO".
            if (Plugins.isSdcardExist()) {
                mCallbackContext.success();
            } else {
                mCallbackContext.error("NO");
            }
        } else if ("existsFile".equals(action)) {
            // getString throws JSONException when the argument is missing, and execute passes that
            // exception to Cordova.
            String fileName = args.getString(0);
            String filePath = resolveInDir(DIR, fileName);
            // A name that would leave DIR is answered the same way as a missing file.
            if (filePath == null) {
                mCallbackContext.error("NO");
                return flag;
            }
            File outputFile = new File(filePath);
            if (outputFile.exists()) {
                mCallbackContext.success();
            } else {
                mCallbackContext.error("NO");
            }
        } else if ("downloadFile".equals(action)) {
            String fileName = args.getString(0);
            String filePath = resolveInDir(DIR, fileName);
            if (filePath == null) {
                mCallbackContext.error("invalid fileName");
                return flag;
            }
            String downUrl = args.getString(1);
            File outputFile = new File(filePath);
            // The old copy is deleted synchronously before the asynchronous download starts, so a
            // failed download leaves no file behind.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            downloadFile(downUrl, filePath);
        } else if ("downloadPdfFile".equals(action)) {
            // optString returns an empty string for missing arguments, and the emptiness check
            // below rejects those instead of throwing.
            final String fileName = args.optString(0);
            final String filePath = resolveInDir(POLICYDIR, fileName);
            final String downUrl = args.optString(1);
            final String params = args.optString(2);
            final String JSESSIONID = "JSESSIONID=" + args.optString(3);
            final String cache = args.optString(4);
            // All five arguments must be non-empty before the path check runs, so empty input gets
            // "params is null!" rather than "invalid fileName".
            if (Utils.isNullOrEmpty(fileName) || Utils.isNullOrEmpty(downUrl) || Utils.isNullOrEmpty(params) || Utils.isNullOrEmpty(JSESSIONID) || Utils.isNullOrEmpty(cache)) {
                mCallbackContext.error("params is null!");
            } else if (filePath == null) {
                mCallbackContext.error("invalid fileName");
            } else {
                final File file = new File(filePath);
                // With cache "0", an existing file of at least 500 bytes is opened straight away
                // with no request. Any other cache value, or a smaller or absent file, forces a
                // new download.
                if (file.exists() && "0".equals(cache) && file.length() >= 500) {
                    openPdfFile(filePath);
                    mCallbackContext.success();
                } else {
                    // The dialog is posted to the UI thread because execute does not run on it.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                        }
                    });
                    OkHttpClient client = new OkHttpClient();
                    MediaType formType = MediaType.parse("text/plain;charset=utf-8");
                    // params is sent unchanged as a plain-text POST body, and the session id
                    // travels in a Cookie header.
                    RequestBody requestBody = RequestBody.create(formType, params);
                    Request request = new Request.Builder().url(downUrl).addHeader("Cookie", JSESSIONID).post(requestBody).build();
                    // enqueue returns at once; onFailure and onResponse run later on an OkHttp
                    // worker thread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            progressDialog.dismiss();
                            // Removes any earlier copy so that a failed download leaves no file to
                            // reuse from the cache.
                            if (file.exists()) {
                                file.delete();
                            }
                            mCallbackContext.error(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                Headers headers = response.headers();
                                String xzFlag = "";
                                // Looks for a header named exactly "Content-Disposition" and takes
                                // the piece after the first underscore as the flag. For example,
                                // "attachment;filename=doc_T" splits into
                                // "attachment;filename=doc" and "T". The piece's characters are
                                // read back as ISO-8859-1 bytes and decoded again as UTF-8.
                                for (int i = 0; i < headers.size(); i++) {
                                    if ("Content-Disposition".equals(headers.name(i))) { //判断xzflag
                                        String[] split = headers.value(i).split("_");
                                        xzFlag = new String(split[1].getBytes("ISO-8859-1"), "UTF-8");
                                        break;
                                    }
                                }
                                // Only the flag "T" writes the body to disk; a missing header or
                                // any other value removes the file and reports an error.
                                if ("T".equals(xzFlag)) {
                                    downLoadPdf(response, filePath);
                                } else {
                                    progressDialog.dismiss();
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    mCallbackContext.error("xzFlag is not T");
                                }
                            } else {
                                // A non-2xx reply reports only the status code as text, for
                                // example "404".
                                mCallbackContext.error(response.code() + "");
                            }
                        }
                    });
                }
            }
        } else if ("openFile".equals(action)) {
            String fileName = args.getString(0);
            final String filePath = resolveInDir(DIR, fileName);
            if (filePath == null) {
                mCallbackContext.error("invalid fileName");
                return flag;
            }
            // Success is reported before the file is opened, and the open runs on Cordova's thread
            // pool, so the caller never hears whether opening worked.
            mCallbackContext.success();
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    BelletecOpener.with(cordova.getActivity())
                            .packageName("cn.wps.moffice_eng")
                            .open(cordova.getActivity(), filePath);
                }
            });
        } else if ("openPdfInSystem".equals(action)) {
            String fileName = args.getString(0);
            // Selects the viewer: "Wps" uses BelletecOpener with the WPS package, "Adobe" sends an
            // intent through turnToApp, and any other value still reports success but opens
            // nothing.
            final String isSoftWare = args.getString(1);
            final String filePath = resolveInDir(DIR, fileName);
            if (filePath == null) {
                mCallbackContext.error("invalid fileName");
                return flag;
            }
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    mCallbackContext.success();
                    if (isSoftWare.equals("Wps")) {
                        BelletecOpener.with(cordova.getActivity())
                                .packageName("cn.wps.moffice_eng")
                                .open(cordova.getActivity(), filePath);
                    } else if (isSoftWare.equals("Adobe")) {
                        turnToApp("com.adobe.reader", filePath);
                    }
                }
            });
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the concatenated path only when its canonical form lies inside the canonical base
     * directory; otherwise it returns null. A null base becomes the text "null", and an empty base
     * means the current directory. For example, base "/data/docs/" with "a.pdf" gives
     * "/data/docs/a.pdf", while "../x" canonicalises to "/data/x" and returns null.
     */
    private static String resolveInDir(String base, String fileName) {
        String prefix = String.valueOf(base);
        String filePath = prefix + fileName;
        try {
            String dir = new File(prefix.isEmpty() ? "." : prefix).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/docs2/x" from matching base
            // "/data/docs". It also means an empty file name, which resolves to the directory
            // itself, is rejected.
            if (path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator)) {
                return filePath;
            }
        } catch (IOException e) {
            // Canonicalisation can fail on I/O, and that case is treated as a rejected name.
            return null;
        }
        return null;
    }

    /**
     * Runs on the OkHttp callback thread. It replaces any old file, streams the body to disk in
     * 2048-byte chunks, and opens the PDF only if the result is larger than 500 bytes.
     */
    private void downLoadPdf(Response response, String filePath) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        long current = 0;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            long total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                current += len;
                fos.write(buf, 0, len);
                // Logs the running byte count after each chunk.
                Log.e(TAG, "current------>" + current);
            }
            fos.flush();
            // The threshold here is strictly greater than 500, so a file of exactly 500 bytes is
            // reported as an error.
            if (file.exists() && file.length() > 500) {
                openPdfFile(filePath);
                mCallbackContext.success();
            } else {
                mCallbackContext.error("file.length < 500");
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            if (file.exists()) {
                file.delete();
            }
            mCallbackContext.error(e.toString());
        } finally {
            // Streams are closed in finally, so they are released on success, on the size error
            // and on an I/O failure.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }

        }
    }


    /**
     * True only when an active network exists and reports itself available; any exception counts
     * as disconnected.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) cordova.getActivity()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null ? info.isAvailable() : false;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The intent is addressed to the Adobe Reader package with the file URI and PDF type. The
     * packageNames argument is used only for the store fallback.
     */
    private void turnToApp(String packageNames, String fliePath) {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.adobe.reader");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(fliePath)), "application/pdf");
            cordova.getActivity().startActivity(intent);
        } catch (Exception e) {
            // Starting the activity throws when no matching app handles the intent, and that case
            // sends the user to the app store instead.
            toMarket(packageNames);
        }
    }

    /**
     * A null or empty package name opens a store search; otherwise it opens that package's details
     * page. If no store app can start, a toast is shown on the UI thread instead.
     */
    private void toMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (null == packageName || packageName.equals(""))
                intent.setData(Uri.parse("market://search"));
            else
                intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cordova.getActivity().startActivity(intent);
        } catch (Exception ee) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(cordova.getActivity().getApplicationContext(), "无法打开应用市场！请手动下载Adobe Reader软件！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens the file with the WPS package through BelletecOpener on the thread pool, and does not
     * report to the callback; callers send their own success.
     */
    private void openPdfFile(final String filePath) {
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                BelletecOpener.with(cordova.getActivity())
                        .packageName("cn.wps.moffice_eng")
                        .open(cordova.getActivity(), filePath);
            }
        });
    }

    /**
     * Downloads with a plain GET carrying "Connection: close" and writes the body to filePath. On
     * success it returns filePath to the web layer.
     */
    private void downloadFile(String downUrl, final String filePath) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(downUrl)
                .addHeader("Connection", "close")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
                mCallbackContext.error("connet fail!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies skip the file write entirely and take the else branch below.
                if (response.isSuccessful()) {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        File file = new File(filePath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                        // Removes the partial file, and the early return skips the success branch.
                        new File(filePath).delete();
                        progressDialog.dismiss();
                        mCallbackContext.error(e.getMessage());
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    // Runs only after both streams are closed, so the caller gets filePath once
                    // the file is fully written.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            mCallbackContext.success(filePath);
                            Toast.makeText(cordova.getActivity(), "下载成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    final String message = response.message();
                    // Toasts must be shown on the UI thread, not on OkHttp's callback thread
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The toast depends on connectivity: one message when a network is up
                            // and another when there is none. Either way the caller gets the HTTP
                            // reason phrase as its error.
                            if (isNetworkConnected()) {
                                Toast.makeText(cordova.getActivity(), "下载失败 ,请重试！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(cordova.getActivity(), "网络连接失败,请检查网络设置!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    mCallbackContext.error(message);
                }
            }
        });
    }
}
