/*
 * Shows the fields of one HandleObj, received under the "obj" extra, by writing each getter's
 * value into its own TextView during onCreate.
 */
package com.cydavia.ease.appcatalog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.sdk.appcatalog.model.HandleObj;
import com.talsaria.xgx.browser.R;

/**
 * 缴费信息 详情
 */
public class PayMessageDetailActivity extends ActivityBase implements View.OnClickListener {
	private HandleObj handleObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_message_detail_layout);
		findViewById(R.id.back).setOnClickListener(this);

		// Expects the HandleObj that the list screen puts in the intent when a row is tapped.
		handleObj = (HandleObj) getIntent().getSerializableExtra("obj");
		setFieldText(R.id.yhmc, handleObj.getBankname());
		setFieldText(R.id.zczhlx, handleObj.getAccounttype());
		setFieldText(R.id.jjkjyjyys, handleObj.getCardinfo());
		setFieldText(R.id.czkjyjyys, handleObj.getBookinfo());
		setFieldText(R.id.slfw, handleObj.getArea());
		setFieldText(R.id.slgzr, handleObj.getHandletime());
		setFieldText(R.id.dbxe, handleObj.getOnetimelimit());
		setFieldText(R.id.mrljxe, handleObj.getDaylimit());
		setFieldText(R.id.bz, handleObj.getComent());
	}

	/**
	 * Looks the view up on each call; resId must name a TextView in pay_message_detail_layout.
	 */
	private void setFieldText(int resId, String text) {
		((TextView) findViewById(resId)).setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
