/*
 * Button handler that accepts the current multi-character result as it stands. It reports the
 * dialog's check result with an immutable copy of the signature, updates evidence data, clears the
 * single-word, stroke and hint state on the config manager, and ends the session.
 */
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
        // Report and cleanup share one try, so a failure part-way, such as a null listener or
        // dialog, skips the remaining cleanup, but the prompt is still dismissed below.
        try {
            this.host.api.resultListener.onSignatureResult(this.host.api.currentSignature.data_type, this.host.api.currentSignature.signature == null ? null : this.host.api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), this.host.api.massDialog.getCheckResult());
            this.host.api.updateEvidenceData();
            this.host.api.configManager.setAnimSingleWordImage(null);
            this.host.api.configManager.setAnimSingleWordBuffer(null);
            this.host.api.configManager.setAllSingleWordsWritten(false);
            this.host.api.configManager.setDoodlesBuffer(null);
            this.host.api.configManager.setHintSerial(null);
            this.host.api.massDialog = null;
            this.host.api.dialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
