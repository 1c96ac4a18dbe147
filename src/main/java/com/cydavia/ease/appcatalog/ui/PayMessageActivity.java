/*
 * Shows a searchable list of bank payment entries fetched for this device. onCreate wires the
 * views and calls loadHandles, which shows a progress dialog and runs HandleListTask with the
 * device id. loadCallback stores the result in handleList and copies it into displayList, which is
 * the list HandleAdapter renders. handleList keeps the full set and displayList holds what is
 * visible, so search rebuilds displayList from handleList on each query. Tapping a row opens
 * PayMessageDetailActivity with the tapped HandleObj under the "obj" extra.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import unnamed.HandleListTask;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.sdk.appcatalog.model.HandleObj;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback;
import unnamed.StatisticsTask;

/**
 * 缴费信息界面
 */
public class PayMessageActivity extends ActivityBase implements View.OnClickListener {
    /**
     * The title bar and the search bar swap visibility: the search button hides the title and
     * shows the search bar, and an empty search swaps them back.
     */
    private View titleLayout;
    private View searchLayout;
    private EditText searchInput;
    private TextView titleTime;
    private ListView listView;

    private HandleAdapter adapter;
    /**
     * Backing list of HandleAdapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same instance.
     */
    private List<HandleObj> displayList = new ArrayList<HandleObj>();
    /**
     * Full result of the last load; search filters from this list and does not change it.
     */
    private List<HandleObj> handleList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_message_layout);
        titleLayout = findViewById(R.id.titleLayout);
        searchLayout = findViewById(R.id.searchLayout);
        titleTime = (TextView) findViewById(R.id.titleTime);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        searchInput = (EditText) findViewById(talsaria.com.hcicloud.R.id.text);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new HandleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(PayMessageActivity.this, PayMessageDetailActivity.class);
                // arg2 is the row position in displayList, so the filtered list decides which
                // entry is passed; the detail screen reads it back as a Serializable under "obj".
                intent.putExtra("obj", adapter.getHandle(arg2));
                startActivity(intent);
            }
        });

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key runs the search; returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 处理事件
                    search();
                    return true;
                }
                return false;
            }

        });
        loadHandles();

        // Reports a statistics event with two fixed codes, independent of the list load.
        new StatisticsTask("02", "06").execute();
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls loadHandles.
     */
    private ResultCallback<List<HandleObj>> loadCallback = new ActivityCallback<List<HandleObj>>(
            this, this) {
        @Override
        public void onSuccess(List<HandleObj> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A null response becomes an empty list so search can iterate handleList without a
            // null check.
            if (response == null) {
                handleList = new ArrayList<HandleObj>();
            } else {
                handleList = response;
            }
            displayList.clear();
            displayList.addAll(handleList);

            adapter.notifyDataSetChanged();
            // The update time comes from the first entry only; an empty result leaves the header
            // text unchanged.
            if (handleList != null && !handleList.isEmpty()) {
                titleTime.setText("更新时间：" + handleList.get(0).getUpdate());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure only the dialog closes; handleList keeps the empty list set by
            // loadHandles, so a search then shows nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    private void loadHandles() {
        // The dialog is created once and reused on later loads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在获取");
        }
        // Reset before the request so a search made while loading, or after a failed load, filters
        // an empty list.
        handleList = new ArrayList<HandleObj>();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The device id is the only parameter sent; the result arrives in loadCallback.
        new HandleListTask(getApplicationContext(), this, loadCallback, AppConfig.taskConfig)
                .execute(DeviceInfo2.getDeviceId(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // The first press only reveals the search bar; a press while it is showing runs
                // the search.
                if (titleLayout.getVisibility() == View.VISIBLE) {
                    titleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    search();
                }
                break;
        }
    }

    private void search() {
        displayList.clear();
        String text = searchInput.getText().toString().trim();
        // Empty or whitespace-only input restores the full list and returns from the search bar to
        // the title bar.
        if (TextUtils.isEmpty(text)) {
            displayList.addAll(handleList);
            titleLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            for (HandleObj obj : handleList) {
                // Case-sensitive substring match on the bank name, e.g. "建设" keeps "中国建设银行" and
                // drops "中国银行".
                if (obj.getBankname().contains(text)) {
                    displayList.add(obj);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, even while the search bar is open.
        finish();
    }

    /**
     * Renders displayList; each row shows the bank name, the one-time limit and the day limit of
     * its HandleObj.
     */
    private class HandleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int i) {
            return getHandle(i);
        }

        public HandleObj getHandle(int i) {
            return displayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so the same entry gets a different id after filtering.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused and only their three texts are rewritten.
            if (view == null) {
                view = LayoutInflater.from(PayMessageActivity.this).inflate(R.layout.pay_message_item, viewGroup, false);
            }
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            TextView text2 = (TextView) view.findViewById(talsaria.com.hcicloud.R.id.text2);
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            HandleObj handle = getHandle(i);
            text1.setText(handle.getBankname());
            text2.setText(handle.getOnetimelimit());
            text3.setText(handle.getDaylimit());
            return view;
        }
    }
}
