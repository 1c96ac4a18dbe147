/*
 * Click handler that writes the signature API's upload datagram to the owner's signature file path
 * and shows that path in a long toast.
 */
package com.fenvavia.xinshoushu.demo;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenvavia.xinshoushu.utils.FileSaver;

final class SaveEncryptedPackageListener implements View.OnClickListener
{
	private OcrActivity owner;
	SaveEncryptedPackageListener(OcrActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			// If anything in this block throws, the write and the toast are skipped, and the log
			// line below still runs after the caught failure.
			String svStr = owner.signatureApi.getUploadDataGram();
			new FileSaver();
			FileSaver.writeFile(owner.signatureFilePath, svStr.getBytes());
			Toast.makeText(owner, "加密包储存位置:" + owner.signatureFilePath , Toast.LENGTH_LONG).show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.e("XSS", "anysign.txt is write" + owner.signatureFilePath);
	}
}
