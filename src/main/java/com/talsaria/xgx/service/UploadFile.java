/*
 * Uploads the app's local database file to a configured server after the user confirms, and
 * reports the outcome with a toast. Constructing the object with type 1 shows a confirmation
 * dialog. Confirming starts a progress task whose background step builds an MD5 value from the
 * device serial plus a constant. It then posts the database file with identifying form fields as a
 * multipart request and reads a JSON status from the reply. The background step returns "1" or
 * "0", and onPostExecute turns that into a success or failure toast.
 */
package com.talsaria.xgx.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.helper.ProgressAsyncTask;
import com.talsaria.xgx.util.DeviceUtil;
import belletec.frame.encrypt.MD5;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class UploadFile {

	/**
	 * Appended after the device serial before hashing; the MD5 of that concatenation is sent as
	 * the encryptValue form part.
	 */
	private static final String HEX_CHARS = "YOUR_UPLOAD_SALT";

	/**
	 * All work starts here, so creating the object is the trigger; only type 1 does anything, and
	 * any other value builds an object with no effect.
	 */
	public UploadFile(Context ctx, int type) {
		switch (type) {
		case 1:
			uploadLocalDB(ctx);
			break;

		default:
			break;
		}
	}

	private void loadingDB(final Context ctx) {

		ProgressAsyncTask<Object, Object, String> t_UpdateNav = new ProgressAsyncTask<Object, Object, String>(ctx, "正在上传......") {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Object... params) {

				// Defaults to failure so that any path that does not complete the upload reports
				// "0".
				String result = "0";

				try {
					String encryptValue = MD5.encrypt(DeviceUtil.getDeviceSN(ctx) + HEX_CHARS);
					String picUploadDbUrl = EnvConfig.picUploadDbUrl;
					boolean uploadResult = uploadDbFile(ctx, picUploadDbUrl, encryptValue);
					result = uploadResult ? "1" : "0";
				} catch (Exception e) {
					result = "0";
				}
				return result;

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null && "1".equals(result)) {
					DialogHelper.showToast(ctx, null, "上传成功！");
				} else {
					DialogHelper.showToast(ctx, null, "上传失败，请联系运维人员！");
				}
			}

		};
		t_UpdateNav.execute();
	}

	/**
	 * 上传本地数据库文件
	 * 
	 * @param context
	 * @param url
	 * @param encryptValue
	 * @return 服务端返回status为true时返回true
	 */
	private boolean uploadDbFile(Context context, String url, String encryptValue) throws ClientProtocolException, IOException, JSONException {
		// A new client is built per upload, and the timeout below applies only to this instance.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		Context c = context.getApplicationContext();

		File file = c.getDatabasePath("cpic_web.db");

		FileBody fileBody = new FileBody(file);
		StringBody snCode = new StringBody(DeviceUtil.getDeviceSN(context));
		StringBody encryptCode = new StringBody(encryptValue);
		StringBody businessCode = new StringBody("DBFile");
		// The upload name is the fixed prefix followed by the device serial, so each device's file
		// gets its own name on the server.
		StringBody fileName = new StringBody("cpicWeb" + DeviceUtil.getDeviceSN(context));

		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("file", fileBody);
		reqEntity.addPart("snCode", snCode);
		reqEntity.addPart("encryptValue", encryptCode);
		reqEntity.addPart("businessCode", businessCode);
		reqEntity.addPart("uploadFileName", fileName);

		httpPost.setEntity(reqEntity);
		// 90000 ms is 90 seconds; this limits connection setup only and sets no socket read
		// timeout.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);

		BasicResponseHandler responseHandler = new BasicResponseHandler();

		boolean success = false;
		// BasicResponseHandler returns the body as a string for a 2xx reply and throws for status
		// 300 or above; that exception propagates to doInBackground.
		String response = httpClient.execute(httpPost, responseHandler);
		if (null != response) {

			// The body must be a JSON object with a "status" key or a JSONException is thrown;
			// only the exact string "true" counts as success.
			String status = new JSONObject(response).getString("status");
			success = "true".equals(status) ? true : false;
		}
		return success;
	}

	/**
	 * 上传本地数据库
	 */
	private void uploadLocalDB(final Context ctx) {
		// Cancelling just closes the dialog, so nothing is uploaded unless the positive button is
		// pressed.
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle("系统提示");
		dialog.setMessage("PAD本地数据库上传即将开始");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadingDB(ctx);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

}
