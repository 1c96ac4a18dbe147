/*
 * After the base DownloadTask finishes, a .zip result is unzipped into an asset folder on external
 * storage and any other file is opened in the system package installer. doInBackground records the
 * file name, package and version code from its parameters, then leaves the download to the
 * superclass. For archives, a worker thread extracts the files behind a spinner and reports the
 * outcome through messageHandler, which shows a toast. For other files the download is recorded
 * and an install intent is started.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import belletec.frame.util.LoggerUtil;

import com.cydavia.ease.appcatalog.cpic.DownloadTask;
import com.cydavia.ease.appcatalog.utils.AppPaths;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.ease.appcatalog.utils.ZipExtractor;

import java.io.File;
import java.util.Map;

public class DownloadInstallTask extends DownloadTask {

    public DownloadInstallTask(Context installContext, Activity installA,Map<String,Integer> zone) {
        super(installContext, installA, zone);
    }

    private String packageName;

    private int versionCode;

    /**
     * Fixed extraction target, built from the external storage root when the task is created.
     */
    private String unzipDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/assets";

    @Override
    protected File doInBackground(String... params) {
        // fileName and status belong to the base class. params[1] to params[3] must be present,
        // and the full array is still passed to super.
        fileName = params[1];
        packageName = params[2];
        String vc = params[3];
        try {
            // Integer.valueOf throws NumberFormatException on null or non-numeric text such as
            // "12a", and then -1 is recorded.
            versionCode = Integer.valueOf(vc);
        } catch (NumberFormatException e) {
            versionCode = -1;
        }

        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(final File file) {
        // The base handling runs first. A forceStop status is then reset to empty and skips both
        // unzip and install.
        super.onPostExecute(file);
        if ("forceStop".equals(status)) {
            status = "";
        } else {
            if (file != null) {
                LoggerUtil.LocalLogd("AppInstall",
                        "文件下载路径为:=====>>>" + file.toString());
                // The branch depends only on the file name suffix, compared case-sensitively, so
                // "a.ZIP" goes to the installer branch.
                if (file.getName().endsWith(".zip")) {
                    final ProgressDialog pd = new ProgressDialog(context); // 创建进度条对话框
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setMessage("正在解压.....");
                    pd.setTitle("解压窗口");
                    // The dialog cannot be cancelled, so it stays open until one of the worker
                    // branches dismisses it.
                    pd.setCancelable(false);
                    pd.show();
                    new Thread(new Runnable() {
                        // Stays -1 if unzip throws, and the failure toast then shows code -1.
                        int unzipResult = -1;

                        @Override
                        public void run() {
                            try {
                                LoggerUtil.LocalLogv("AppInstall",
                                        "info--解压路径为:"
                                                + unzipDir);
                                unzipResult = ZipExtractor.unzip(file.getAbsolutePath(), unzipDir);
                                LoggerUtil
                                        .LocalLogv("AppInstall",
                                                "info--解压状态码为( 输入解压文件路径为空(0), 解压文件不存在(1),输入的解压路径已经存在(2),操作成功(3),输入的压缩文件已经存在于t该路径中(4), 操作失败(5)):====>>"
                                                        + unzipResult);

                                // Code 3 is treated as success; any other code posts message 2
                                // with the code in arg1.
                                if (unzipResult == 3) {
                                    pd.dismiss();
                                    File check = new File(unzipDir);
                                    // The archive is deleted and success is posted only when the
                                    // target folder exists; otherwise the dialog just closes and
                                    // no message is sent.
                                    if (check.exists()) {
                                        try {
                                            file.delete();
                                        } catch (Exception e) {

                                        }
                                        messageHandler
                                                .sendEmptyMessage(3);
                                        LoggerUtil
                                                .LocalLogv("AppInstall",
                                                        "info===========好声音资源包解压成功!============");
                                    }
                                } else {
                                    pd.dismiss();
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.arg1 = unzipResult;
                                    messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                // Any exception also closes the dialog and posts message 2.
                                pd.dismiss();
                                Message msg = new Message();
                                msg.what = 2;
                                msg.arg1 = unzipResult;
                                messageHandler.sendMessage(msg);
                                LoggerUtil.LocalLogv("AppInstall",
                                        "info--解压遇到未知的异常:" + e.getCause());
                            }
                        }
                    }).start();
                } else {
                    try {
                        // The package and version code are recorded before the installer opens,
                        // whether or not the user finishes the install.
                        AppUtils.recordDownload(context, packageName, versionCode);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT > 23) {
                            Uri contentUri = FileProvider
                                    .getUriForFile(
                                            context,
                                            AppPaths.fileProviderAuthority,
                                            file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(contentUri,
                                    "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // Reached on any failure while building or starting the intent, for
                        // example when the file path is not covered by the FileProvider.
                        String error_message = "解析异常，请重新下载！！";
                        Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                LoggerUtil.LocalLoge("AppInstall",
                        "--Download failed");
            }
        }
    }

    /**
     * Created at field initialization with the no-argument Handler constructor, so it runs on the
     * Looper of the thread that constructs the task; the worker thread's results reach the toasts
     * through it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理信息
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: // unzip succeeded
                    Toast.makeText(context, "亲，好声音资源包解压好咯!", Toast.LENGTH_LONG).show();
                    break;
                case 2: // unzip failed, arg1 holds the result code
                    Toast.makeText(context, "解压遇到未知异常,错误码:" + msg.arg1, Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

}
