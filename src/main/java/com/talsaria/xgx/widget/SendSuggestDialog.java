/*
 * A feedback dialog that collects suggestion text and can show a screenshot, then uploads both in
 * the background as a multipart HTTP POST. onCreate builds the form. If a screenshot is present,
 * it shows a thumbnail, and tapping the thumbnail opens the full image. The send button stores the
 * trimmed text in the Feedback entity and hands it to sendSuggestToServer, which runs post on a
 * ProgressAsyncTask. A toast then reports success only when the parsed response status is the
 * string "1".
 */
package com.talsaria.xgx.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talsaria.core.exception.Logger;
import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.entity.Feedback;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.ProgressAsyncTask;
import com.talsaria.xgx.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class SendSuggestDialog extends Dialog {
	
	private EditText suggest;
	private Button cancelBtn,sendBtn;
	private ImageButton screenShoot,screenShoot_magnifier;
	private LinearLayout screen_lay;
	private Bitmap smallBM;
	/**
	 * Full-size screenshot, or null when there is none; onCreate hides the screenshot row in the
	 * null case.
	 */
	private Bitmap bm;
	/**
	 * Receives the proposal text on send; only the four-argument constructor sets this field and
	 * bm.
	 */
	private Feedback feedback;
	private Context context;
	private String url;
	
	public SendSuggestDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public SendSuggestDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public SendSuggestDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public SendSuggestDialog(Context context, int theme, Bitmap bm, Feedback feedback){
		super(context, theme);
		this.context = context;
		this.bm = bm;
		this.feedback = feedback;
	}
	
	/**
	 * Encodes the whole bitmap as lossless PNG in memory for the upload's image part.
	 */
	public static byte[] bitmapToBytes(Bitmap bitMap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Builds a UTF-8 multipart form from the eight Feedback text fields and sends the session id
	 * as a cookie. It returns the cleaned response body; network and encoding errors propagate to
	 * the caller.
	 */
	public static String post(Feedback feedback, Bitmap bitMap) throws Exception{
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");   
		
		try {
			HttpPost httpPost = new HttpPost(feedback.getUrl());
			httpPost.addHeader("Cookie", "WXTL_JSESSIONID="+feedback.getCookie());
			
			// An empty array keeps the stream body constructible when there is no bitmap, though
			// it is attached only below.
			byte[] byteArray = bitMap != null ? bitmapToBytes(bitMap) : new byte[0];
			ByteArrayInputStream input = new ByteArrayInputStream(byteArray);
			InputStreamBody narrowStream = new InputStreamBody(input, "image/png", "feedback.png");
			MultipartEntity reqEntity = new MultipartEntity();   
			reqEntity.addPart("agentName", new StringBody(feedback.getAgentName(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("staffNumbers", new StringBody(feedback.getStaffNumbers(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("orgCode", new StringBody(feedback.getOrgCode(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("orgName", new StringBody(feedback.getOrgName(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("padCode", new StringBody(feedback.getPadCode(),  Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("proposal", new StringBody(feedback.getProposal(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("unitCode", new StringBody(feedback.getUnitCode(), Charset.forName(HTTP.UTF_8)));
			reqEntity.addPart("unitName", new StringBody(feedback.getUnitName(), Charset.forName(HTTP.UTF_8)));
			// The picType and stream parts appear only with a screenshot, so the server gets text
			// fields alone otherwise.
			if(bitMap != null){
				reqEntity.addPart("picType", new StringBody("png"));
				reqEntity.addPart("stream", narrowStream);
			}

			httpPost.setEntity(reqEntity);
			response = httpclient.execute(httpPost);
			
			String str = processHttpResEntity(EntityUtils.toByteArray(response.getEntity()));
			return str;
		}finally{
			// Shutting down in finally releases connections whether execute returned or threw; a
			// failure here is only printed, so it never hides the result.
			try{httpclient.getConnectionManager().shutdown();}catch(Exception e){e.printStackTrace();}
		}
	}
	
	// Drops the first and last byte of the response and strips backslashes.
	private static String processHttpResEntity(byte[] bb) {
		byte[] temp = new byte[bb.length+1];
		int k=0;
		for(int i=1; i< bb.length-1; i++){
			if(bb[i]!=(byte)'\\'){
				temp[k]=bb[i];
				k++;
			}
		}
		return new String(temp);
	}
	
	/**
	 * Argument order in execute(feedback, bm) must match the casts of param[0] and param[1] in
	 * doInBackground.
	 */
	public static  void sendSuggestToServer(final Context ctx, final Feedback feedback,final Bitmap bm){
		new ProgressAsyncTask<Object , Object , String>(ctx, "正在发送反馈建议......"){
			@Override
			protected String doInBackground(Object... param) {
				// Stays null on any failure (HTTP, JSON parse, missing key, or a non-String
				// status), and null leads to the failure toast.
				String status = null;
				try{
					String res = post((Feedback) param[0], (Bitmap)param[1]);
					JSONObject resJson = new JSONObject(res);
					status = (String) resJson.get("status");
				}catch(Exception e){
					Logger.printStackTrace("feedback",e);
				}
				return status;
			}
			
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(String res){
				super.onPostExecute(res);
				// Only the exact string "1" counts as success; any other status, or null, shows
				// the retry message.
				if(res!=null && "1".equals(res)){
					DialogHelper.showToast(ctx,null, "反馈建议提交成功");
				}else{
					DialogHelper.showToast(ctx,null, "反馈建议提交失败，请稍后重试");
				}
			}
		}.execute(feedback,bm);
	}
	
	
	/**
	 * ThumbnailUtils scales and centre-crops to exactly 128x80 pixels, whatever the source aspect
	 * ratio.
	 */
	public Bitmap generateThumbnail(Bitmap bm){
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, 128, 80);  
		return bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_suggest);
		setTitle("反馈建议");
		screen_lay = (LinearLayout)findViewById(R.id.screen_lay);
		screenShoot = (ImageButton)findViewById(R.id.screen_shoot);
		screenShoot_magnifier =  (ImageButton)findViewById(R.id.screen_shoot_magnifier);
		if(bm ==  null){
			screen_lay.setVisibility(View.GONE);
		}else{
			smallBM = generateThumbnail(bm);
			screenShoot.setImageBitmap(smallBM);
			// The thumbnail and the magnifier button both open the full-size bm rather than the
			// thumbnail.
			screenShoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShowImageDialog(context, R.style.PauseDialogNoTitle, bm).show();
				}
				});
			screenShoot_magnifier.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShowImageDialog(context, R.style.PauseDialogNoTitle, bm).show();
				}
				});
		}
		suggest = (EditText)findViewById(R.id.suggest_content);
		cancelBtn = (Button)findViewById(R.id.cancel_send_suggest);
		sendBtn = (Button) findViewById(R.id.confirm_send_suggest);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so nothing is sent.
				String sugges = suggest.getText().toString().trim();
				 if(StringUtils.isEmpty(sugges)){
					DialogHelper.showToast(context,null, "请输入反馈意见"); 
				 }else{
					 feedback.setProposal(sugges);
					 // The task holds the context, not this dialog, so dismissing right after
					 // starting it does not stop the upload.
					 sendSuggestToServer(context, feedback, bm);
					 dismiss();
				 }
			}
		});
	}
}
