/*
 * Handles the single-signature dialog for callers that pass an index. On confirm it stores the
 * scaled signature, then reports the recognition result, or for -1 shows a prompt whose buttons
 * either reopen the dialog or report the failed result as is. There is no retry limit, so the user
 * can sign again any number of times. The image sent to the listener is decoded from the stored
 * base64 signature, not the freshly scaled bitmap.
 */
package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Base64;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;
import com.fenvavia.xinshoushu.beans.SignatureDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SignatureResultCallback implements SignatureDialogListener {
    final SignatureAPI api;
    /**
     * Passed unchanged to showSingleInputDialog when the user chooses to sign again.
     */
    private final int index;

    SignatureResultCallback(SignatureAPI api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public final void onConfirm() {
        if (this.api.singleDialog != null) {
            // This is stored even without a listener, so the scaled bitmap stays on
            // currentSignature.
            this.api.currentSignature.signature = this.api.singleDialog.scaleSignature();
            if (this.api.resultListener != null) {
                Bitmap bitmap;
                byte[] imageByte;
                // 0 and 1 are reported directly and -1 is handled below; any other value reports
                // nothing and leaves the dialog referenced.
                if (this.api.singleDialog.getDistinguishResult() != 0 && this.api.singleDialog.getDistinguishResult() != 1) {
                    if (this.api.singleDialog.getDistinguishResult() == -1) {
                        // Names containing 法定监护人 skip the prompt and have -1 reported at once.
                        if (!this.api.currentSignature.distinguishName.contains("法定监护人")) {
                            (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的签名识别有误，请用正楷重新签名。示例助手提醒您，正确书写签名，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("重新签名", new SingleInputRetryListener(this, this.index)).setNegativeButton("取消", new SingleInputCancelListener(this)).setCancelable(false).show();
                        } else {
                            if (this.api.hasSignature()) {
                                // Flag 0 is Base64.DEFAULT; bytes that do not decode as an image
                                // give the listener a null bitmap.
                                imageByte = Base64.decode(this.api.currentSignature.signature_b64, 0);
                                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
                                this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, bitmap, this.api.singleDialog.getDistinguishResult());
                            } else {
                                this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, null, this.api.singleDialog.getDistinguishResult());
                            }

                            // Clearing singleDialog makes a following onDismiss skip its dismiss
                            // report.
                            this.api.singleDialog = null;
                            this.api.dialogShowing = false;
                        }
                    }
                } else {
                    if (this.api.hasSignature()) {
                        imageByte = Base64.decode(this.api.currentSignature.signature_b64, 0);
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
                        this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, bitmap, this.api.singleDialog.getDistinguishResult());
                    } else {
                        this.api.resultListener.onSignatureResult(this.api.currentSignature.data_type, null, this.api.singleDialog.getDistinguishResult());
                    }

                    this.api.singleDialog = null;
                    this.api.dialogShowing = false;
                }
            }

        }
    }

    @Override
    public final void onDismiss() {
        this.api.dialogShowing = false;
        // The dismissal is reported only when the dialog was neither confirmed nor cancelled, so
        // those endings do not also raise onDialogDismiss.
        if (this.api.resultListener != null && this.api.singleDialog != null && !((SignatureDialog) this.api.singleDialog).isOkPressed() && !((SignatureDialog) this.api.singleDialog).isCancelled()) {
            this.api.resultListener.onDialogDismiss(this.api.currentSignature.data_type);
        }
    }

    @Override
    public final void onCancel() {
        if (this.api.resultListener != null) {
            this.api.resultListener.onDialogCancel(this.api.currentSignature.data_type);
        }
    }
}
