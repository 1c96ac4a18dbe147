/*
 * Screen with three buttons, each opening the single-signature dialog for one of three signature
 * objects registered in onCreate. onCreate creates the signature API, sets the business session,
 * adds objects 222, 223 and 224, sets the project name and the result handler, and then commits.
 * onDestroy resets the API. The button listeners read the package-visible signatureApi field, and
 * SignatureResultHandler reports each finished signature back on this activity.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import moli.com.myshare.R;

public class SignatureDemoActivity extends Activity
{
	/**
	 * Package-visible so the click listeners and the result handler can reach it. It stays null if
	 * construction in onCreate fails.
	 */
	SignatureAPI signatureApi;
    private Button firstButton,secondButton,thirdButton;
	private String sessionKey = "Session";
	
	/**
	 * Looks up the three buttons and wires them to signature objects 222, 223 and 224, in that
	 * order.
	 */
	private void initButtons()
	{
		firstButton = (Button)findViewById(R.id.first_button);
		firstButton.setOnClickListener(new SingleUnrecognizedClickListener(this));
		secondButton = (Button)findViewById(R.id.second_button);
		secondButton.setOnClickListener(new SingleRecognizedClickListener(this));
		thirdButton = (Button)findViewById(R.id.third_button);
		thirdButton.setOnClickListener(new SingleLegalGuardianClickListener(this));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_activity);

        try 
        {
        	// The first exception in this block stops all remaining setup and is only printed,
        	// which leaves later objects unregistered.
        	signatureApi = new SignatureAPI(this, null);
        	signatureApi.setBusinessSessionID(sessionKey, "111111");
        	
        	// Object 222 sets isdistinguish to 0, while 223 and 224 below set it to 1 and each
        	// also gets a distinguishName.
        	SignatureObj sign1 = new SignatureObj(222, "任意签署", 0, 0);
        	sign1.single_dialog_width=1024;
        	sign1.single_dialog_height =720;
        	sign1.xoffset=300;
        	sign1.stroke_width=10;
        	sign1.isdistinguish=0;
        	signatureApi.addSignatureObj(sign1);
        	
        	SignatureObj sign3 = new SignatureObj(223, "张三签署", 0, 0);
        	sign3.single_dialog_width=1024;
        	sign3.single_dialog_height =720;
        	sign3.xoffset=300;
        	sign3.stroke_width=10;
			sign3.distinguishName="张三";
        	sign3.isdistinguish=1;
        	signatureApi.addSignatureObj(sign3);
        	
        	SignatureObj sign2 = new SignatureObj(224, "张三的法定监护人签署", 0, 0);
        	sign2.single_dialog_width=1024;
        	sign2.single_dialog_height =720;
        	sign2.xoffset=300;
        	sign2.stroke_width=10;
        	sign2.distinguishName="张三的法定监护人";
        	sign2.isdistinguish=1;
        	signatureApi.addSignatureObj(sign2);
        	
        	signatureApi.setProjName("cipcdemov8");
        	signatureApi.setOnSignatureResultListener(new SignatureResultHandler(this));	
        	// Called only after every object, the project name and the result listener have been
        	// set.
        	signatureApi.commit();
   		} 
        catch (Exception e) 
   		{
			e.printStackTrace();
		}
		// The buttons are wired even when the setup above failed.
		firstButton = (Button)findViewById(R.id.first_button);
		firstButton.setOnClickListener(new SingleUnrecognizedClickListener(this));
		secondButton = (Button)findViewById(R.id.second_button);
		secondButton.setOnClickListener(new SingleRecognizedClickListener(this));
		thirdButton = (Button)findViewById(R.id.third_button);
		thirdButton.setOnClickListener(new SingleLegalGuardianClickListener(this));
    }
    
    @Override
    protected void onDestroy() 
    {
    	// Releases the API when the screen is destroyed.
    	signatureApi.reset();	
    	super.onDestroy();
    }
}
