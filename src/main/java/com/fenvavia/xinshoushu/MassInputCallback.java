/*
 * Handles the outcome of the multi-character handwriting dialog held on the shared SignatureAPI.
 * On confirm it stores the merged image and the dialog's image list, then either reports the check
 * result to the result listener or shows a rewrite prompt whose button reopens the dialog. The
 * failure counter massCount lives on the api, so it carries across reopened dialogs; it is reset
 * on accepted, exhausted and cancelled outcomes. Screens larger than 6.5 with getOrientation()
 * false take one branch that can keep the stroke buffer; the other branch also clears the
 * single-word animation state when it ends. Dismiss and cancel notify the listener by data type
 * only.
 */
package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;

final class MassInputCallback implements SignatureDialogListener {
    /**
     * Package-visible so the retry listeners can reach the api through their host reference.
     */
    final SignatureAPI api;
    /**
     * Passed unchanged to the retry listeners built for the rewrite prompt.
     */
    private final int mode;
    /**
     * Number of -1 results that get a rewrite prompt; the next -1 after that ends the loop.
     */
    private final int maxRetries;

    /**
     * Argument order is maxRetries first, then mode.
     */
    MassInputCallback(SignatureAPI api, int maxRetries, int mode) {
        this.api = api;
        this.maxRetries = maxRetries;
        this.mode = mode;
    }

    @Override
    public final void onConfirm() {
        // If either is missing, a confirm does nothing at all, and the counter does not change.
        if (this.api.massDialog != null && this.api.currentSignature != null) {
            // When the dialog yields no merged bitmap, the stored single-word animation image is
            // used instead.
            this.api.currentSignature.signature = this.api.massDialog.getMergedBitmap();
            if (this.api.currentSignature.signature == null) {
                this.api.currentSignature.signature = this.api.configManager.getAnimSingleWordImage();
            }

            // This is stored under the data type on every confirm, before the check result is
            // read, so a rejected attempt is cached too.
            this.api.signatureCache.put(this.api.currentSignature.data_type, this.api.massDialog.getImages());
            // Stroke data is kept only when isdistinguish is set and only on the large-screen
            // branch; when isdistinguish is 0, both the stroke buffer and the hint serial are
            // cleared.
            if (this.api.currentSignature.isdistinguish != 0) {
                if (this.api.configManager.getScreenTrueSize() > 6.5D && !this.api.configManager.getOrientation()) {
                    this.api.configManager.setDoodlesBuffer(this.api.massDialog.getStrokes());
                }
            } else {
                this.api.configManager.setDoodlesBuffer(null);
                this.api.configManager.setHintSerial(null);
            }

            // Without a result listener nothing is reported, the counter stays as it is and
            // massDialog remains set.
            if (this.api.resultListener != null) {
                // 0 and 1 are accepted results; -1 asks for a rewrite until the retry limit, then reports 2
                if (this.api.configManager.getScreenTrueSize() > 6.5D && !this.api.configManager.getOrientation()) {
                    // A result other than 0, 1 or -1 fails both tests, so nothing is reported and
                    // the dialog stays referenced.
                    if (this.api.massDialog.getCheckResult() != 0 && this.api.massDialog.getCheckResult() != 1) {
                        if (this.api.massDialog.getCheckResult() == -1) {
                            // The count is raised before the comparison. With maxRetries 2, the
                            // first two failures prompt (count 1, then 2) and the third gives 3 >
                            // 2, reports 2 and resets; with maxRetries 0, the first failure is
                            // final.
                            this.api.massCount++;
                            if (this.api.massCount > this.maxRetries) {
                                this.api.massCount = 0;

                                try {
                                    // The listener gets an immutable ARGB_8888 copy rather than
                                    // the bitmap held on currentSignature; a null signature is
                                    // passed as null.
                                    this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, this.api.currentSignature.signature == null ? null : this.api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), 2);
                                    this.api.updateEvidenceData();
                                    this.api.configManager.setDoodlesBuffer(null);
                                    this.api.configManager.setHintSerial(null);
                                    // Clearing massDialog ends the session, and a later onDismiss
                                    // then skips its dismiss report because massDialog is null.
                                    this.api.massDialog = null;
                                    this.api.dialogShowing = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的声明抄写有误，请修改。示例助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("修改", new MassInputRetryClickListener(this, this.mode, this.maxRetries)).setCancelable(false).show();
                            }
                        }
                    } else {
                        // An accepted result resets the failure count for the next signature, and
                        // the listener receives the actual 0 or 1.
                        this.api.massCount = 0;
                        this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, this.api.currentSignature.signature == null ? null : this.api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), this.api.massDialog.getCheckResult());
                        this.api.updateEvidenceData();
                        this.api.configManager.setDoodlesBuffer(null);
                        this.api.configManager.setHintSerial(null);
                        this.api.massDialog = null;
                        this.api.dialogShowing = false;
                    }
                } else if (this.api.massDialog.getCheckResult() != 0 && this.api.massDialog.getCheckResult() != 1) {
                    if (this.api.massDialog.getCheckResult() == -1) {
                        this.api.massCount++;
                        if (this.api.massCount > this.maxRetries) {
                            this.api.massCount = 0;

                            try {
                                this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, this.api.currentSignature.signature == null ? null : this.api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), 2);
                                this.api.updateEvidenceData();
                                this.api.configManager.setAnimSingleWordImage(null);
                                this.api.configManager.setAnimSingleWordBuffer(null);
                                this.api.configManager.setAllSingleWordsWritten(false);
                                this.api.configManager.setDoodlesBuffer(null);
                                this.api.configManager.setHintSerial(null);
                                this.api.massDialog = null;
                                this.api.dialogShowing = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的声明抄写有误，请修改。示例助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("修改", new MassInputRetryDialogListener(this, this.mode, this.maxRetries)).setCancelable(false).show();
                        }
                    }
                } else {
                    this.api.massCount = 0;
                    this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, this.api.currentSignature.signature == null ? null : this.api.currentSignature.signature.copy(Bitmap.Config.ARGB_8888, false), this.api.massDialog.getCheckResult());
                    this.api.updateEvidenceData();
                    this.api.massDialog = null;
                    this.api.dialogShowing = false;
                    this.api.configManager.setAnimSingleWordImage(null);
                    this.api.configManager.setAnimSingleWordBuffer(null);
                    this.api.configManager.setAllSingleWordsWritten(false);
                    this.api.configManager.setDoodlesBuffer(null);
                    this.api.configManager.setHintSerial(null);
                }
            }


        }
    }

    @Override
    public final void onDismiss() {
        // dialogShowing is cleared on every dismiss, even when nothing is reported.
        this.api.dialogShowing = false;
        // Only a dismissal that is neither finished nor cancelled is reported, so confirmed or
        // cancelled dialogs do not also raise onDialogDismiss; the single-word animation state is
        // reset before the report.
        if (this.api.resultListener != null && this.api.massDialog != null && !this.api.massDialog.isFinished()) {
            if (!this.api.massDialog.isCancelled()) {
                this.api.configManager.setAnimSingleWordImage(null);
                this.api.configManager.setAllSingleWordsWritten(false);
                this.api.configManager.setAnimSingleWordBuffer(null);
                this.api.resultListener.onDialogDismiss(this.api.currentSignature.data_type);
            }
        }
    }

    @Override
    public final void onCancel() {
        // The counter is reset even without a listener, so a cancelled session carries no failures
        // forward; massDialog itself is not cleared here.
        this.api.massCount = 0;
        if (this.api.resultListener != null) {
            this.api.configManager.setDoodlesBuffer(null);
            this.api.resultListener.onDialogCancel(this.api.currentSignature.data_type);
        }

    }
}
