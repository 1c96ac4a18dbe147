/*
 * Displays one image named by the "urlpath" extra and lets the user delete it on the server.
 * onCreate binds the views, then loads the URL through ImageLoader, or shows the placeholder when
 * no URL came in. The delete button opens a non-cancelable progress dialog and runs
 * MycardUploadTask with the agent's employee number and the image URL. deleteCallback closes the
 * dialog and, when the status is "1", posts an EventBean over EventBus and finishes the activity
 * so subscribers learn of the deletion.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.sdk.appcatalog.model.EventBean;
import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.talsaria.xgx.browser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import unnamed.MycardUploadTask;
import unnamed.ResultCallback;
import unnamed.ServerConfig;

/**
 * Description:图片查看
 *
 */
public class PicShowActivity extends Activity{
	private ImageView showImage; // 显示图片
	private ImageView backButton; // 返回
	private TextView deleteButton; // 删除
	private ProgressDialog progressDialog; // 进度条
	private Intent intent; // 存放传递过来的数据
	private String imageUrl; // 图片路径
	private DisplayImageOptions displayOptions;
	/**
	 * Lets the anonymous listeners and the callback reach the activity as a Context.
	 */
	private Context context=this;//上下文
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.activity_pic_show);
		
		intent=getIntent();
		// imageUrl stays null when the extra is missing or empty, which selects the placeholder
		// below.
		if(!TextUtils.isEmpty(intent.getStringExtra("urlpath")))
			imageUrl=intent.getStringExtra("urlpath");
		
		bindViews();
		
		if (TextUtils.isEmpty(imageUrl)) {
			// 设置默认图片
			showImage.setImageResource(R.drawable.iconplaceholder);
		} else {
			loadImage();
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showProgress("正在删除图片！");
				MycardUploadTask deleteTask = new MycardUploadTask(context,PicShowActivity.this, deleteCallback,
						AppConfig.taskConfig);
				// Parameters are positional: the employee number first, then the URL of the image
				// to delete.
				deleteTask.execute(new String[] { ServerConfig.agentInfo.getEmpNo(), imageUrl });
			}
		});
	}

	// 控件绑定
	private void bindViews() {
		showImage = (ImageView) findViewById(R.id.img_show);
		backButton = (ImageView) findViewById(R.id.open_pic_back);
		deleteButton = (TextView) findViewById(R.id.open_pic_delete);
		// The stub image shows while loading and empty_photo shows for an empty URI or a failed
		// load; images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.iconplaceholder)
				.showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	// 加载图片
	private void loadImage() {
		ImageLoader.getInstance().displayImage(imageUrl, showImage, displayOptions);
	}

	ResultCallback<MycardUploadReslut> deleteCallback = new ResultCallback<MycardUploadReslut>() {
		public void onFailure(Throwable arg0) {
			dismissProgress();
		}

		public void onSuccess(MycardUploadReslut arg0) {
			dismissProgress();
			// Only a status equal to "1" counts as success; a null result or any other status
			// shows the failure toast.
			if (arg0 != null && arg0.getStatus() != null && arg0.getStatus().equals("1")) {
				// The success steps are posted to the UI thread before showing the toast, posting
				// the event and finishing.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						EventBean bean = new EventBean();
						bean.setMsg("删除成功");
						EventBus.getDefault().post(bean);
						finish();
					}
				});
			} else
				Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view and dialog references when the activity is destroyed.
		showImage=null;
		backButton=null;
		deleteButton=null;
		progressDialog=null;
		System.gc();
	}
	
	private void showProgress(String text) {
		// Each call creates a new dialog; dismissProgress clears the field, so a repeated dismiss
		// does nothing.
		progressDialog = ProgressDialogUtils.createProgressDialog(this, null, text, true);
		progressDialog.setCancelable(false);
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
