/*
 * Result listener for SignatureDemoActivity. For each finished signature it shows the captured
 * bitmap in a dialog and a toast naming the signature and its recognition outcome. Data deletion,
 * buffer saving and dialog dismissal or cancellation are only logged.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;

final class SignatureResultHandler implements OnSignatureResultListener
{
	private SignatureDemoActivity activity;

	SignatureResultHandler(SignatureDemoActivity activity) 
	{
		this.activity = activity;
	}
	public void onSignatureResult(int signatureID, Bitmap bmp,int interRes) 
	{
		String infoString ="";
		String bjcaResString = "百度识别结果 : ";
		// IDs other than 222, 223 and 224 add no label, so the text then starts with the
		// separator.
		switch(signatureID)
		{
			case 222:
				infoString+="单签无识别";
			    break;
			case 223:
				infoString+="单签有识别";
				break;
			case 224:
				infoString+="单签有识别（法定监护人签署）";
				break;
			default:
				break;
		}
		infoString+=" ,";
		// Values other than -1, 0 and 1 leave only the prefix. For example, ID 223 with interRes 1
		// yields the 223 label, then " ,", then the prefix followed by the pass label.
		switch (interRes) 
		{
		case -1:
			bjcaResString+="识别不通过";
			break;
		case 0:
			bjcaResString+="未开启";
			break;
		case 1:
			bjcaResString+="识别通过";
			break;
		}
		
		infoString+=bjcaResString;
		// The image view is built on the activity, with a white background behind the bitmap.
		ImageView img = new ImageView(activity);
		img.setBackgroundColor(Color.WHITE);
		img.setImageBitmap(bmp);
		new AlertDialog.Builder(activity).setView(img).show();
		Toast.makeText(activity, infoString, Toast.LENGTH_SHORT).show();
	}
	public void onDataDeleted(boolean result) 
	{
		Log.e("delete res", String.valueOf(result));
	}
	public void onBufferSaved(boolean result) 
	{
		Log.e("save res", String.valueOf(result));
	}
	public void onDialogDismiss(int sigID) 
	{
		Log.e("TAG","onDialogDismiss"+sigID);
	}
	public void onDialogCancel(int sigID) 
	{
		Log.e("TAG","onDialogCancel"+sigID);
	}
}
