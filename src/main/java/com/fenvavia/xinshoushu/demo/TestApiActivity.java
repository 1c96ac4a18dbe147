/*
 * Test screen for the signature API. onCreate installs a crash handler that kills the process,
 * then builds the API with a business session, a pen color, data objects 14 and 13, and signature
 * objects 330, 331, 220, 221 and 222. After committing, it fills data object 13 from a raw
 * resource and data object 14 from inline JSON. Each button gets a listener that reads the
 * package-visible fields here, and SignatureResultListener2 receives the signing results.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.drawing.SignatureView;
import com.fenvavia.xinshoushu.exceptions.CrashHandler;

import java.io.InputStream;

import moli.com.myshare.R;

public final class TestApiActivity extends Activity 
{
	/**
	 * Shared with the listeners here; ReinitSignatureListener may replace it with a new instance.
	 */
	SignatureAPI signatureApi;
	/**
	 * Alias of this activity that the listeners use as the Context for their dialogs and toasts.
	 */
	Activity activity = this;
	/**
	 * Passed as the business session ID. LongClickDebugListener queries it with its last two
	 * characters removed.
	 */
	String sessionId = "Session";
	/**
	 * Written by the timing click listeners right before they open a dialog.
	 */
	long startTime;

	/**
	 * Shows a bare SignatureView inside an alert dialog.
	 */
	private void showSignatureView()
	{
		SignatureView view = new SignatureView(activity);
		new AlertDialog.Builder(activity).setView(view).show();
	}

	/**
	 * Builds the same white-backed image dialog that the result listeners build.
	 */
	private void showBitmap(Bitmap bmp)
	{
		ImageView img = new ImageView(activity);
		img.setBackgroundColor(Color.WHITE);
		img.setImageBitmap(bmp);
		new AlertDialog.Builder(activity).setView(img).show();
	}

	private static String nullString()
	{
		return null;
	}

	/**
	 * Performs the same crash handler setup that onCreate does inline.
	 */
	private void installCrashHandler()
	{
		CrashHandler crashHandler = new CrashHandler();
		crashHandler.setCallback(new ExitOnCrashCallback(this));
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// Logs how many pointers each touch event carries, then dispatches it normally.
		Log.v("TestAPIActivity",""+ev.getPointerCount());
		return super.dispatchTouchEvent(ev);
	}

	@Override
    protected final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_test_activity);
        Button btnSingle = (Button) findViewById(R.id.test_api_single);
        Button btnSingle2 = (Button) findViewById(R.id.test_api_single2);
        Button btnSingle3 = (Button) findViewById(R.id.test_api_single3);
        Button btnMassSign = (Button) findViewById(R.id.test_api_mass);
        Button btnSaveUpload = (Button) findViewById(R.id.test_api_upload);
        Button btnWrongFile = (Button) findViewById(R.id.test_api_wrong_file);
        Button btnDeleteSession = (Button) findViewById(R.id.test_api_delete);
        Button btnShowUploadData = (Button) findViewById(R.id.test_api_upload_string);
		Button btnReinit = (Button) findViewById(R.id.reinit_signature);
		
        // Any exception here stops the remaining setup and is only printed; the listeners below
        // are attached regardless.
        try 
        {
        	// Installed before any API work, so from here on an uncaught exception on a thread
        	// without its own handler ends the process through ExitOnCrashCallback.
        	CrashHandler crashHandler = new CrashHandler();
        	crashHandler.setCallback(new ExitOnCrashCallback(this));
        	Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        	
			signatureApi = new SignatureAPI(this,null);
            signatureApi.setBusinessSessionID(sessionId, "111111");
            
			// The stream is opened now but read only after commit, when data object 13 has been
			// registered.
			InputStream is = getResources().openRawResource(R.raw.test_data);
			signatureApi.setPenColor(Color.BLACK);
			
			// Data object 14 is registered before the signature objects and object 13 after them.
			// Both are filled by setData after commit.
			signatureApi.addDataObj(new DataObj(14));
			
			signatureApi.addSignatureObj(330,"本人确认收到条款1。");
			SignatureObj sign = new SignatureObj(331,"本人已阅读保险条款、产品说明书和投保提示书，了解本产品的特点和保单利益的不确定性。");
			sign.isdistinguish = 1;
			signatureApi.addSignatureObj(sign);
			
        	// Object 220 is the one opened by SingleSignClickListener, and 221 is opened by
        	// Single221ClickListener.
        	signatureApi.addSignatureObj(220,"请李四签署协议本人已阅读保险条款、产品说明书和投保提示书，了解本产品的特点和保单利益的不确定性。",1,2);
        	signatureApi.addSignatureObj(221,"abc",-1,-1);
        	
        	// Object 222, opened by SingleInputClickListener, gets a custom dialog size, x offset
        	// and stroke width. It also has isdistinguish set, together with a distinguishName.
        	SignatureObj sign1 = new SignatureObj(222, "abc", 0, 0);
        	sign1.single_dialog_width=1024;
        	sign1.single_dialog_height =720;
        	sign1.xoffset=300;
        	sign1.stroke_width=10;
        	sign1.isdistinguish=1;
        	sign1.distinguishName="张三";
        	signatureApi.addSignatureObj(sign1);
        	
        	signatureApi.addDataObj(new DataObj(13));
            
			// Commits the registered objects; the data values below are set only after this call.
			signatureApi.commit();
			// Reads the raw resource in one read sized by available() and decodes it with the
			// platform default charset.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			String content = new String(buffer);
			signatureApi.setData(13, content);
			// A JSON body whose submitinfo array holds two identical user entries.
			signatureApi.setData(14, "{\"bjcaxssrequest\":{\"submitinfo\":[{\"username\":\"张三\",\"identitycardnbr\":\"1112232312\"},{\"username\":\"张三\",\"identitycardnbr\":\"1112232312\"}]}}");
			
			signatureApi.setTID("111111");
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
         
		// These four buttons open single dialogs 220, 222 and 221 and then the mass dialog for
		// 330, in that order.
		btnSingle.setOnClickListener(new SingleSignClickListener(this));
		btnSingle2.setOnClickListener(new SingleInputClickListener(this));
        btnSingle3.setOnClickListener(new Single221ClickListener(this));
		btnMassSign.setOnClickListener(new MassSignClickListener(this));
		//set the interface to get results from user input
        signatureApi.setOnSignatureResultListener(new SignatureResultListener2(this));
        Log.e("setOnSigntureCalled", "setOnSigntureCalled");
        btnSaveUpload.setOnClickListener(new SaveUploadFileListener(this));
        btnSaveUpload.setOnLongClickListener(new SessionLongClickListener(this,btnSaveUpload));
        btnWrongFile.setOnClickListener(new MassInputClickListener(this));
        btnDeleteSession.setOnClickListener(new DeleteSessionClickListener(this));
        // A long press on the delete button logs the buffered-record check done by
        // LongClickDebugListener.
        btnDeleteSession.setOnLongClickListener(new LongClickDebugListener(this));
        btnShowUploadData.setOnClickListener(new ShowUploadDataListener(this));
        btnReinit.setOnClickListener(new ReinitSignatureListener(this));
    }
}
