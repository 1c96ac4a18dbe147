/*
 * Cancel button of SignatureResultCallback's re-sign prompt; it accepts the failed signature. It
 * reports the dialog's current recognition result with the image decoded from the stored base64
 * signature, or null when there is none, then closes the prompt and ends the session.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SingleInputCancelListener implements DialogInterface.OnClickListener {
    private SignatureResultCallback host;

    SingleInputCancelListener(SignatureResultCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bitmap bitmap;
        byte[] imageByte;
        if (this.host.api.hasSignature()) {
            imageByte = Base64.decode(this.host.api.currentSignature.signature_b64, 0);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
            // This must run before singleDialog is cleared below, because the result is read from
            // it.
            this.host.api.resultListener.onSignatureResult(this.host.api.currentSignature.data_type, bitmap, this.host.api.singleDialog.getDistinguishResult());
        } else {
            this.host.api.resultListener.onSignatureResult(this.host.api.currentSignature.data_type, null, this.host.api.singleDialog.getDistinguishResult());
        }

        dialog.dismiss();
        this.host.api.singleDialog = null;
        this.host.api.dialogShowing = false;
    }
}
