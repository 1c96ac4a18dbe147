/*
 * Handles the 取消 button of the alert that SignatureAltCallback shows for a -1 check result. It
 * delivers the signature anyway with that check result, updates evidence, clears the doodles
 * buffer and hint serial, drops massDialog and clears dialogShowing.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SignatureAltConfirmListener implements android.content.DialogInterface.OnClickListener {
    private SignatureAltCallback owner;

    SignatureAltConfirmListener(SignatureAltCallback callback) {
        this.owner = callback;
    }

    /**
     * 取消按钮
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Any exception, such as one from a null result listener or massDialog, is printed and the
        // remaining reset steps are skipped, but the alert is still dismissed afterwards.
        try {
            owner.api.resultListener
                    .onSignatureResult(
                            owner.api.currentSignature.data_type,
                            owner.api.currentSignature.signature == null ? null : owner.api.currentSignature.signature
                                    .copy(Bitmap.Config.ARGB_8888, false),
                            owner.api.massDialog.getCheckResult());
            owner.api.updateEvidenceData();
            owner.api
                    .configManager.setDoodlesBuffer(null);
            owner.api
                    .configManager.setHintSerial(null);
            owner.api.massDialog = null;
            owner.api
                    .dialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
