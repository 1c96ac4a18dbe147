/*
 * Builds AlertDialogs with an optional title, a message that falls back to R.string.app_message,
 * buttons only where a listener is given, and one flag for both back-key and outside-touch
 * cancelling. The dialog is returned unshown, so the caller must call show().
 */
package com.cydavia.ease.appcatalog.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import belletec.frame.util.StringUtils;

import com.talsaria.xgx.browser.R;

public class AlertDialogs {

    /**
     * Only the dialog from the latest call is held; each factory call overwrites it, and as a
     * static it keeps that dialog and its Context reachable until the next call.
     */
    private static AlertDialog dialog;

    /**
     * 创建 带有二个按钮的dialog
     *
     * @param context                   上下文
     * @param title                     标题
     * @param message                   提示内容
     * @param positiveButtonListener    确定按钮事件
     * @param positiveButtonText        确定按钮文本
     * @param negativeButtonLinstener   取消按钮事件
     * @param negativeButtonText        取消按钮文本
     */
    public static AlertDialog createDialogWithTwoButtons(Context context, String title,
                                                         String message,
                                                         DialogInterface.OnClickListener positiveButtonListener,
                                                         String positiveButtonText,
                                                         DialogInterface.OnClickListener negativeButtonLinstener,
                                                         String negativeButtonText, boolean cancelable) {
        // create() only builds the dialog; nothing here shows it.
        dialog = new AlertDialog.Builder(context).create();
        // The title is set only when StringUtils.isEmpty says it is not empty; the message below
        // falls back to R.string.app_message only for null, so an empty string gives an empty
        // message.
        if (!StringUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // 设置消息
        dialog.setMessage(message == null ? context.getString(R.string.app_message) : message);

        // Without a listener no positive button is added even if positiveButtonText is given; the
        // negative button follows the same rule.
        if (positiveButtonListener != null) {
            // 点击确认事件
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
        }

        if (negativeButtonLinstener != null) {
            // 点击取消事件
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,negativeButtonText,negativeButtonLinstener);
        }


        // cancelable false blocks both the back key and outside taps; true allows both.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    /**
     * 创建Dialog
     * @param context  上下文
     * @param title    标题
     * @param message  消息
     * @param onClickListener 按钮点击事件
     * @param text  按钮文本
     * @param cancelable 是否可以取消  true：可以取消 false：不能取消
     */
    public static AlertDialog createDialog(Context context,String title,String message,DialogInterface.OnClickListener onClickListener,String text, boolean cancelable){
        dialog = new AlertDialog.Builder(context).create();
        // Uses the same title and message rules as createDialogWithTwoButtons.
        if (!StringUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // 设置消息
        dialog.setMessage(message == null ? context.getString(R.string.app_message) : message);

        // The single button uses the positive slot and appears only when a listener is given; with
        // a null listener the dialog has no buttons.
        if(onClickListener!=null){
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, text, onClickListener);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;

    }
}
