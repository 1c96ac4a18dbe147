/*
 * On click, creates a SignatureAPI for the owner activity and registers three single signatures
 * (222, 223, 224) and two batch texts (332, 333). It then sets itself as the result listener and
 * commits. The dialog listeners rely on this having run first, since they use owner.signatureApi.
 * Results and dialog events come back through the callback methods, which only show a toast or
 * write a log line.
 */
package com.fenvavia.xinshoushu.demo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.SignatureObj;

/**
 * 初始化API：单签 222/223/224，批签 332/333
 */
final class SignatureStartListener implements View.OnClickListener, OnSignatureResultListener
{
	private OcrActivity owner;

	SignatureStartListener(OcrActivity owner)
	{
		this.owner = owner;
	}

	public final void onClick(View v)
	{
		try
		{
			owner.signatureApi = new SignatureAPI(owner, null);
			owner.signatureApi.setBusinessSessionID(owner.sessionTag, "111111");

			SignatureObj sign1 = new SignatureObj(222, "任意签署", 0, 0);
			// 222 sets isdistinguish to 0 with no name; 223, 224 and 333 set it to 1, and the
			// single ones also give a distinguishName.
			sign1.isdistinguish = 0;
			owner.signatureApi.addSignatureObj(sign1);

			SignatureObj sign2 = new SignatureObj(223, "张三签署", 0, 0);
			sign2.distinguishName = "张三";
			sign2.isdistinguish = 1;
			owner.signatureApi.addSignatureObj(sign2);

			SignatureObj sign3 = new SignatureObj(224, "张三的法定监护人签署", 0, 0);
			sign3.distinguishName = "张三的法定监护人";
			sign3.isdistinguish = 1;
			owner.signatureApi.addSignatureObj(sign3);

			// 332 uses the two-argument overload; 333 is built as an object so its isdistinguish
			// can be set.
			owner.signatureApi.addSignatureObj(332, "本人已阅读保险条款。");
			SignatureObj mass = new SignatureObj(333, "本人已阅读保险条款、产品说明书和投保提示书。");
			mass.isdistinguish = 1;
			owner.signatureApi.addSignatureObj(mass);

			owner.signatureApi.setOnSignatureResultListener(this);
			// Each click replaces owner.signatureApi with a new instance, so all objects are
			// registered again.
			owner.signatureApi.commit();
			Toast.makeText(owner, "API初始化完成", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onSignatureResult(int dataType, Bitmap bmp, int result)
	{
		// Shows only the data type and result code; the bitmap is not read.
		Toast.makeText(owner, "签名 " + dataType + " 识别结果 : " + result, Toast.LENGTH_SHORT).show();
	}

	public void onDataDeleted(boolean result)
	{
		Log.e("delete res", String.valueOf(result));
	}

	public void onBufferSaved(boolean result)
	{
		Log.e("save res", String.valueOf(result));
	}

	public void onDialogDismiss(int dataType)
	{
		Log.e("TAG", "onDialogDismiss" + dataType);
	}

	public void onDialogCancel(int dataType)
	{
		Log.e("TAG", "onDialogCancel" + dataType);
	}
}
