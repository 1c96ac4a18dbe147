package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;

import belletec.frame.util.StringUtils;

import com.talsaria.xgx.browser.R;

import unnamed.ResultCallback;

public abstract class ActivityCallback<Result> implements ResultCallback<Result> {
  private Activity activity;

  public ActivityCallback(Activity activity) {
    this.activity = activity;
  }

  public ActivityCallback(Activity activity, Activity owner) {
    this(activity);
  }

  @Override
  public void onError(Throwable t) {
    Activity mainActivity = activity.getParent();
    if (mainActivity == null) {
      mainActivity = activity;
    }
    String message = t.getCause() != null ? t.getCause().getLocalizedMessage() : t.getLocalizedMessage();

    if (StringUtils.isEmpty(message)) {
      message = mainActivity.getResources().getString(R.string.msg_session_expired);
    }
    mainActivity.finish();

  }
}
