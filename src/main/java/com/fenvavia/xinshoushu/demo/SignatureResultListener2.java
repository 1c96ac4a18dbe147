/*
 * Result listener for TestApiActivity. It shows each captured signature bitmap in a dialog and
 * toasts the signature ID and the recognition result joined by "+++". The other callbacks only log
 * their argument.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;

final class SignatureResultListener2 implements OnSignatureResultListener 
{
	private TestApiActivity owner;
	SignatureResultListener2(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onSignatureResult(int signatureID, Bitmap bmp,
			int interRes) 
	{
		// Views are built on the owner's activity field, which refers to the same TestApiActivity
		// as owner.
		ImageView img = new ImageView(owner.activity);
		img.setBackgroundColor(Color.WHITE);
		img.setImageBitmap(bmp);
		new AlertDialog.Builder(owner.activity).setView(img).show();
        // For ID 222 with result 1, the toast reads "222+++1".
        Toast.makeText(owner, "" + signatureID + "+++" + interRes, Toast.LENGTH_SHORT).show();
	}
	public final void onDataDeleted(boolean result) 
	{
		Log.e("delete res", String.valueOf(result));
	}
	public final void onBufferSaved(boolean result) 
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
