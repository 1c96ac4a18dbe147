/*
 * Queries the push server for messages pushed to this device over a date range and passes the
 * list, or the failure, to a ResultCallback on the main thread. The background step builds a JSON
 * request and sends it with MyHttpManager. It then reads the outcome from the response and error
 * fields that the HttpHandler sets, and parses the response text with
 * PushMessageParser.checkError.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.example.mysdk.HttpHandler;
import com.example.mysdk.MyHttpManager;
import com.example.mysdk.utils.ContentIntence;

import java.util.List;

import org.json.JSONObject;

/**
 * 从推送平台(MPP)查询一段日期内推送给本机的消息
 */
public class MppMessageTask extends AsyncTask<String, Void, List<PushMessageBean>> {
	private final int isReceipt;
	private final String startDate;
	private final String endDate;
	private final int pageSize;
	private final ResultCallback<List<PushMessageBean>> callback;
	private final Activity activity;
	private Throwable error;
	private String response;

	public MppMessageTask(int isReceipt, String startDate, String endDate, int pageSize,
			ResultCallback<List<PushMessageBean>> callback, Activity activity) {
		this.isReceipt = isReceipt;
		this.startDate = startDate;
		this.endDate = endDate;
		this.pageSize = pageSize;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	protected List<PushMessageBean> doInBackground(String... params) {
		try {
			JSONObject json = new JSONObject();
			// Every value is sent as a string. The user from LocalData goes in pushobj.
			json.put("isReceipt", String.valueOf(isReceipt));
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("pageSize", "5");
			json.put("pageIndex", String.valueOf(pageSize));
			json.put("pushobj", LocalData.getUser(activity.getApplicationContext()));
			MyHttpManager.getInstance(activity.getApplicationContext()).request(json.toString(),
					ContentIntence.QueryMsgUrl, new HttpHandler() {
						@Override
						public void success(String body) {
							response = body;
						}

						@Override
						public void failure(String body) {
							error = new Exception(body);
						}
					});
			// A failure body from the handler has already been turned into an exception, so the
			// task ends here with a null result.
			if (error != null) {
				return null;
			}
			return new PushMessageParser().checkError(response);
		} catch (Throwable t) {
			error = t;
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<PushMessageBean> result) {
		// With no callback, the result is dropped.
		if (callback == null) {
			return;
		}
		if (error != null) {
			callback.onError(error);
		} else {
			callback.onResult(result);
		}
	}
}
