/*
 * Builds progress dialogs and shows them at once, so callers keep the returned dialog only to
 * dismiss it later. The Activity variants block both back-press and outside-touch cancelling. The
 * Context variant keeps the dialog's default cancel behaviour.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydavia.ease.appcatalog.utils.ActivityUtils;

public final class ProgressDialogUtils {
  public static ProgressDialog createProgressDialog(Context context, String title, String message,
      boolean indeterminate) {
    // Show Progress
    ProgressDialog m_Progress = new ProgressDialog(context);
    if (title != null) {
      m_Progress.setTitle(title);
    }
    m_Progress.setMessage(message);
    m_Progress.setIndeterminate(indeterminate);
    m_Progress.show();
    return m_Progress;

  }

  /**
   * isCancelable only adds a cancel button; the dialog itself can never be cancelled by back-press
   * or an outside touch.
   */
  public static ProgressDialog createCancelableProgressDialog(final Activity activity, String title, String message,
      boolean indeterminate, boolean isCancelable) {

    // Show Progress
    ProgressDialog m_Progress = new ProgressDialog(activity);
    if (title != null) {
      m_Progress.setTitle(title);
    }
    m_Progress.setMessage(message);
    if (isCancelable) {
      m_Progress.setButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Pressing the button ends the whole screen, not just the dialog. handleCancel runs
          // before finish, while the activity is still alive.
          dialog.cancel();
          ActivityUtils.handleCancel(activity);
          activity.finish();
        }
      });
    }
    m_Progress.setIndeterminate(indeterminate);
    m_Progress.setCancelable(false);
    m_Progress.setCanceledOnTouchOutside(false);
    m_Progress.show();
    return m_Progress;

  }

  public static ProgressDialog createProgressDialog(Activity activity, String title, String message,
      boolean indeterminate) {
    // Show Progress
    ProgressDialog m_Progress = new ProgressDialog(activity);
    if (title != null) {
      m_Progress.setTitle(title);
    }
    m_Progress.setMessage(message);
    m_Progress.setIndeterminate(indeterminate);
    m_Progress.setCancelable(false);
    m_Progress.setCanceledOnTouchOutside(false);
    m_Progress.show();
    return m_Progress;
  }
}
