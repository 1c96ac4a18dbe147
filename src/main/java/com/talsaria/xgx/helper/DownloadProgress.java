/*
 * A dialog the back key can't close, showing a progress bar, a percent label and a
 * downloaded/total megabyte label for one download. A worker thread calls refresh, which updates
 * the counters and formatted strings and then posts a message to a Handler, so the views change on
 * the thread that created the dialog. A refresh with what 0 has to come before updates with what 1
 * so the total is known. The views and the number format exist only after onCreate, which runs on
 * the first show(), so show() must come before any refresh.
 */
package com.talsaria.xgx.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.util.StringUtils;

import java.text.DecimalFormat;

public class DownloadProgress extends Dialog {
	
	private Context ctx;

	public static int K = 1024;

	/**
	 * Bytes per megabyte, used to turn byte counts into the M labels.
	 */
	private static final int MB = 1024 * 1024;


	public TextView left;

	public TextView right;

	public ProgressBar pb;

	public Button cancel;

	/**
	 * Written by refresh on the worker thread and read by the handler on the UI thread, as are the
	 * other progress strings.
	 */
	private String downloadPercent;

	private String downLoadedMB;

	public DecimalFormat dFormat;

	private int downLoadFileSize;

	/**
	 * Total bytes from the what 0 report. It becomes the bar maximum, and setFinish uses it to
	 * fill the bar.
	 */
	private int fileTotalSize;

	private String totalMBSize;

	private String msg;

	/**
	 * Set only by the cancel button and read through isDownloadCancel. The dialog itself stops no
	 * download.
	 */
	private boolean isDownloadCancel = false;

	/**
	 * Read in onCreate, so setShowCancelButton only takes effect if called before the first
	 * show().
	 */
	private boolean isShowCancelButton = false;

	public DownloadProgress(Context context) {
		this(context, "");
	}

	public DownloadProgress(Context context, String msg) {
		this(context, "正在下载", msg);
	}

	/**
	 * The message is stored here and applied in onCreate, once the layout exists.
	 */
	public DownloadProgress(Context context, String title, String msg) {
		super(context);
		ctx = context;
		this.setCancelable(false);
		this.setTitle(title);
		this.msg = msg;
	}

	public boolean isDownloadCancel() {
		return isDownloadCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_progress);

		// The pattern #0.0 gives one decimal and at least one integer digit in the default
		// locale's format, so 0.5 shows as 0.5 and 12.34 as 12.3.
		dFormat = (DecimalFormat) DecimalFormat.getInstance();
		dFormat.applyPattern("#0.0");
		TextView tv = (TextView) findViewById(R.id.progress_dialog_msg);
		if (!StringUtils.isEmpty(msg)) {
			tv.setText(msg);
		}
		pb = (ProgressBar) findViewById(R.id.down_pb);
		left = (TextView) findViewById(R.id.leftText);
		right = (TextView) findViewById(R.id.rightText);
		if (isShowCancelButton) {
			cancel = (Button) findViewById(R.id.cancelButton);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new CancelButtonClickLstener());
		}
	}

	// what: -1 error, 0 total size known, 1 progress update, 2 finished
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					pb.setMax(fileTotalSize);
					// falls through to refresh the progress texts
				case 1:
					pb.setProgress(downLoadFileSize);
					if (downloadPercent != null && downloadPercent != ""
							&& downloadPercent != "null"
							&& downloadPercent != "NULL"
							&& downloadPercent != "Null") {
						left.setText(downloadPercent + "%");
					} else {
						left.setText("0.0%");
					}
					if (downLoadedMB == null || downLoadedMB == ""
							|| downloadPercent == "null") {
						downLoadedMB = "0.0M";
					}
					right.setText(downLoadedMB + "/" + totalMBSize);
					break;
				// Closes this dialog and opens a separate completion alert whose button only
				// closes it.
				case 2:
					DownloadProgress.this.dismiss();
					new AlertDialog.Builder(ctx)
							.setTitle("提示信息")
							.setMessage("下载完成！")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
					break;

				case -1:
					// The error text comes from the message's data bundle under the key error.
					String error = msg.getData().getString("error");
					DialogHelper.showToast(ctx, null, error);
					break;

				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * With what 1, fileSize is the bytes received so far, and the percent and MB strings are
	 * derived from it and the stored total. For example, 1572864 of 3145728 bytes gives 50.0 and
	 * 1.5M, shown as 50.0% and 1.5M/3.0M. With what 0, fileSize is the total. Every what value is
	 * forwarded to the handler.
	 */
	public void refresh(int fileSize, int what) {
		if (what == 1) {
			downLoadFileSize = fileSize;
			double number = (fileSize * 100.0) / fileTotalSize;
			downloadPercent = dFormat.format(number);
			downLoadedMB = dFormat.format(fileSize / ((double) MB)) + "M";
		} else if (what == 0) {
			fileTotalSize = fileSize;
			totalMBSize = dFormat.format(fileSize / ((double) MB)) + "M";
		}
		// Posting a message instead of touching the views keeps view updates on the handler's
		// thread.
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Sets the bar directly, so it must run on the UI thread, as it does in Download's
	 * onPostExecute.
	 */
	public void setFinish() {
		pb.setProgress(fileTotalSize);
	}

	public void setShowCancelButton(boolean isShowCancelButton) {
		this.isShowCancelButton = isShowCancelButton;
	}

	private class CancelButtonClickLstener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only records the cancel, fills the bar and closes the dialog.
			isDownloadCancel = true;
			setFinish();
			DownloadProgress.this.dismiss();
		}

	}

}
