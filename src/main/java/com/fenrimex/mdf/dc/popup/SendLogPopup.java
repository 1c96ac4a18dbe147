/*
 * Shows a bottom popup that lists log files as check boxes and sends the checked ones through
 * CpicNetTaskAsyncTask. Each row of data is a map whose "sendSelected" value ("1" or "0") gives
 * the starting check state. Each check box writes its state back into that value, so the caller's
 * list keeps the choice. On Send, send() copies the shared fields of info into one CollectionInfo
 * per checked row and starts the task with them; Cancel only dismisses. The constructor builds the
 * content before setting size and focus, and show() places the popup at the bottom of the anchor's
 * window.
 */
package com.fenrimex.mdf.dc.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.fenrimex.mdf.dc.model.CollectionInfo;
import com.fenrimex.mdf.dc.netTask.CpicNetTaskAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择要发送的日志文件（"2" 调试日志，"3" 崩溃日志）
 */
public class SendLogPopup extends PopupWindow {

	private final Context context;
	/**
	 * Rows with the keys logname, requestTime, filePath and sendSelected; the check boxes change
	 * these maps in place, so the caller sees the edits.
	 */
	private final List<Map<String, String>> data;
	/**
	 * Gives the app, module, device and user fields that are copied into each item sent.
	 */
	private final CollectionInfo info;
	private final Handler handler;
	/**
	 * Copied into each item; "2" selects task code 101 and any other value selects 102.
	 */
	private final String logType;

	public SendLogPopup(Context context, List<Map<String, String>> data, CollectionInfo info,
			Handler handler, String logType) {
		super(context);
		this.context = context;
		this.data = data;
		this.info = info;
		this.handler = handler;
		this.logType = logType;
		setContentView(buildView());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes touch and back-key input.
		setFocusable(true);
	}

	private View buildView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		// Adds one check box per row, in list order; an empty list leaves only the two buttons.
		for (final Map<String, String> row : data) {
			CheckBox box = new CheckBox(context);
			box.setText(row.get("logname") + "  " + row.get("requestTime"));
			// Any value other than "1", including a missing key, starts unchecked.
			box.setChecked("1".equals(row.get("sendSelected")));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Writes into the row map, so send() reads the user's choice straight from
					// data.
					row.put("sendSelected", isChecked ? "1" : "0");
				}
			});
			rows.addView(box);
		}
		// Only the rows go in the scroll view; the buttons are added to root after it.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(rows);
		root.addView(scroll);
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		root.addView(send);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel);
		return root;
	}

	/** 发送选中的日志文件 */
	void send() {
		// Builds one item per row whose sendSelected is "1"; with none checked the method returns
		// without sending and the popup stays open.
		List<CollectionInfo> todo = new ArrayList<CollectionInfo>();
		for (Map<String, String> row : data) {
			if ("1".equals(row.get("sendSelected"))) {
				CollectionInfo item = new CollectionInfo();
				item.setLogType(logType);
				item.setAppId(info.getAppId());
				item.setModule(info.getModule());
				item.setSubModule(info.getSubModule());
				// The request time and file path come from the row; the other fields come from the
				// shared info.
				item.setRequestTime(row.get("requestTime"));
				item.setDeviceNo(info.getDeviceNo());
				item.setDeviceType(info.getDeviceType());
				item.setPlatform(info.getPlatform());
				item.setUserId(info.getUserId());
				item.setFilePath(row.get("filePath"));
				todo.add(item);
			}
		}
		if (todo.isEmpty()) {
			return;
		}
		// A context that is not an Activity is passed on as a null activity.
		Activity activity = context instanceof Activity ? (Activity) context : null;
		// Example: logType "2" gives code 101 and "3" gives 102; the popup itself is also handed
		// to the task.
		new CpicNetTaskAsyncTask("2".equals(logType) ? 101 : 102, context, activity, handler, true,
				todo.toArray(new CollectionInfo[todo.size()]), this).execute(new ArrayList());
	}

	/** 锚点为空时显示在 Activity 的根视图上 */
	public void show(View anchor) {
		// With no anchor, an Activity context falls back to its window's decor view; any other
		// context shows nothing.
		if (anchor == null && context instanceof Activity) {
			anchor = ((Activity) context).getWindow().getDecorView();
		}
		if (anchor != null) {
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}
}
