/*
 * Loads push messages on AsyncTasks from two sources and reports to a PushMessageCallback. One
 * source is an MppMessageTask over a date range, and the other is a PushMessageListTask for the
 * logged-in user. Starting a load cancels that source's unfinished earlier task. Non-null results
 * are stored through PushMessageRepository before the callback sees them. The callback gets
 * onLoadStart before the task runs, then onLoadFinish followed by onLoadSuccess, which gets an
 * empty list on a null result or an error. A cancelled task sends only onLoadFinish.
 */
package com.cydavia.ease.appcatalog.push.message;

import android.app.Activity;
import android.os.AsyncTask;

import belletec.frame.util.DateUtil;

import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalData;
import unnamed.MppMessageTask;
import unnamed.PushMessageListTask;

@NBSInstrumented
public class PushMessageLoader {
    private Activity activity;
    /**
     * Most recent task from each source, kept so that the next call can cancel it if it has not
     * finished.
     */
    private PushMessageListTask messageTask = null;
    private MppMessageTask mppTask = null;

    public PushMessageLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadMppMessages(final PushMessageCallback callback, int pageSize) {
        // An unfinished earlier task is cancelled so that only the newest request keeps running,
        // and that task's onCancelled override then reports onLoadFinish to the callback it was
        // started with.
        if (mppTask != null
            && mppTask.getStatus() != AsyncTask.Status.FINISHED) {
            mppTask.cancel(true);
        }

        com.cydavia.ease.appcatalog.cpic.ActivityCallback<List<PushMessageBean>> loadMppCallback
            = new com.cydavia.ease.appcatalog.cpic.ActivityCallback<List<PushMessageBean>>(activity) {
            @Override
            public void onSuccess(List<PushMessageBean> result) {
                // Every step allows a null callback, and results are still saved without one.
                if (callback != null) {
                    callback.onLoadFinish();
                }
                // Results are saved before the callback sees them. A null result is not saved, and
                // the callback gets a new empty list instead, so it never receives null.
                if (result != null) {
                    saveMessages(result);

                    if (callback != null) {
                        callback.onLoadSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onLoadSuccess(new ArrayList<PushMessageBean>());
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // The error itself is dropped, so the callback sees the same finish and empty list
                // as for a null result.
                if (callback != null) {
                    callback.onLoadFinish();
                }
                if (callback != null) {
                    callback.onLoadSuccess(new ArrayList<PushMessageBean>());
                }
            }
        };
        // The page number is fixed at 1 and the date range comes from DateUtil, so only pageSize
        // varies between calls.
        mppTask = new MppMessageTask(1, DateUtil.getMppStartDay(), DateUtil.getMppEndDay(), pageSize, loadMppCallback, activity) {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (callback != null) {
                    callback.onLoadFinish();
                }
            }
        };
        NBSAsyncTaskInstrumentation.execute(mppTask, new String[0]);
    }

    /**
     * Same callback sequence as loadMppMessages, but this load pages by pageNo for the user stored
     * under loginName.
     */
    public void loadMessages(final PushMessageCallback callback, int pageNo, int pageSize) {
        if (messageTask != null
            && messageTask.getStatus() != AsyncTask.Status.FINISHED) {
            messageTask.cancel(true);
        }

        com.cydavia.ease.appcatalog.cpic.ActivityCallback<List<PushMessageBean>> loadMessageCallback
            = new com.cydavia.ease.appcatalog.cpic.ActivityCallback<List<PushMessageBean>>(activity) {
            @Override
            public void onSuccess(List<PushMessageBean> result) {
                if (callback != null) {
                    callback.onLoadFinish();
                }
                if (result != null) {
                    saveMessages(result);
                    if (callback != null) {
                        callback.onLoadSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onLoadSuccess(new ArrayList<PushMessageBean>());
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onLoadFinish();
                }
                if (callback != null) {
                    callback.onLoadSuccess(new ArrayList<PushMessageBean>());
                }
            }
        };
        // Read on the calling thread before the task starts, then passed with pageNo and pageSize
        // as the three string task parameters. For pageNo 2 and pageSize 20 the array is
        // loginName, "2", "20".
        String loginName = LocalData.getLoginString(activity.getApplicationContext(), "loginName");
        // the task has a field of its own named callback
        final PushMessageCallback listener = callback;
        messageTask = new PushMessageListTask(activity, activity, loadMessageCallback, AppConfig.taskConfig) {
            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }
        };
        NBSAsyncTaskInstrumentation.execute(messageTask, new String[]{loginName, String.valueOf(pageNo), String.valueOf(pageSize)});
    }

    /**
     * Results from either source go through the same repository save, which skips messages already
     * stored for the current user.
     */
    private void saveMessages(List<PushMessageBean> messages) {
        PushMessageRepository.saveAll(messages);
    }
}
