/*
 * Lets the user rotate a stored photo and return it to the web page. onCreate builds the image
 * path from the filePath and fileName extras, and the buttons rotate, save or close. saveAndExit
 * encodes the new bitmap as a Base64 data URI and sends a JavaScript callback to the WebActivity
 * kept in ActivityContextHolder, then finishes.
 */
package com.talsaria.xgx.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.util.TypeTransformUtil;
import com.talsaria.xgx.widget.TouchImageView;

import java.io.IOException;

/**
 * 照片操作页面
 */
public class TouchImageViewActivity extends Activity implements View.OnTouchListener {

	String filePath;
	String fileName;
	String callback;
	TouchImageView im;
	/**
	 * Reread in saveAndExit so the callback goes to whatever activity the holder holds at save
	 * time.
	 */
	private WebActivity ctx = (WebActivity) ActivityContextHolder.getHolder().getCtx();
	private WebView web;


	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			im.roateRight();
			break;
		case R.id.btn_midddle:
			saveAndExit();
			break;
		case R.id.btn_midddle2:
			onBackPressed();
			break;
		case R.id.btn_left:
			im.roateLeft();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		filePath = bundle.getString("filePath");
		fileName = bundle.getString("fileName");
		callback = bundle.getString("callback");

		setContentView(R.layout.picture);
		im = (TouchImageView) findViewById(R.id.iv_image);

		// For filePath a and fileName b this gives /sdcard/sxtbweb/a/b.jpg.
		im.path ="/sdcard/sxtbweb/"+filePath+"/"+fileName+".jpg";
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {

		// Returning false leaves every touch unconsumed.
		return false;
	}

	public void saveAndExit() {
		try {
			ctx = (WebActivity) ActivityContextHolder.getHolder().getCtx();
			Bitmap newImage = im.CreatNewPhoto(EnvConfig.SDCARD_SXTBWEB_PATH+filePath+"/"+fileName+".jpg");
			String base64Bitmap = TypeTransformUtil.bitmapToBase64(newImage);
			String imageDate = "data:image/gif;base64,"+base64Bitmap;
			
			// With callback cb and fileName p1 the code reads javascript:
			// cb('data:image/gif;base64,...','p1').
			String jsCode = "javascript: "+callback+"('"+imageDate+"','"+fileName+"')";
			// Line breaks are stripped because any inside the encoded text would split the
			// single-quoted string.
			ctx.doCallBackFunction(jsCode.replaceAll("\n", ""));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after a failed save too, so the screen closes either way.
		finish();
	}

}
