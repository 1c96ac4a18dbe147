/*
 * Shows an AlertDialog whose text counts down once per second from initSeconds and closes itself
 * when the count reaches zero or the activity is finishing. A java.util.Timer thread decrements
 * countDownSeconds and posts to updateDisplayHandler, so the TextView is changed only on the
 * handler's thread. The static create methods keep one shared instance until closeDialog clears
 * it, and showDialog builds the TextView that every later display update writes to.
 */
package com.talsaria.xgx.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Module: CountDownDialog.java Comments: 倒计时对话框 Comment3: 单例模式
 */
public class CountDownDialog {

    /**
     * Shared instance returned by create and getCurrentInstance; closeDialog sets it to null so
     * the next create builds a new one from new arguments.
     */
    private static CountDownDialog dialog;

    private Activity context;
    private Timer timer;
    private AlertDialog countDialog;
    private String title, message = "";
    private int countDownSeconds = 0;
    /**
     * Default of 30 seconds, used by showDialog unless a constructor or setInitSeconds changes it.
     */
    private int initSeconds = 30;
    private TextView countDownTextView;
    private String updateMessage;



    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object,
     * normally the UI thread, which is where updateDisplay then runs.
     */
    private Handler updateDisplayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            updateDisplay();
        }
    };

    public CountDownDialog(Activity baseContext) {
        this(baseContext, "倒计时对话框", "倒计时：");
    }

    public CountDownDialog(Activity baseContext, int initSeconds, String title,
                            String message) {
        this(baseContext, title, message);
        this.initSeconds = initSeconds;
    }

    public CountDownDialog(Activity baseContext, String title, String message) {
        this.context = baseContext;
        this.title = title;
        this.message = message;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Arguments are used only when no instance exists; otherwise the existing one comes back
     * unchanged, e.g. create(a, 10, ...) after create(a, 60, ...) still counts from 60.
     */
    public static CountDownDialog create(Activity baseContext, int initSeconds, String title,
                                         String message) {
        if (dialog == null) {
            dialog = new CountDownDialog(baseContext, initSeconds, title, message);
        }
        return dialog;
    }

    public static CountDownDialog create(Activity baseContext, String title, String message) {
        if (dialog == null) {
            dialog = new CountDownDialog(baseContext, title, message);
        }
        return dialog;
    }

    public static CountDownDialog getCurrentInstance() {
        return dialog;
    }

    private void startTimer() {
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            public void run() {
                updateTimerValues();
            }
        };

        // First tick after one second, then one per second: starting from 3 the text reads 3, 2,
        // 1, 0 and the dialog closes at 0.
        timer.schedule(timerTask, 1000, 1000);
    }

    public void closeDialog() {


        cancelTimer();
        // Dismissal is skipped while the activity is finishing, but the timer is cancelled and the
        // shared instance cleared in every case.
        if (countDialog != null && countDialog.isShowing() && !context.isFinishing()) {
            countDialog.dismiss();
        }
        dialog = null;
    }

    public void setInitSeconds(int initSeconds) {


        this.initSeconds = initSeconds;
    }

    public void showDialog() {


        countDownSeconds = initSeconds;
        countDownTextView = new TextView(context);
        countDownTextView.setTextSize(20);
        // The positive button has a null listener and is hidden right after show, so the dialog
        // shows no button; getButton only returns it once show has run.
        countDialog = new AlertDialog.Builder(context).setTitle(title).setView(countDownTextView).setPositiveButton("确定", null).show();
        countDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
        updateDisplay();
        startTimer();
    }

    protected void updateDisplay() {


        updateMessage = message + countDownSeconds + "秒";
        countDownTextView.setText(updateMessage);
        // Closing here, on the handler thread, cancels the timer as soon as zero has been written
        // to the text.
        if (countDownSeconds == 0 || context.isFinishing()) {
            closeDialog();
        }
    }

    protected void updateTimerValues() {


        // Runs on the Timer thread and only changes the counter; the guard keeps it from going
        // below zero if a tick arrives after reaching it.
        if (countDownSeconds > 0) {
            countDownSeconds--;
        }
        updateDisplayHandler.sendEmptyMessage(0);
    }
}
