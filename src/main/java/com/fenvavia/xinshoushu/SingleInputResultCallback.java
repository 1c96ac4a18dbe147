package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Base64;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;
import com.fenvavia.xinshoushu.beans.SignatureDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SingleInputResultCallback implements SignatureDialogListener {
    final SignatureAPI api;
    private final int index;

    SingleInputResultCallback(SignatureAPI api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public final void onConfirm() {
        if (this.api.dialog != null) {
            this.api.signatureObj.signature = this.api.dialog.scaleSignature();
            if (this.api.callback != null) {
                Bitmap bitmap;
                byte[] imageByte;
                if (this.api.dialog.getDistinguishResult() != 0 && this.api.dialog.getDistinguishResult() != 1) {
                    if (this.api.dialog.getDistinguishResult() == -1) {
                        if (!this.api.signatureObj.distinguishName.contains("法定监护人")) {
                            (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的签名识别有误，请用正楷重新签名。示例助手提醒您，正确书写签名，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("重新签名", new SingleInputRetryClickListener(this, this.index)).setNegativeButton("取消", new SingleInputCancelLogListener(this)).setCancelable(false).show();
                        } else {
                            if (this.api.hasSignature()) {
                                imageByte = Base64.decode(this.api.signatureObj.signature_b64, 0);
                                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
                                this.api.callback.onSignatureResult(this.api.signatureObj.data_type, bitmap, this.api.dialog.getDistinguishResult());
                            } else {
                                this.api.callback.onSignatureResult(this.api.signatureObj.data_type, null, this.api.dialog.getDistinguishResult());
                            }

                            SignatureAPI.access$4500(this.api, null);
                            SignatureAPI.access$4700(this.api, false);
                        }
                    }
                } else {
                    if (this.api.hasSignature()) {
                        imageByte = Base64.decode(this.api.signatureObj.signature_b64, 0);
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByte, 0, imageByte.length);
                        this.api.callback.onSignatureResult(this.api.signatureObj.data_type, bitmap, this.api.dialog.getDistinguishResult());
                    } else {
                        this.api.callback.onSignatureResult(this.api.signatureObj.data_type, null, this.api.dialog.getDistinguishResult());
                    }

                    SignatureAPI.access$4500(this.api, null);
                    SignatureAPI.access$4700(this.api, false);
                }
            }


        }
    }

    @Override
    public final void onDismiss() {
        SignatureAPI.access$4700(this.api, false);
        if (this.api.callback != null && this.api.dialog != null && !((SignatureDialog) this.api.dialog).isOkPressed() && !((SignatureDialog) this.api.dialog).isCancelled()) {
            this.api.callback.onDialogDismiss(this.api.signatureObj.data_type);
        }
    }

    @Override
    public final void onCancel() {
        if (this.api.callback != null) {
            this.api.callback.onDialogCancel(this.api.signatureObj.data_type);
        }

    }
}
