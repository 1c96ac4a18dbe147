package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SingleInputCancelLogListener implements DialogInterface.OnClickListener {
    private SingleInputResultCallback host;

    SingleInputCancelLogListener(SingleInputResultCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bitmap bitmap;
        byte[] imageByte;
        if (this.host.api.hasSignature()) {
            Log.e("SIGNLIB", "SignatureObj" + this.host.api.signatureObj);
            imageByte = Base64.decode(this.host.api.signatureObj.signature_b64, 0);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
            this.host.api.callback.onSignatureResult(this.host.api.signatureObj.data_type, bitmap, this.host.api.dialog.getDistinguishResult());
        } else {
            this.host.api.callback.onSignatureResult(this.host.api.signatureObj.data_type, null, this.host.api.dialog.getDistinguishResult());
        }

        dialog.dismiss();
        SignatureAPI.access$4500(this.host.api, null);
        SignatureAPI.access$4700(this.host.api, false);
    }
}
