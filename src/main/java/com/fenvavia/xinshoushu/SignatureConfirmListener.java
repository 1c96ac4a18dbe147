package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SignatureConfirmListener
        implements android.content.DialogInterface.OnClickListener {
    private SignatureCallback owner;

    SignatureConfirmListener(SignatureCallback callback) {
        this.owner = callback;
    }

    /**
     * 取消按钮
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        try {
            owner.api.signResultListener.onSignatureResult(
                    owner.api.currentSignObj.data_type,
                    owner.api.currentSignObj.signature
                            .copy(Bitmap.Config.ARGB_8888, false),
                    owner.api.signDialog.getCheckResult());
            owner.api.finishSignature();
            owner.api
                    .signState.setDoodlesBuffer(null);
            owner.api
                    .signState.setHintSerial(null);
            owner.api.setPendingSignature(null);
            owner.api
                    .setDialogShowing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
