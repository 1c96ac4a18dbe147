/*
 * Base activity for a list screen whose rows come from a background load. A subclass calls
 * setContentView with a layout holding android.R.id.list and optionally android.R.id.progress,
 * then calls load. LoadTask runs onPreLoad on the UI thread, loadData on a worker thread and
 * onComplate back on the UI thread, which stores the rows in mObjects and attaches mAdapter.
 * mAdapter forwards count, item, id and view requests to this activity's methods, which read
 * mObjects. isLoadOver keeps a second load from starting while one is running, and a non-empty
 * error message is shown as a toast instead of replacing the rows.
 */
package com.talsaria.core.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talsaria.core.Constants;
import com.talsaria.core.exception.Logger;
import com.talsaria.core.util.IsUtil;

import java.util.ArrayList;

/**
 * 列表抽象Activity
 */
public abstract class ListActivity<T> extends BaseActivity {

    //------------------------------控件对象-------------------------------------
    protected LayoutInflater mInflater;
    /**
     * Found by android.R.id.list and later cast to AdapterView in onComplate, so the layout must
     * provide a list with that id.
     */
    protected AbsListView mListView;
    /**
     * Null when the layout has no android.R.id.progress; LoadTask then falls back to
     * mProgressDialog, if one was enabled.
     */
    protected View mProgressView;
    //进度框
    protected ProgressDialog mProgressDialog;

    //------------------------------私有成员-------------------------------------
    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    //适配器：把 ListAdapter 的调用交给本 Activity（Activity 自身实现 ListAdapter 在 SDK>=29 上与 getAutofillOptions 冲突）
    protected final BaseAdapter mAdapter = new BaseAdapter() {
        // Only these four adapter calls are forwarded; every other adapter question is answered by
        // BaseAdapter's own defaults.
        @Override
        public int getCount() {
            return ListActivity.this.getCount();
        }

        @Override
        public T getItem(int position) {
            return ListActivity.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return ListActivity.this.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return ListActivity.this.getView(position, convertView, parent);
        }
    };
    //集合对象
    protected ArrayList<T> mObjects = new ArrayList<T>();
    //错误信息
    protected String mErrorMsg;
    //加载总次数
    protected int mLoadTotal = 0;

    /**
     * Tag used when logging load failures.
     */
    private static final String TAG = "ListActivity<T>";

    /**
     * 数据初始化
     */
    @Override
    public void setContentView(int layoutResID) {
        // super runs first so findViewById can see the inflated layout; the lookups happen only
        // here, so subclasses must set their layout through this overload.
        super.setContentView(layoutResID);
        //LayoutInflater
        this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //ListView
        this.mListView = (AbsListView) this.findViewById(android.R.id.list);
        //ProgressView
        this.mProgressView = this.findViewById(android.R.id.progress);
    }

    /**
     * 加载数据
     */
    protected void load() {
        // While a task is running isLoadOver is false, so a second call only shows the waiting
        // toast.
        if (!isLoadOver) {
            showToast(Constants.LOADING_AND_WAITING);
        } else {
            // A fresh task is created each time because an AsyncTask instance can be executed only
            // once.
            new LoadTask().execute();
        }
    }


    /**
     * 异步任务
     */
    private class LoadTask extends AsyncTask<Void, Void, ArrayList<T>> {
        @Override
        protected void onPreExecute() {
            // Cleared on the UI thread before the background work starts, so load rejects calls
            // from this point on.
            isLoadOver = false;
            if (!isFirstShowDialog) {
                // The list is hidden only when some progress indicator exists; if both exist, the
                // progress view is shown and the dialog is not.
                if (mProgressView != null || mProgressDialog != null) {
                    mListView.setVisibility(View.GONE);
                    if (mProgressView != null) {
                        mProgressView.setVisibility(View.VISIBLE);
                    }else if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                }
            }
            //预先加载
            onPreLoad();
        }

        @Override
        protected ArrayList<T> doInBackground(Void... args) {
            // Any exception is caught here so the task always reaches onPostExecute; the message
            // goes into mErrorMsg and null is returned as the result.
            try {
                //加载数据
                return loadData();
            } catch (Exception e) {
                //记录错误信息
                mErrorMsg = e.getMessage();
                //记录错误日志
                Logger.printStackTrace(TAG,e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<T> mTempValues) {
            // Runs before isLoadOver is reset, so a load() call made from an onComplate override
            // only shows the waiting toast.
            onComplate(mTempValues, mErrorMsg);
            if (!isFirstShowDialog) {
                if (mProgressView != null || mProgressDialog != null) {
                    mListView.setVisibility(View.VISIBLE);
                    if (mProgressView != null){
                        mProgressView.setVisibility(View.GONE);
                    }else if (mProgressDialog != null) {
                        // hide rather than dismiss keeps the same dialog so it can be shown again
                        // on the next load.
                        mProgressDialog.hide();
                    }
                }
            }
            isLoadOver = true;
            // Reset so an earlier error does not carry over into the next load's onComplate.
            mErrorMsg = "";
            // Counts every finished load, failed ones included.
            mLoadTotal++;
        }
    }

    /**
     * 加载数据完成
     *
     * @param temp
     * @param errorMsg
     */
    protected void onComplate(ArrayList<T> temp, String errorMsg) {
        // A non-empty error shows a toast and keeps the previous mObjects; otherwise the new list
        // replaces it and the adapter is set again so the view rebuilds from it.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        } else {
            mObjects = temp;
            //设置适配器
            ((AdapterView) mListView).setAdapter(mAdapter);
        }
    }

    /**
     * 显示等待对话框
     */
    protected void enableProgressDialog() {
        // Same as below with no title.
        enableProgressDialog(null);
    }

    /**
     * 显示等待对话框
     *
     * @param dialog_title
     */
    protected void enableProgressDialog(String dialog_title) {
        // Only the first call builds the dialog; later calls, even with another title, change
        // nothing. The dialog is used during loads only when there is no progress view.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            //设置进度条风格,风格为圆形，旋转的
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Window features must be requested before the dialog is first shown.
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //设置ProgressDialog 的进度条是否不明确
            mProgressDialog.setIndeterminate(true);
            //设置ProgressDialog 提示信息
            mProgressDialog.setMessage(Constants.LOADING);
            //设置窗口的标题
            if (!IsUtil.isNullOrEmpty(dialog_title)) {
                mProgressDialog.setTitle(dialog_title);
            }
        }
    }

    /**
     * 开始加载时
     */
    protected void onPreLoad() {
    }

    /**
     * 加载数据
     *
     * @return
     */
    protected abstract ArrayList<T> loadData();

    /**
     * 为true时加载期间不显示进度视图
     */
    protected boolean isFirstShowDialog = false;

    public void notifyDataSetChanged() {
        // Notifies observers registered on this activity and also the list view, which observes
        // mAdapter.
        mDataSetObservable.notifyChanged();
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated() {
        // Unlike notifyDataSetChanged, this reaches only observers registered on this activity,
        // not the list view.
        mDataSetObservable.notifyInvalidated();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }


    public int getCount() {
        return mObjects.size();
    }

    /**
     * position must lie between 0 and getCount() - 1, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * mAdapter does not forward this or the methods below, so the list view reads these values
     * from BaseAdapter, whose defaults match the values returned here.
     */
    public boolean hasStableIds() {
        return false;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }
}
