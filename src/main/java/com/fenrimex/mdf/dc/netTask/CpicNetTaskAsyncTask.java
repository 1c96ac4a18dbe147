/*
 * Runs one of three uploads off the UI thread, chosen by a task code: 100 sends a user action
 * record, 101 sends debug logs and 102 sends crash logs, each through CpicNetHandler. onPreExecute
 * shows a horizontal progress bar for 101 and 102, or a loading indicator for other codes.
 * doInBackground fills the shared fields list and return_code, and onPostExecute forwards them to
 * the caller's Handler as a Message whose what is the task code, arg1 the return code and obj the
 * result list. A non-empty CollectionInfo array switches 101 and 102 to batch mode, sending each
 * entry in turn. In real-time crash mode the task shows a success and failure count, then ends the
 * process.
 */
package com.fenrimex.mdf.dc.netTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.fenrimex.mdf.dc.crash.CrashLogHandler;
import com.fenrimex.mdf.dc.dialog.DialogHelper;
import com.fenrimex.mdf.dc.model.CollectionInfo;
import com.fenrimex.mdf.dc.utils.DataCollectionHandler;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CpicNetTaskAsyncTask extends AsyncTask<ArrayList, Integer, Integer> {
    Context mContext;
    private Activity nActivity;
    private PopupWindow LogWindow;
    /**
     * Holds the last result list from CpicNetHandler; in batch mode each entry overwrites it, so
     * only the final entry's result reaches the caller.
     */
    private List list;
    private Handler mhandler;
    private int ntask_type;
    ProgressDialog progressDialog;
    /**
     * Copied from the one-element out array that CpicNetHandler fills, and later sent as arg1.
     */
    private int return_code;
    private boolean show_dialog = true;
    /**
     * When non-null and non-empty, selects batch mode and sets the progress bar maximum to its
     * length.
     */
    private CollectionInfo[] todoCollectionInfo;
    /**
     * In real-time crash mode the task itself ends the process, and the normal 102 reply to
     * mhandler is skipped.
     */
    private boolean realTimeSendCatch;
    /**
     * The what code for messages on privateHanlder that trigger the final alert and process exit.
     */
    private static final int closeSelfPid = 1;

    /**
     * No Activity is stored, so onPreExecute never shows a progress bar or loading indicator for
     * tasks built this way.
     */
    public CpicNetTaskAsyncTask(int ntask_type, Context context, Handler handler, boolean show_dialog) {
        mContext = context;
        mhandler = handler;
        this.ntask_type = ntask_type;
        this.show_dialog = show_dialog;
    }

    public CpicNetTaskAsyncTask(int ntask_type, Context context, Activity nActivity, Handler handler, boolean show_dialog) {
        mContext = context;
        this.nActivity = nActivity;
        mhandler = handler;
        this.ntask_type = ntask_type;
        this.show_dialog = show_dialog;
    }

    /**
     * The PopupWindow is dismissed after a batch of 101 or 102 finishes.
     */
    public CpicNetTaskAsyncTask(int ntask_type, Context context, Activity nActivity, Handler handler, boolean show_dialog, CollectionInfo[] todoCollectionInfo, PopupWindow LogWindow) {
        mContext = context;
        this.nActivity = nActivity;
        mhandler = handler;
        this.ntask_type = ntask_type;
        this.show_dialog = show_dialog;
        this.todoCollectionInfo = todoCollectionInfo;
        this.LogWindow = LogWindow;
    }

    public CpicNetTaskAsyncTask(int ntask_type, Context context, Activity nActivity, Handler handler, boolean show_dialog, CollectionInfo[] todoCollectionInfo, boolean realTimeSendCatch) {
        mContext = context;
        this.nActivity = nActivity;
        mhandler = handler;
        this.ntask_type = ntask_type;
        this.show_dialog = show_dialog;
        this.todoCollectionInfo = todoCollectionInfo;
        this.realTimeSendCatch = realTimeSendCatch;
    }

    /**
     * Leaves ntask_type at 0 and mhandler null, so doInBackground returns 255 and onPostExecute
     * takes the default branch, which checks the handler for null.
     */
    public CpicNetTaskAsyncTask() {
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * task; messages sent from doInBackground are handled there.
     */
    private Handler privateHanlder = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }

            switch (message.what) {
                case closeSelfPid:
                    // A null text falls back to a generic completion message.
                    String obj = (String) message.obj;
                    if (obj != null) {
                        showAlertThenKillSelf(mContext, "提示", obj);
                    } else {
                        showAlertThenKillSelf(mContext, "提示", "处理完成");
                    }
                    break;
            }
        }
    };

    /**
     * The alert cannot be cancelled by the user; after 2000 ms the posted runnable closes it and
     * the progress bar and ends the process, but only if the alert is still showing at that
     * moment.
     */
    final void showAlertThenKillSelf(Context context, String p_title, String p_message) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(p_title).setMessage(p_message).setCancelable(false).create();

        // after two seconds close the alert and the progress dialog, then end the process
        privateHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    CrashLogHandler.killSelf();
                }
            }
        }, 2000);

        // Shown after the runnable is posted; this is fine because the runnable waits 2000 ms and
        // then checks isShowing.
        dialog.show();
    }

    @Override
    protected Integer doInBackground(ArrayList... arrayLists) {
        // Only the first argument list is read, so execute must get at least one list even in
        // batch mode. Values are positional strings: code 100 needs eleven items, indices 0 to 10,
        // and the single-record 101 and 102 paths need ten.
        ArrayList nArrayList = arrayLists[0];
        int[] return_c;
        if (ntask_type == 100) {
            return_c = new int[1];
            // return_c is an out parameter; its single slot carries the return code back from
            // CpicNetHandler.
            list = CpicNetHandler.cpicSendUserAction(nArrayList.get(0).toString(), nArrayList.get(1).toString(), nArrayList.get(2).toString(), nArrayList.get(3).toString(), nArrayList.get(4).toString(), nArrayList.get(5).toString(), nArrayList.get(6).toString(), nArrayList.get(7).toString(), nArrayList.get(8).toString(), nArrayList.get(9).toString(), nArrayList.get(10).toString(), return_c);
            return_code = return_c[0];
            // The returned code is the value onPostExecute switches on.
            return 100;
        } else if (ntask_type == 101) {
            return_c = new int[1];
            if (todoCollectionInfo != null && todoCollectionInfo.length > 0) {
                for (int i = 0; i < todoCollectionInfo.length; i++) {
                    // The trailing true marks the batch call; the single-record path passes false.
                    list = CpicNetHandler.cpicSendDebugLog(todoCollectionInfo[i].getLogType(), //记录类型
                            todoCollectionInfo[i].getAppId(), //应用ID
                            todoCollectionInfo[i].getModule(), //模块ID
                            todoCollectionInfo[i].getSubModule(), //子模块ID
                            todoCollectionInfo[i].getRequestTime(), //产生时间
                            todoCollectionInfo[i].getDeviceNo(), //设备号
                            todoCollectionInfo[i].getDeviceType(), //设备型号
                            todoCollectionInfo[i].getPlatform(), //产品平台
                            todoCollectionInfo[i].getUserId(), //登录名称
                            todoCollectionInfo[i].getFilePath(), //文件路径
                            return_c, progressDialog, true);
                    return_code = return_c[0];
                    if (list != null && list.size() > 0) {
                        Map anyType = (Map) list.get(0);
                        String result = DataCollectionUtils.getMapString(anyType, "result");
                        // The bar advances only on a "200" result, so with three entries where the
                        // last fails it stops at 2 of 3.
                        if (result.equals("200")) {
                            if (progressDialog != null) {
                                progressDialog.setProgress(i + 1);
                            }
                        }
                    }
                }
            } else {
                list = CpicNetHandler.cpicSendDebugLog(nArrayList.get(0).toString(), //记录类型
                        nArrayList.get(1).toString(), //应用ID
                        nArrayList.get(2).toString(), //模块ID
                        nArrayList.get(3).toString(), //子模块ID
                        nArrayList.get(4).toString(), //产生时间
                        nArrayList.get(5).toString(), //设备号
                        nArrayList.get(6).toString(), //设备型号
                        nArrayList.get(7).toString(), //产品平台
                        nArrayList.get(8).toString(), //登录名称
                        nArrayList.get(9).toString(), //文件路径
                        return_c, progressDialog, false);
                return_code = return_c[0];
            }
            return 101;
        } else if (ntask_type == 102) {
            return_c = new int[1];
            if (todoCollectionInfo != null && todoCollectionInfo.length > 0) {
                // Counted across the batch for the real-time summary text.
                int successNum = 0, failNum = 0;
                for (int i = 0; i < todoCollectionInfo.length; i++) {
                    list = CpicNetHandler.cpicSendCatchLog(todoCollectionInfo[i].getLogType(), //记录类型
                            todoCollectionInfo[i].getAppId(), //应用ID
                            todoCollectionInfo[i].getModule(), //模块ID
                            todoCollectionInfo[i].getSubModule(), //子模块ID
                            todoCollectionInfo[i].getRequestTime(), //产生时间
                            todoCollectionInfo[i].getDeviceNo(), //设备号
                            todoCollectionInfo[i].getDeviceType(), //设备型号
                            todoCollectionInfo[i].getPlatform(), //产品平台
                            todoCollectionInfo[i].getUserId(), //登录名称
                            todoCollectionInfo[i].getFilePath(), //文件路径
                            return_c, progressDialog, true);
                    return_code = return_c[0];
                    if (list != null && list.size() > 0) {
                        Map anyType = (Map) list.get(0);
                        String result = DataCollectionUtils.getMapString(anyType, "result");
                        if (result.equals("200")) {
                            if (progressDialog != null) {
                                progressDialog.setProgress(i + 1);
                            }
                            successNum++;
                        } else {
                            failNum++;
                        }
                    } else {
                        // A null or empty result list counts as a failure.
                        failNum++;
                    }
                }
                // The summary reads, for example, three successes and one failure as
                // "发送成功3个文件,发送失败1个文件", and privateHanlder then shows it before ending the process.
                // The single-record path below posts no such message.
                if (realTimeSendCatch) {
                    String wrongInfo = "发送成功" + successNum + "个文件,发送失败" + failNum + "个文件";
                    Message msg = privateHanlder.obtainMessage();
                    msg.what = closeSelfPid;
                    msg.obj = wrongInfo;
                    msg.sendToTarget();
                }
            } else {
                list = CpicNetHandler.cpicSendCatchLog(nArrayList.get(0).toString(), //记录类型
                        nArrayList.get(1).toString(), //应用ID
                        nArrayList.get(2).toString(), //模块ID
                        nArrayList.get(3).toString(), //子模块ID
                        nArrayList.get(4).toString(), //产生时间
                        nArrayList.get(5).toString(), //设备号
                        nArrayList.get(6).toString(), //设备型号
                        nArrayList.get(7).toString(), //产品平台
                        nArrayList.get(8).toString(), //登录名称
                        nArrayList.get(9).toString(), //文件路径
                        return_c, progressDialog, false);
                return_code = return_c[0];
            }
            return 102;
        }
        // Any other task code ends here, and onPostExecute handles it in its default branch.
        return 255;
    }

    /**
     * Only the progress bar is closed; the loading indicator and the caller's handler are left as
     * they are.
     */
    @Override
    protected void onCancelled() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs on the UI thread after doInBackground and reads the list and return_code that it
     * stored.
     */
    @Override
    protected void onPostExecute(Integer integer) {
        switch (integer.intValue()) {
            case 101:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (show_dialog) {
                    DialogHelper.dismissLoading();
                }

                // Unlike the default branch, this code does not check the handler for null, so a
                // 101 task needs a non-null handler.
                Message msg = mhandler.obtainMessage();
                msg.what = integer.intValue();
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();

                // After a batch, the log window is closed and the debug log popup is opened again.
                if (todoCollectionInfo != null && todoCollectionInfo.length > 0) {
                    if (LogWindow != null) {
                        LogWindow.dismiss();
                        LogWindow = null;
                    }
                    DataCollectionHandler.popWindowForDebugLog();
                }
                break;

            case 102:
                // In real-time mode nothing is done here; the closing alert posted from
                // doInBackground handles cleanup and process exit.
                if (!realTimeSendCatch) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    if (show_dialog) {
                        DialogHelper.dismissLoading();
                    }

                    Message msg1 = mhandler.obtainMessage();
                    msg1.what = integer.intValue();
                    msg1.obj = list;
                    msg1.arg1 = return_code;
                    msg1.sendToTarget();

                    if (todoCollectionInfo != null && todoCollectionInfo.length > 0) {
                        if (LogWindow != null) {
                            LogWindow.dismiss();
                            LogWindow = null;
                        }
                        // The crash-log version of the popup reopened in case 101.
                        DataCollectionHandler.popWindowForCrashLog();
                    }
                }
                break;

            // Covers code 100 and the 255 returned for an unknown task type.
            default:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (show_dialog) {
                    DialogHelper.dismissLoading();
                }

                if (mhandler != null) {
                    Message msg2 = mhandler.obtainMessage();
                    msg2.what = integer.intValue();
                    msg2.obj = list;
                    msg2.arg1 = return_code;
                    msg2.sendToTarget();
                }

                // For code 100 or an unknown type, real-time mode ends the process at once, with
                // no alert.
                if (realTimeSendCatch) {
                    CrashLogHandler.killSelf();
                }
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        // Dialogs appear only when an Activity was given, it is not finishing, and show_dialog is
        // true; otherwise the dismiss calls later find nothing to close.
        if (nActivity != null && !nActivity.isFinishing() && show_dialog) {
            if (ntask_type == 101 || ntask_type == 102) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("正在传输文件");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The maximum matches the number of entries, so setProgress(i + 1) reaches it when
                // every entry succeeds; a single record uses a maximum of 1.
                if (todoCollectionInfo != null && todoCollectionInfo.length > 0) {
                    progressDialog.setMax(todoCollectionInfo.length);
                } else {
                    progressDialog.setMax(1);
                }

            } else {
                // Types other than 101 and 102 use the shared loading indicator, which
                // onPostExecute closes when show_dialog is set.
                DialogHelper.showLoading(mContext, "");
            }
        }
    }
}
