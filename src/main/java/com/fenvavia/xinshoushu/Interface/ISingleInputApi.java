/*
 * Operations of a single-input signature dialog: showing it, confirming, cancelling or dismissing
 * it, reading the drawing view and a scaled bitmap, and setting its listener. AbsSingleInputApi
 * implements the view, scaling and listener parts.
 */
package com.fenvavia.xinshoushu.Interface;

import android.graphics.Bitmap;
import android.view.View;

public interface ISingleInputApi
{
    public abstract void confirm();

    public abstract void cancel();

    public abstract void dismiss();

    public abstract int getDistinguishResult();

    public abstract View getDoodleView();

    public abstract Bitmap scaleSignature();

    public abstract void setAnimation(int i);

    public abstract void setOnConfirmListener(SignatureDialogListener signaturedialoglistener);

    public abstract void setProjName(String s);

    public abstract void showSignatureDialog();
}
