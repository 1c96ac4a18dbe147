/*
 * Handles the 取消 button of the other SignatureCallback alert. It delivers the signature despite
 * the -1 check, then clears the single-word animation image, buffer and written flag along with
 * the doodles buffer, hint serial, massDialog and dialogShowing.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SignatureConfirmResetListener implements
        android.content.DialogInterface.OnClickListener {
    private SignatureCallback owner;

    SignatureConfirmResetListener(SignatureCallback callback) {
        this.owner = callback;
    }

    /**
     * 取消按钮
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Dismisses first. A null signature bitmap or listener throws inside the try, which prints
        // the exception and skips every reset step.
        dialog.dismiss();
        try {
            owner.api.resultListener.onSignatureResult(
                    owner.api.currentSignature.data_type,
                    owner.api.currentSignature.signature
                            .copy(Bitmap.Config.ARGB_8888, false),
                    owner.api.massDialog.getCheckResult());
            owner.api.updateEvidenceData();
            owner.api.configManager.setAnimSingleWordImage(null);
            owner.api.configManager.setAnimSingleWordBuffer(null);
            owner.api.configManager.setAllSingleWordsWritten(false);
            owner.api.configManager.setDoodlesBuffer(null);
            owner.api.configManager.setHintSerial(null);
            owner.api.massDialog = null;
            owner.api
                    .dialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
