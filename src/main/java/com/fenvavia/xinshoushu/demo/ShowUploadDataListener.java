/*
 * Click handler that shows the upload datagram in a titled dialog with a single confirm button. If
 * building the datagram throws, it shows a long warning toast instead and stops.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class ShowUploadDataListener implements View.OnClickListener 
{
	private TestApiActivity owner;
	ShowUploadDataListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		String uploadData = null;
		try
		{
			uploadData = owner.signatureApi.getUploadDataGram();
		}
		catch(Exception e)
		{
			Toast.makeText(owner.activity, "请签署所有签名", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
		new AlertDialog
			.Builder(owner.activity)
			.setMessage(uploadData)
			.setPositiveButton("确定", null)
			.setTitle("生成报文").show();;
	}
}
