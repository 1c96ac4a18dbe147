/*
 * Clears the stored content of one entry of a SignatureAPI, chosen by data type, and reports
 * through the API's result listener whether an entry was found. Types 20 to 39 search the
 * signature list and drop the entry's point data, encoded image and bitmap; types 50 to 59 search
 * the data list and drop its payload. It reads and writes the API's lists and listener fields
 * directly, so those fields must be set before run is called.
 */
package com.fenvavia.xinshoushu;

import android.util.Log;

import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import java.util.ArrayList;

final class DataDeleteTask implements Runnable
{
    private final int dataType;
    private SignatureAPI api;
    DataDeleteTask(SignatureAPI api, int dataType)
    {
        this.api = api;
        this.dataType = dataType;
    }

    @Override
    public final void run()
    {
        // Only the first signature whose type matches is cleared; the loop returns right after it,
        // so later entries with the same type keep their data.
        if (dataType >= 20 && dataType <= 39)
        {
            ArrayList list = api.signatureList;
            int j = list.size();
            for (int i = 0; i < j; i++)
            {
                SignatureObj signatureobj = (SignatureObj)list.get(i);
                if (dataType != signatureobj.data_type)
                {
                    continue;
                }
                signatureobj.pointsB64 = null;
                signatureobj.signature_b64 = null;
                // The bitmap is recycled to release its pixels at once, and the field is nulled so
                // later code finds no bitmap rather than a recycled one.
                if (signatureobj.signature != null)
                {
                    Log.e("BJCA", (new StringBuilder("deleteData---signature不为空")).append(signatureobj.signature).toString());
                    signatureobj.signature.recycle();
                    signatureobj.signature = null;
                }
                if (api.resultListener != null)
                {
                    // With notifyReadyState set, the callback carries isReadyToUpload() as it
                    // stands after the clear, which can be false; otherwise a found entry always
                    // reports true.
                    if (api.notifyReadyState)
                    {
                        api.resultListener.onDataDeleted(api.isReadyToUpload());
                        return;
                    } else
                    {
                        api.resultListener.onDataDeleted(true);
                        return;
                    }
                }
                return;
            }

        } else
        if (dataType >= 50 && dataType <= 59)
        {
            ArrayList list1 = api.dataList;
            int k = list1.size();
            int l = 0;
            while (l < k) 
            {
                DataObj dataobj = (DataObj)list1.get(l);
                if (dataType == dataobj.data_type)
                {
                    dataobj.mData = null;
                    if (api.resultListener != null)
                    {
                        if (api.notifyReadyState)
                        {
                            api.resultListener.onDataDeleted(api.isReadyToUpload());
                            return;
                        } else
                        {
                            api.resultListener.onDataDeleted(true);
                            return;
                        }
                    }
                    return;
                }
                l++;
            }
        }
        // Reached for a type outside both ranges or when no entry matches, so the listener gets
        // false; for example, type 40 skips both branches and lands here.
        if (api.resultListener != null)
        {
            api.resultListener.onDataDeleted(false);
        }
    }
}
