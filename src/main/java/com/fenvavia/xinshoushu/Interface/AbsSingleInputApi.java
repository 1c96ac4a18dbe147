/*
 * Base for a single-input signature screen: it holds one SignatureObj, builds a SignatureView
 * sized from that object's doodle area, and turns the user's actions into SignatureDialogListener
 * calls. confirm only reaches the listener once something has been drawn, and scaleSignature
 * shrinks the drawn bitmap to the object's single-box size. Subclasses supply the dialog itself
 * and the remaining ISingleInputApi and ViewDipAdjustable methods.
 */
package com.fenvavia.xinshoushu.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import com.fenvavia.xinshoushu.UI.SignatureView;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;

public abstract class AbsSingleInputApi
    implements ISingleInputApi, ViewDipAdjustable
{

    private Context context;
    private SignatureObj signatureObj;
    private SignatureDialogListener listener;

    private SignatureView doodleView;
    private ConfigManager configManager;

    /**
     * Target box for scaleSignature; it starts as the SignatureObj's values and becomes a pixel
     * size after adjustViewDip.
     */
    private int singleWidth;
    private int singleHeight;

    public AbsSingleInputApi(Context context, SignatureObj obj, SignatureDialogListener listener)
    {
        // A null obj also fails at the field reads just below when assertions are off.
        assert obj != null;
        this.listener = listener;
        this.context = context;
        signatureObj = obj;
        singleWidth = signatureObj.single_width;
        singleHeight = signatureObj.single_height;
        configManager = ConfigManager.getInstance(this.context, null);
        doodleView = new SignatureView(this.context, configManager, signatureObj.doodleAreaWidth, signatureObj.doodleAreaHeight, false, 1, signatureObj.antialias);
    }

    /**
     * Swaps in another SignatureObj with a fresh SignatureView; the listener and context stay as
     * they were, and the box sizes are raw again until adjustViewDip runs.
     */
    private void resetSignature(SignatureObj obj)
    {
        signatureObj = obj;
        singleWidth = signatureObj.single_width;
        singleHeight = signatureObj.single_height;
        configManager = ConfigManager.getInstance(context, null);
        doodleView = new SignatureView(context, configManager, signatureObj.doodleAreaWidth, signatureObj.doodleAreaHeight, false, 1, signatureObj.antialias);
    }

    @Override
    public void adjustViewDip()
    {
        // Each call converts the current values, so a second call feeds already-converted sizes
        // back into getFitPxSize.
        singleWidth = configManager.getFitPxSize(singleWidth);
        singleHeight = configManager.getFitPxSize(singleHeight);
    }

    @Override
    public void cancel()
    {
        // onCancel comes before onDismiss; with no listener neither fires.
        if (listener != null)
        {
            listener.onCancel();
            listener.onDismiss();
        }
    }

    @Override
    public void confirm()
    {
        // With nothing drawn, a long toast (duration 1 is LENGTH_LONG, gravity 17 is CENTER) asks
        // for input and the listener is not told.
        if (!doodleView.hasDrawn)
        {
            Toast toast = Toast.makeText(context, "\u8BF7\u8F93\u5165\u7B7E\u540D\u4FE1\u606F", 1);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else
        if (listener != null)
        {
            listener.onConfirm();
        }
    }

    @Override
    public void dismiss()
    {
        if (listener != null)
        {
            listener.onDismiss();
        }
    }

    @Override
    public View getDoodleView()
    {
        return doodleView;
    }

    @Override
    public Bitmap scaleSignature()
    {
        Bitmap bitmap = null;
        if (doodleView != null)
        {
            bitmap = doodleView.getSignatureBitmap((Rect) null);
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Shrink to fit the single-input box, keeping the aspect ratio; never enlarge
            if ((float)singleWidth / singleHeight > width / height)
            {
                if (!(height < singleHeight))
                {
                    // Height-limited case: a 300x100 box (ratio 3) and a 600x400 bitmap (ratio
                    // 1.5) give scale 100/400 = 0.25, so the result is 150x100.
                    float scale = singleHeight / height;
                    matrix.postScale(scale, scale);
                    // The last argument turns on filtering so the downscaled strokes stay smooth.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } else
            if (!(width < singleWidth))
            {
                // Width-limited case: a 100x100 box and a 400x200 bitmap (ratio 2, not below 1)
                // give scale 100/400 = 0.25, so 100x50; a bitmap narrower than the box is returned
                // unscaled.
                float scale = singleWidth / width;
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    @Override
    public void setOnConfirmListener(SignatureDialogListener signaturedialoglistener)
    {
        // Replaces the listener given to the constructor; null makes confirm, cancel and dismiss
        // notify no one.
        listener = signaturedialoglistener;
    }
}
