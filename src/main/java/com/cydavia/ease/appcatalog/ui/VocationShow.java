/*
 * Lets the user browse and search a vocation list loaded for this device, narrowing it through a
 * drawer of major and medium categories. loadVocations shows a non-cancellable dialog and runs
 * VocationLoadTask with the device id. vocationCallback copies the result into allVocations and
 * shownVocations, keeps one entry per distinct max code, and creates the three adapters. Picking a
 * max row marks it in checkStates and fills mediumVocations with one entry per medium code under
 * it; picking a medium row filters shownVocations by that code and closes the drawer. The search
 * button filters by substring or restores the full list, and a failed or empty load offers a retry
 * or finishes the activity.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.BaseActivity;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.view.LeftDrawerLayout;
import com.cydavia.ease.appcatalog.view.VocationChooserFragment;
import com.cydavia.ease.appcatalog.webview.VocationIntroduceActivity;
import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultCallback;
import unnamed.VocationClassifyAdapter;
import unnamed.MainVocationAdapter;
import unnamed.VocationLoadTask;

/**
 * 职业展示
 *
 * 
 */
public class VocationShow extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag for this class's Logger calls.
	 */
	private final String tag = VocationShow.class.getSimpleName();

	private LeftDrawerLayout drawerLayout;
	private RelativeLayout backButton;
	private RelativeLayout introduceButton;

	private LinearLayout mediumPanel;
	private ListView maxVocationList;
	private ListView mediumVocationList;
	private ListView mainVocationList;

	private EditText searchEdit;
	private RelativeLayout searchButton;
	private ImageView searchToggleView;
	/**
	 * Tracks the drawer state for toggleDrawer and the toggle icon; it is kept here, not read from
	 * LeftDrawerLayout.
	 */
	private boolean drawerOpen = false;

	private VocationChooserFragment vocationChooserFragment;

	/**
	 * allVocations holds the loaded list, and maxVocations and mediumVocations hold one
	 * representative per category code. shownVocations backs the main list and is refilled in
	 * place, so mainAdapter needs only notifyDataSetChanged.
	 */
	private ArrayList<VocationInfo> maxVocations;
	private ArrayList<VocationInfo> mediumVocations;
	private ArrayList<VocationInfo> shownVocations;
	private ArrayList<VocationInfo> allVocations;

	private VocationClassifyAdapter maxAdapter;
	private VocationClassifyAdapter mediumAdapter;
	private MainVocationAdapter mainAdapter;

	private ProgressDialog progressDialog;

	private int selectedMaxIndex = -1;// 记录上一次的被选中的选项，用于做状态回退

	/**
	 * Maps a max-list row index to whether that row is checked. It is rebuilt with false for every
	 * row after a load and whenever the drawer listener fires, and updated on max-row clicks.
	 */
	public static Map<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.main_vocation_info);

		// Views must be found before listeners are attached and before data loads, since the
		// callback sets adapters on these lists.
		initViews();
		initListeners();
		initData();
	}

	private void initListeners() {
		Logger.info(tag, "vocation lisitener init...");
		mainVocationList.setOnItemClickListener(new MixItemClickListener());
		maxVocationList.setOnItemClickListener(new MaxItemClickListener());
		mediumVocationList.setOnItemClickListener(new MediumItemClickListener());

		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchToggleView.setOnClickListener(this);
		introduceButton.setOnClickListener(this);

	}

	private void initData() {
		Logger.info(tag, "vocation data init...");
		allVocations = new ArrayList<VocationInfo>();
		maxVocations = new ArrayList<VocationInfo>();
		mediumVocations = new ArrayList<VocationInfo>();
		shownVocations = new ArrayList<VocationInfo>();
		loadVocations();
	}

	private void loadVocations() {

		// Closes a dialog left from an earlier attempt, because the retry button calls this method
		// again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = ProgressDialogUtils.createProgressDialog(this, null,
				getString(R.string.cpic_msg_connecting), true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		VocationLoadTask task = new VocationLoadTask(this, this, vocationCallback,
				AppConfig.taskConfig);
		// The device id is the task's only argument, and the result arrives through
		// vocationCallback.
		task.execute(DeviceInfo2.getDeviceId(getApplicationContext()));
	}

	private void initViews() {
		Logger.info(tag, "vocation ui init...");
		backButton = (RelativeLayout) findViewById(R.id.main_vocation_back);
		searchToggleView = (ImageView) findViewById(R.id.vocation_silder);
		introduceButton = (RelativeLayout) findViewById(R.id.main_vocation_introduce);
		searchEdit = (EditText) findViewById(R.id.main_vocationm_ed);
		mediumPanel = (LinearLayout) findViewById(R.id.vocation_medium_ll);
		maxVocationList = (ListView) findViewById(R.id.max_vocation_list);
		mediumVocationList = (ListView) findViewById(R.id.medium_vocation_list);
		mainVocationList = (ListView) findViewById(R.id.main_vocation_list);

		drawerLayout = (LeftDrawerLayout) findViewById(R.id.drawer_layout);

		searchButton = (RelativeLayout) findViewById(R.id.main_vocation_search);

		FragmentManager fragmentManager = getFragmentManager();
		vocationChooserFragment = (VocationChooserFragment) fragmentManager
				.findFragmentById(R.id.vocation_chose_ll);
		// 如果Fragment不存在
		if (vocationChooserFragment == null) {
			// Added only when the FragmentManager holds none in the container, such as one
			// restored after recreation, so a second copy is never stacked on it.
			vocationChooserFragment = new VocationChooserFragment();
			fragmentManager.beginTransaction()
					.add(R.id.vocation_chose_ll, vocationChooserFragment)
					.commit();
		}
	}

	ResultCallback<List<VocationInfo>> vocationCallback = new ResultCallback<List<VocationInfo>>() {

		@Override
		public void onError(Throwable e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			showRetryDialog();
		}

		@Override
		public void onResult(List<VocationInfo> result) {
			// A null or empty result shows the retry dialog instead of filling the lists.
			if (result == null || result.size() <= 0) {
				showRetryDialog();
			} else {
				allVocations.clear();
				allVocations.addAll(result);
				shownVocations.addAll(allVocations);
				// 开始获取最大分类
				for (int i = 0; i < allVocations.size(); i++) {
					VocationInfo temp = allVocations.get(i);
					boolean isAvial = true;
					// Keeps the first vocation seen for each max code: codes A, A, B yield two
					// rows, the first A and the B.
					for (int j = maxVocations.size() - 1; j >= 0; j--) {
						if (maxVocations.get(j).getMaxVocationCode()
								.equals(temp.getMaxVocationCode())) {
							isAvial = false;
							break;
						}
					}
					if (isAvial) {
						maxVocations.add(temp);
					}
				}
				// Every max row starts unchecked, one key per row index.
				checkStates.clear();
				for (int i = 0; i < maxVocations.size(); i++) {
					checkStates.put(i, false);
				}
				Logger.info(tag, "maxSIze = " + maxVocations.size());
				mainAdapter = new MainVocationAdapter(VocationShow.this,
						shownVocations);
				mainVocationList.setAdapter(mainAdapter);
				maxAdapter = new VocationClassifyAdapter(VocationShow.this, maxVocations, 1);
				maxVocationList.setAdapter(maxAdapter);
				mediumAdapter = new VocationClassifyAdapter(VocationShow.this, mediumVocations, 0);
				mediumVocationList.setAdapter(mediumAdapter);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_vocation_back:
			goBack();
			break;
		case R.id.main_vocation_introduce:
			openIntroduce();
			break;
		case R.id.vocation_silder:
			toggleDrawer();
			break;
		case R.id.main_vocation_search:
			onSearchClicked();
			break;
		}
	}

	private void onSearchClicked() {
		String filterStr = searchEdit.getText().toString();
		// An empty field restores the full list; any other text filters it.
		if (filterStr == null || "".equals(filterStr)) {
			resetSearch();
		} else {
			filterByKeyword(filterStr);
		}
	}

	private void resetSearch() {
		shownVocations.clear();
		shownVocations.addAll(allVocations);
		mainAdapter.notifyDataSetChanged();
	}

	private void filterByKeyword(String filterStr) {
		shownVocations.clear();
		for (int i = 0; i < allVocations.size(); i++) {
			VocationInfo temp = allVocations.get(i);
			// Case-sensitive substring match on the mix code or the mix name, so a keyword matches
			// any code or name that contains it exactly.
			if (temp.getMixVocationCode().contains(filterStr)
					|| temp.getMixVocationName().contains(filterStr)) {
				shownVocations.add(temp);
			}
		}
		mainAdapter.notifyDataSetChanged();
	}

	private void toggleDrawer() {
		if (drawerOpen) {
			// Closing hides the medium panel and swaps the icon back before the drawer closes.
			mediumPanel.setVisibility(View.INVISIBLE);
			drawerOpen = false;
			searchToggleView.setImageResource(R.drawable.setting_show);
			drawerLayout.closeDrawer();
		} else {
			searchToggleView.setImageResource(R.drawable.setting_un);
			drawerOpen = true;
			// The listener, invoked by LeftDrawerLayout, clears every check mark and hides the
			// medium panel; this implementation does not use the state argument.
			drawerLayout.openDrawer(new DrawerListener() {

				@Override
				public void onChanged(int state) {
					checkStates.clear();
					for (int i = 0; i < maxVocations.size(); i++) {
						checkStates.put(i, false);
					}
					maxAdapter.notifyDataSetChanged();
					if (mediumPanel.getVisibility() == View.VISIBLE) {
						mediumPanel.setVisibility(View.INVISIBLE);
					}
				}
			});
		}

	}

	private void openIntroduce() {
		Intent i = new Intent(VocationShow.this,
				VocationIntroduceActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void goBack() {
		finish();
	}

	class MaxItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Unchecks the previous row so at most one max row is marked; -1 means none has been
			// picked yet.
			if (selectedMaxIndex >= 0) {
				checkStates.put(selectedMaxIndex, false);
			}
			checkStates.put(position, true);
			selectedMaxIndex = position;

			if (mediumPanel.getVisibility() != View.VISIBLE) {
				mediumPanel.setVisibility(View.VISIBLE);
			}
			maxAdapter.notifyDataSetChanged();
			// Reads the clicked category from the adapter and rebuilds the medium list from its
			// max code.
			VocationInfo temp = (VocationInfo) maxAdapter.getItem(position);
			loadMediumVocations(temp);
		}
	}

	class MediumItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Marks the drawer closed here because filterByMedium closes it, which keeps the flag
			// and the icon in step.
			drawerOpen = false;
			searchToggleView.setImageResource(R.drawable.setting_show);
			VocationInfo temp = (VocationInfo) mediumAdapter.getItem(position);
			filterByMedium(temp);
		}
	}

	class MixItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			VocationInfo temp = (VocationInfo) mainAdapter.getItem(position);
			String mix = temp.getMixVocationName();
			// Only names containing "*" open the footnote dialog; null, empty and other names do
			// nothing.
			if (mix == null || "".equals(mix)) {
				return;
			}
			if (!mix.contains("*")) {
				return;
			} else {
				// Dialog

				showTitsDialog();
			}
		}
	}

	private void showTitsDialog() {
		Dialog d = new Dialog(VocationShow.this);
		Window w = d.getWindow();
		// Window features must be requested before content is set, so this call precedes
		// setContentView.
		w.requestFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(VocationShow.this).inflate(
				R.layout.vocation_tits, null);
		TextView tv = (TextView) v.findViewById(R.id.vocation_tits_tv);
		tv.setText("*1403013中“其他维修工人”指公用事业大类中的电信及电力行业，除外电台天线维护人员（1403006）、电机维修人员（1403009）、住宅办公楼工厂电力电信设备架设维修工人（非室外高空，5米以下）（1403015）、电表安装、修理工（1403016），所有其他电信及电力行业的维修工人");
		d.setContentView(v);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	private void loadMediumVocations(VocationInfo maxInfo) {
		String maxCode = maxInfo.getMaxVocationCode();
		mediumVocations.clear();
		for (int i = 0; i < allVocations.size(); i++) {
			VocationInfo tmp = allVocations.get(i);
			// Keeps one vocation per medium code within the chosen max code, the first one seen.
			if (tmp.getMaxVocationCode().equals(maxCode)) {
				boolean isAvial = true;
				for (int j = mediumVocations.size() - 1; j >= 0; j--) {
					if (mediumVocations.get(j).getMediumVocationCode()
							.equals(tmp.getMediumVocationCode())) {
						isAvial = false;
						break;
					} else {
						continue;
					}
				}
				if (isAvial) {
					mediumVocations.add(tmp);
				}
			}
		}
		// mediumAdapter was built over this same list, so notifying it is enough to refresh the
		// view.
		mediumAdapter.notifyDataSetChanged();
	}

	private void filterByMedium(VocationInfo mediumInfo) {
		shownVocations.clear();
		for (int i = 0; i < allVocations.size(); i++) {
			VocationInfo tmp = allVocations.get(i);
			// Matches on medium code alone, across all loaded vocations.
			if (mediumInfo.getMediumVocationCode().equals(
					tmp.getMediumVocationCode())) {
				shownVocations.add(tmp);
			}
		}
		mainAdapter.notifyDataSetChanged();
		drawerLayout.closeDrawer();
	}

	/**
	 * Callback handed to LeftDrawerLayout.openDrawer.
	 */
	public interface DrawerListener {
		public void onChanged(int state);
	}

	private void showRetryDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(VocationShow.this)
				.create();
		dialog.setTitle(getString(R.string.vocation_caution));
		// Not cancellable, so the user must pick retry, which dismisses the dialog and calls
		// loadVocations again, or cancel, which finishes the activity.
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.vocation_msg));
		dialog.setButton(getString(R.string.vocation_retry),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						loadVocations();
					}
				});
		dialog.setButton2(getString(R.string.vocation_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						VocationShow.this.finish();
					}
				});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the VM to collect; collection is not guaranteed.
		System.gc();
	}
}
