/*
 * Downloads a list of Vocation records and lets the user narrow it. A keyword search matches name
 * or code. A two-level popup picks a max category, then a medium category within it. onCreate
 * binds the views and listeners, builds loadCallback, and then starts the load. That callback
 * fills allItems, derives one representative per max category, and attaches the adapters. The
 * filters never replace the lists given to the adapters. They clear and refill filteredItems and
 * mediumCategories in place and then call notifyDataSetChanged. A failed or empty load opens a
 * dialog whose retry button starts the load again.
 */
package com.cydavia.ease.appcatalog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.cpic.LoadingDialogs;
import com.cydavia.ease.appcatalog.cpic.ServerUrls;
import com.cydavia.ease.appcatalog.utils.FileNames;
import com.cydavia.ease.appcatalog.utils.LogUtil;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultCallback;
import unnamed.Vocation;
import unnamed.VocationAdapter;
import unnamed.VocationCategoryAdapter;
import unnamed.VocationLoadTask;
import unnamed.VocationSubAdapter;

/**
 * 职业列表页面的逻辑实现
 */
public class VocationShow extends BaseActivity implements View.OnClickListener
{

    // 各种列表，适配器等

    private ArrayList<Vocation> allItems;
    /**
     * The list given to vocationAdapter. The search, category and reset methods rebuild it from
     * allItems in place.
     */
    private ArrayList<Vocation> filteredItems;

    /**
     * The first Vocation seen for each distinct max category, in the order they appear in
     * allItems.
     */
    private ArrayList<Vocation> maxCategories;
    /**
     * The first Vocation seen for each distinct medium category under the selected max category.
     * It is the list given to mediumAdapter.
     */
    private ArrayList<Vocation> mediumCategories;

    private VocationAdapter vocationAdapter;
    private VocationCategoryAdapter maxAdapter;
    private VocationSubAdapter mediumAdapter;

    private LinearLayout mediumLayout;
    
    ResultCallback<List<Vocation>> loadCallback;

    private MainItemClickListener mainItemListener;
    private MaxItemClickListener maxItemListener;
    private MediumItemClickListener mediumItemListener;

    private ListView mainList, maxList, mediumList;
    
    private RelativeLayout introduceLayout;
    private RelativeLayout chooseLayout;
    private EditText searchEdit;
    private RelativeLayout exitLayout;
    private ImageView searchButton;

    private PopupWindow popup;
    private ProgressDialog progressDialog = null;

    private final String logTag = VocationShow.class.getSimpleName();
    
    /**
     * Position of the currently highlighted max category, or -1 before any has been clicked.
     */
    private int selectedIndex = -1;

    // 是否选中map, 处理大类点击事件选中状态
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();

    /**
     * 初始化页面数据
     */
    private void initData() {
        LogUtil.debug(logTag, "init all datas");

        allItems = new ArrayList<Vocation>();
        filteredItems = new ArrayList<Vocation>();
        maxCategories = new ArrayList<Vocation>();
        mediumCategories = new ArrayList<Vocation>();

        // The callback has to exist before loadVocations passes it to VocationLoadTask, which is
        // why initData runs first in onCreate.
        loadCallback = new ResultCallback<List<Vocation>>() {

            @Override
            public void onResult(List<Vocation> tList) {

                // The progress dialog is closed on every outcome before the result is examined.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // 数据初始化完成
                if (tList != null && tList.size() > 0) {

                    allItems.clear();
                    allItems.addAll(tList);

                    // filteredItems starts as the full list, so the main list shows everything
                    // until a filter is applied.
                    filteredItems.addAll(allItems);

                    boolean isNew = false;
                    // Deduplicates by max category. For records with categories A, B, A, C,
                    // maxCategories ends up holding the first A record, then B, then C.
                    for (int i = 0; i < allItems.size(); i++) {

                        Vocation voc = allItems.get(i);

                        isNew = true;
                        for (int j = maxCategories.size() - 1; j >= 0; j--) {
                            Vocation vocMax = maxCategories.get(j);
                            if (vocMax.getMaxCategory().equals(voc.getMaxCategory())) {
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            maxCategories.add(voc);
                        }
                    }

                    // One false flag per max-category index. With three categories the map is
                    // {0:false, 1:false, 2:false}.
                    selectedStates.clear();
                    for (int i = 0; i < maxCategories.size(); i++) {
                        selectedStates.put(i, false);
                    }

                    // 同步adapter
                    vocationAdapter = new VocationAdapter(VocationShow.this, filteredItems);
                    maxAdapter = new VocationCategoryAdapter(VocationShow.this, maxCategories);
                    mediumAdapter = new VocationSubAdapter(VocationShow.this, mediumCategories);

                    mainList.setAdapter(vocationAdapter);

                }
                else {
                    showErrorDialog();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                showErrorDialog(); 
            }
        };
    } 
    
    /**
     * Each call inflates a new popup view and clears every selection flag. The listeners and
     * adapters created earlier are reused.
     */
    @SuppressLint("InflateParams")
    private void showPopup(View parent) {
        // 填充数据
        selectedStates.clear();
        for (int i = 0; i < maxCategories.size(); i++) {
            selectedStates.put(i, false);
        }

        View view = LayoutInflater.from(VocationShow.this).inflate(R.layout.main_vocation_popup, null, false);

        // 获取listiew
        maxList = (ListView) view.findViewById(R.id.max_vocation_list);
        mediumList = (ListView) view.findViewById(R.id.medium_vocation_list);
        mediumLayout = (LinearLayout) view.findViewById(R.id.vocation_medium_ll);
        

        // 设置adapter
        maxList.setAdapter(maxAdapter);
        mediumList.setAdapter(mediumAdapter);


        // 设置监听器
        maxList.setOnItemClickListener(maxItemListener);
        mediumList.setOnItemClickListener(mediumItemListener);

        // 实例化PopupWindow
        popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popup.setFocusable(true);
        popup.setTouchable(true);

        // Outside-touchable is set together with a background drawable so that a touch outside the
        // popup closes it.
        popup.setOutsideTouchable(true); 
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.update();
        popup.showAsDropDown(parent);
    }

    /**
     * Keeps the records whose name or code contains key, compared case-sensitively. Example: key
     * "14" keeps every record with "14" anywhere in its code.
     */
    private void filterByKeyword(String key) {

        filteredItems.clear();

        Vocation voc;
        for (int i = 0; i < allItems.size(); i++) {
            voc = allItems.get(i);
            if (voc.getName().contains(key) || voc.getCode().contains(key)) {
                filteredItems.add(voc);
            }
        }

        vocationAdapter.notifyDataSetChanged();

    }

    /**
     * Collects the distinct medium categories within the chosen record's max category, keeping the
     * first record seen for each. A null argument changes nothing.
     */
    private void updateMediumCategories(Vocation maxSelected) {
        if (maxSelected != null) {
            Vocation voc;
            String facS = maxSelected.getMaxCategory();
            boolean isNew;
            Vocation vocTmp;

            mediumCategories.clear();

            for (int i = 0; i < allItems.size(); i++) {
                voc = allItems.get(i);

                // 根据大类过滤
                if (voc.getMaxCategory().equals(facS)) {

                    isNew = true;

                    for (int j = mediumCategories.size() - 1; j >= 0; j--) {
                        vocTmp = mediumCategories.get(j);
                        if (vocTmp.getMediumCategory().equals(voc.getMediumCategory())) {
                            isNew = false;
                            break;
                        }
                    }

                    if (isNew) {
                        mediumCategories.add(voc);
                    }
                }
            }

            mediumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any previous dialog is dismissed first, so the field tracks only the dialog for this load.
     * The new dialog can't be cancelled, so the screen stays blocked until loadCallback dismisses
     * it.
     */
    private void loadVocations() {
        LogUtil.debug(logTag, "get vocation datas from net start");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.show(VocationShow.this,
                null, getString(R.string.cpic_msg_connecting), true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        new VocationLoadTask(VocationShow.this, VocationShow.this, loadCallback,
                FileNames.loadParam).execute(ServerUrls.getVocationUrl(getApplicationContext()));
        LogUtil.debug(logTag, "get vocation datas from net end");
    }
    
    /**
     * Matches on medium category alone, keeping every record in allItems whose medium category
     * equals the selected one.
     */
    private void filterByCategory(Vocation medSelected) {

        filteredItems.clear();

        Vocation voc;
        if (medSelected != null) {
            for (int i = 0; i < allItems.size(); i++) {
                voc = allItems.get(i);
                if (voc.getMediumCategory().equals(medSelected.getMediumCategory())) {
                    filteredItems.add(voc);
                }
            }
            vocationAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化控件事件监听器
     */
    private void initListeners() {
        LogUtil.debug(logTag, "init all listener");
        introduceLayout.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // 为mainlist设置条目点击事件
        mainItemListener = new MainItemClickListener();
        mainList.setOnItemClickListener(mainItemListener);

        maxItemListener = new MaxItemClickListener();
        mediumItemListener = new MediumItemClickListener();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LogUtil.debug(logTag, "init Main ui start");
        // ==================================触发按钮
        introduceLayout = (RelativeLayout) findViewById(R.id.vocation_introduce_rl);
        chooseLayout = (RelativeLayout) findViewById(R.id.rl_vocation_choose);
        searchEdit = (EditText) findViewById(R.id.vocation_search);
        exitLayout = (RelativeLayout) findViewById(R.id.vocation_info_exit);
        searchButton = (ImageView) findViewById(R.id.btn_bocation_search);
        mainList = (ListView) findViewById(R.id.main_vocation_list);
        LogUtil.debug(logTag, "init Main ui end");
    }

    /**
     * An empty search box restores the full list instead of filtering.
     */
    private void onSearch() {
        String key = searchEdit.getText().toString();
        if (key != null && !"".equals(key)) {
            filterByKeyword(key);
        }
        else {
            resetFilter();
        }
    }

    private void resetFilter() {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        vocationAdapter.notifyDataSetChanged();
    }

    private void exitActivity() {
        finish();
    }

    private void openIntroduce() {
        Intent intro = new Intent(VocationShow.this, VocationIntroduceActivity.class);
        startActivity(intro);
    }

    /**
     * Shows a fixed explanatory text in a dialog without a title. The title feature must be
     * requested before setContentView.
     */
    private void showTitsDialog() {

        Dialog dia = new Dialog(this);
        dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.vocation_tits, null);

        TextView tv = (TextView) view.findViewById(R.id.vocation_tits_tv);
        tv.setText("*1403013中“其他维修工人”指公用事业大类中的电信及电力行业，除外电台天线维护人员（1403006）、电机维修人员（1403009）、住宅办公楼工厂电力电信设备架设维修工人（非室外高空，5米以下）（1403015）、电表安装、修理工（1403016），所有其他电信及电力行业的维修工人");

        dia.setContentView(view);

        dia.setCancelable(true);
        dia.setCanceledOnTouchOutside(true);
        dia.show();

    }

    /**
     * The dialog can't be dismissed with the back key. Retry starts a new load, and cancel closes
     * the activity.
     */
    private void showErrorDialog() {
        final AlertDialog alert = new AlertDialog.Builder(VocationShow.this).create();
        alert.setTitle(getString(R.string.vocation_caution));
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.vocation_msg)); 
        alert.setButton(getString(R.string.vocation_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                if (alert != null) {
                    alert.dismiss();
                }
                loadVocations();
            }
        });
        
        alert.setButton2(getString(R.string.vocation_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vocation_introduce_rl:
            openIntroduce();
            break;
        case R.id.rl_vocation_choose:
            showPopup(v);
            break;
        case R.id.btn_bocation_search:
            onSearch();
            break;
        case R.id.vocation_info_exit:
            exitActivity();
            break;
        default:
            break;
        }
    }
    
    /**
     * The order matters: the views must exist before listeners are attached, and initData must
     * create loadCallback before loadVocations uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_vocation_info);

        initViews();
        initListeners();
        initData();
        loadVocations();
    }

    // 为主listview的item设置监听器
    class MainItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only codes containing "*" open the explanatory dialog. Clicks on other rows do
            // nothing.
            Vocation voc = (Vocation) vocationAdapter.getItem(position);
            String numTits = voc.getCode();
            if (numTits != null && !"".equals(numTits) && numTits.contains("*")) {
                showTitsDialog();
            }
        }
    }
    
    /**
     * 最大类别的点击事件监听器
     */
    class MaxItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The old selection is cleared before the new one is marked. On the first click
            // selectedIndex is -1, so a false entry under key -1 is written.
            selectedStates.put(selectedIndex, false);
            selectedStates.put(position, true);
            selectedIndex = position;

            // The medium list is made visible from the first max-category click onward.
            if (mediumLayout.getVisibility() == View.INVISIBLE) {
                mediumLayout.setVisibility(View.VISIBLE);
            }

            // Redraws the max list so the changed selection flags are shown.
            maxAdapter.notifyDataSetChanged();

            Vocation maxSelected = (Vocation) maxAdapter.getItem(position);

            updateMediumCategories(maxSelected);
        }
    }
    
    /**
     * 中等类别的点击事件监听器
     */
    class MediumItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The popup is closed and its reference dropped before filtering, so the next tap on
            // the choose control builds a new popup.
            Vocation medSelected = (Vocation) mediumAdapter.getItem(position);

            if (popup != null) {
                // 先销毁popup
                popup.dismiss();
                popup = null;
            }

            filterByCategory(medSelected);

        }
    }

}
