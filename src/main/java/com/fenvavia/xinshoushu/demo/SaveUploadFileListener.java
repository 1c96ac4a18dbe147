/*
 * Click handler that writes the upload datagram to a fixed text file at the root of external
 * storage. Any earlier file is deleted and recreated first. The bytes use the platform default
 * charset, and any failure is only printed.
 */
package com.fenvavia.xinshoushu.demo;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

final class SaveUploadFileListener implements View.OnClickListener
{
	private TestApiActivity owner;

	SaveUploadFileListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			File file = new File(Environment.getExternalStorageDirectory() + "/ACME_upload1226.txt");
			file.delete();
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(owner.signatureApi.getUploadDataGram().getBytes());
			out.flush();
			out.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
