/*
 * Wraps an AsyncTask run in a modal progress dialog. onPreExecute builds the dialog on first use
 * and shows it, and onPostExecute hides it. Pressing back while it shows cancels the task with
 * interruption and closes the dialog. Subclasses that override either hook must call super to keep
 * this behavior.
 */
package com.talsaria.xgx.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Button;

import com.talsaria.core.Constants;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final String TAG = "ProgressAsyncTask";
    private String mTitle;
    private String mMessage;

    protected ProgressDialog mDialog;
    /**
     * Defaults to true. Only the third constructor can change it; the other two leave it on.
     */
    private boolean disableCancel = true;
    private Context ctx;

    public ProgressAsyncTask(Context activity, String title) {
        this.mTitle = title;
        this.ctx = activity;
        this.mMessage = Constants.LOADING;
    }

    public ProgressAsyncTask(Context activity, String title, String message) {
        this.mTitle = title;
        this.mMessage = message;
        this.ctx = activity;
    }

    public ProgressAsyncTask(Context activity, String title,boolean disableCancel) {
        this.mTitle = title;
        this.ctx = activity;
        this.mMessage = Constants.LOADING;
        this.disableCancel = disableCancel;
    }

    @Override
    protected void onPostExecute(Result result) {
        // AsyncTask calls onCancelled instead of this method after a cancel, so this dismissal
        // runs only for tasks that finish. In the cancel case, the back-key handler closes the
        // dialog itself.
        if (this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        if (this.mDialog == null) {
            this.mDialog = DialogHelper.getProgress(ctx, this.mTitle);
            this.mDialog.setMessage(this.mMessage);
            // Not cancelable by default back handling, so the key listener below is the back-key
            // path, and it cancels the task as well as closing the dialog.
            this.mDialog.setCancelable(false);

            this.mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancel(true);
                        mDialog.dismiss();
                    }
                    // Returns false so the key event still reaches the dialog's normal handling.
                    return false;
                }
            });
            this.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
        if (!this.mDialog.isShowing()) {
            this.mDialog.show();
            if (this.disableCancel) {
                // When disableCancel is set, the button returned for -4 is disabled if the dialog
                // has one. getButton is called only after show.
                Button cancel = this.mDialog.getButton(-4);
                if (cancel != null) {
                    cancel.setEnabled(false);
                }
            }
        }
    }
    /**
     * A public wrapper, because publishProgress is protected. Nothing here overrides
     * onProgressUpdate, so showing the value is up to the subclass.
     */
    public void updateProgressMsg(Progress msg){
        this.publishProgress(msg);
    }
}
