/*
 * Results that a signature API reports back to the app.
 */
package com.fenvavia.xinshoushu.Interface;

import android.graphics.Bitmap;

public interface OnSignatureResultListener
{
    void onBufferSaved(boolean result);

    /**
     * DataDeleteTask passes false when nothing matched the requested type.
     */
    void onDataDeleted(boolean flag);

    void onDialogCancel(int dataType);

    void onDialogDismiss(int dataType);

    void onSignatureResult(int dataType, Bitmap bmp, int color);
}
