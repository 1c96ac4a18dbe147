/*
 * Handles the confirm, dismiss and cancel events of the mass input signature dialog for one
 * signature index, reading and writing shared state on its SignatureAPI. On confirm it collects
 * the merged bitmap and images from api.massDialog. Then, depending on the dialog's check result,
 * it either hands a copy of the signature to api.resultListener and clears the dialog state, or
 * shows an alert whose buttons reopen the dialog or submit anyway. Which alert listeners and which
 * reset steps apply depends on screen size and orientation from api.configManager.
 */
package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;

final class SignatureAltCallback implements SignatureDialogListener {
    final SignatureAPI api;
    /**
     * Passed to the retry listener so that it reopens the dialog for the same signature.
     */
    private final int index;

    SignatureAltCallback(SignatureAPI api, int signIndex) {
        this.api = api;
        this.index = signIndex;
    }

    @Override
    public final void onConfirm() {
        // Does nothing at all unless both a dialog and a current signature exist.
        if (api.massDialog != null && api.currentSignature != null) {
            api.currentSignature.signature = api.massDialog
                    .getMergedBitmap();
            // Falls back to the single-word animation image when the dialog yields no merged
            // bitmap. This may still be null.
            if (api.currentSignature.signature == null) {
                api.currentSignature.signature = api.configManager
                        .getAnimSingleWordImage();
            }
            // Stores the dialog images under the signature's data_type, replacing any earlier
            // entry for that key.
            api.signatureCache
                    .put(api.currentSignature.data_type, api.massDialog
                            .getImages());
            // A nonzero isdistinguish keeps the dialog strokes in the doodles buffer only when
            // getScreenTrueSize exceeds 6.5 and getOrientation is false; otherwise the buffer is
            // left as it was. A zero value clears both the doodles buffer and the hint serial.
            if (api.currentSignature.isdistinguish != 0) {
                if (api.configManager.getScreenTrueSize() > 6.5
                        && !api.configManager.getOrientation()) {
                    api.configManager
                            .setDoodlesBuffer(api.massDialog
                                    .getStrokes());
                }
            } else {
                api.configManager.setDoodlesBuffer(null);
                api.configManager.setHintSerial(null);
            }

            // Without a result listener nothing below runs: the signature and cache are updated,
            // but no result is delivered and massDialog stays set.
            if (api.resultListener != null) {
                if (api.configManager.getScreenTrueSize() > 6.5
                        && !api.configManager.getOrientation()) {
                    // Check results 0 and 1 deliver, -1 shows the alert, and any other value does
                    // nothing, leaving massDialog and dialogShowing unchanged. For example, screen
                    // size 7.0, orientation false and result 1 deliver the bitmap, clear the
                    // doodles buffer and drop massDialog.
                    if (api.massDialog
                            .getCheckResult() == 0
                            || api.massDialog
                            .getCheckResult() == 1) {
                        // The listener gets an immutable ARGB_8888 copy, or null when no bitmap
                        // was found, and evidence is updated only after it returns. In this branch
                        // the single-word animation data is not reset.
                        api.resultListener
                                .onSignatureResult(
                                        api.currentSignature.data_type,
                                        api.currentSignature.signature == null ? null : api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), api.massDialog.getCheckResult()
                                );
                        api.updateEvidenceData();
                        api.configManager.setDoodlesBuffer(null);
                        api.massDialog = null;
                        api
                                .dialogShowing = false;
                    } else if (api.massDialog
                            .getCheckResult() == -1) {
                        // The alert cannot be cancelled, so the user must pick 修改, which reopens
                        // the dialog for this index, or 取消, which delivers the result despite the
                        // -1 check.
                        new AlertDialog.Builder(
                                api.context)
                                .setTitle("提示")
                                .setMessage(
                                        "尊敬的客户，您的声明抄写有误，请修改。慧签助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。")
                                .setPositiveButton(
                                        "修改",
                                        new SignatureAltRetryListener(
                                                this, index))
                                .setNegativeButton(
                                        "取消",
                                        new SignatureAltConfirmListener(
                                                this))
                                .setCancelable(false).show();
                    }
                } else {
                    // On smaller screens, or when getOrientation is true, a delivered result also
                    // clears the single-word animation image, buffer and written flag, as well as
                    // the hint serial.
                    if (api.massDialog
                            .getCheckResult() == 0
                            || api.massDialog
                            .getCheckResult() == 1) {
                        api.resultListener
                                .onSignatureResult(
                                        api.currentSignature.data_type,
                                        api.currentSignature.signature == null ? null : api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), api.massDialog.getCheckResult()
                                );
                        api.updateEvidenceData();
                        api.massDialog = null;
                        api
                                .dialogShowing = false;
                        api.configManager
                                .setAnimSingleWordImage(null);
                        api.configManager
                                .setAnimSingleWordBuffer(null);
                        api.configManager
                                .setAllSingleWordsWritten(false);
                        api.configManager.setDoodlesBuffer(null);
                        api.configManager.setHintSerial(null);
                    } else if (api.massDialog
                            .getCheckResult() == -1) {
                        // Same alert, but its buttons use MassInputRetryListener and
                        // MassInputSubmitListener in place of the SignatureAlt listeners.
                        new AlertDialog.Builder(
                                api.context)
                                .setTitle("提示")
                                .setMessage(
                                        "尊敬的客户，您的声明抄写有误，请修改。慧签助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。")
                                .setPositiveButton(
                                        "修改",
                                        new MassInputRetryListener(
                                                this, index))
                                .setNegativeButton(
                                        "取消",
                                        new MassInputSubmitListener(
                                                this))
                                .setCancelable(false).show();

                    }
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        // Cleared on every dismiss, even when there is no listener or dialog.
        api.dialogShowing = false;
        if (api.resultListener != null) {
            if (api.massDialog != null) {
                // Animation data is reset and onDialogDismiss sent only when the dialog was
                // neither finished nor cancelled. A dismiss after a delivered result, which nulls
                // massDialog, reports nothing.
                if (!api.massDialog.isFinished()
                        && !api.massDialog.isCancelled()) {
                    api.configManager
                            .setAnimSingleWordImage(null);
                    api.configManager
                            .setAllSingleWordsWritten(false);
                    api.configManager
                            .setAnimSingleWordBuffer(null);
                    api.resultListener.onDialogDismiss(api.currentSignature.data_type);
                }
            }
        }
    }

    @Override
    public final void onCancel() {
        // Clears the doodles buffer and notifies only when a listener exists. This method leaves
        // dialogShowing and massDialog untouched and reads currentSignature without a null check.
        if (api.resultListener != null) {
            api.configManager.setDoodlesBuffer(null);
            api.resultListener.onDialogCancel(api.currentSignature.data_type);
        }
    }
}
