/*
 * Shows operations hotline contacts. onCreate starts OperationTask with the device id, the session
 * token and the user. When the task returns, the full list is kept in operations and filtered by
 * the search box. The search button reruns the same filter over the kept list without another
 * request.
 */
package com.cydavia.ease.appcatalog.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.sdk.appcatalog.model.OperationModel;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCatalogFacade;
import unnamed.LocalData;
import unnamed.OperationListAdapter;

/**
 * 运维热线: 各机构运维联系人及电话, 可按机构或姓名查找
 */
public class YunweiActivity extends ActivityBase implements View.OnClickListener {
	ImageView bt_back;
	EditText et_yunwei;
	Button bt_yunwei;
	ListView lv_yunwei;

	/**
	 * Starts empty, so a search made before the task finishes shows an empty list.
	 */
	private List<OperationModel> operations = new ArrayList<OperationModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunwei_layout);
		ButterKnife.bind(this);
		bt_back.setOnClickListener(this);
		bt_yunwei.setOnClickListener(this);
		new OperationTask().execute(DeviceInfo2.getDeviceId(getApplicationContext()),
				LocalData.getSessionToken(this), LocalData.getUser(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_yunwei:
			showOperations(et_yunwei.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/** 显示机构或联系人包含 keyword 的热线 (空则全部) */
	private void showOperations(String keyword) {
		List<OperationModel> shown = new ArrayList<OperationModel>();
		for (OperationModel operation : operations) {
			// Case-sensitive substring match on the organization or the contact. Example: the
			// keyword "Li" keeps "Li Ming" but not "li ming".
			if (keyword.length() == 0 || contains(operation.getOrganization(), keyword)
					|| contains(operation.getContacts(), keyword)) {
				shown.add(operation);
			}
		}
		lv_yunwei.setAdapter(new OperationListAdapter(this, shown));
	}

	private static boolean contains(String text, String keyword) {
		// A null field never matches, so an entry missing both fields appears only when the
		// keyword is empty.
		return text != null && text.contains(keyword);
	}

	private class OperationTask extends AsyncTask<String, Void, List<OperationModel>> {
		@Override
		protected List<OperationModel> doInBackground(String... params) {
			return AppCatalogFacade.getInstance().getOperations(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<OperationModel> result) {
			// A null result is treated as a network failure, and the previous list stays.
			if (result == null) {
				Toast.makeText(YunweiActivity.this, R.string.internet_error_message, Toast.LENGTH_SHORT).show();
				return;
			}
			operations = result;
			// Applies whatever the user typed while the list was loading.
			showOperations(et_yunwei.getText().toString().trim());
		}
	}
}
