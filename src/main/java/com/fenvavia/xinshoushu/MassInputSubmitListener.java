package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class MassInputSubmitListener implements DialogInterface.OnClickListener {
    private SignatureAltCallback host;

    MassInputSubmitListener(SignatureAltCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            this.host.api.callback.onSignatureResult(this.host.api.signatureObj.data_type, this.host.api.signatureObj.signature.copy(Bitmap.Config.ARGB_8888, false), this.host.api.signaturePad.getDistinguishResult());
            this.host.api.reset();
            this.host.api.handwriting.setAnimSingleWordImage(null);
            this.host.api.handwriting.setAnimSingleWordBuffer(null);
            this.host.api.handwriting.setAllSingleWordsWritten(false);
            this.host.api.handwriting.setDoodlesBuffer(null);
            this.host.api.handwriting.setHintSerial(null);
            SignatureAPI.access$4600(this.host.api, null);
            SignatureAPI.access$4700(this.host.api, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
