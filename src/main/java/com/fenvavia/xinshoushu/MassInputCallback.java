package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;

final class MassInputCallback implements SignatureDialogListener {
    final SignatureAPI api;
    private final int mode;
    private final int maxRetries;

    MassInputCallback(SignatureAPI api, int maxRetries, int mode) {
        this.api = api;
        this.maxRetries = maxRetries;
        this.mode = mode;
    }

    @Override
    public final void onConfirm() {
        if (this.api.signaturePad != null && this.api.signatureObj != null) {
            this.api.signatureObj.signature = this.api.signaturePad.getSignatureBitmap();
            if (this.api.signatureObj.signature == null) {
                this.api.signatureObj.signature = this.api.handwriting.getAnimSingleWordImage();
            }

            this.api.signatureCache.put(this.api.signatureObj.data_type, this.api.signaturePad.getStrokeData());
            if (this.api.signatureObj.isdistinguish != 0) {
                if (this.api.handwriting.getScreenTrueSize() > 6.5D && !this.api.handwriting.getOrientation()) {
                    this.api.handwriting.setDoodlesBuffer(this.api.signaturePad.getDoodlesBuffer());
                }
            } else {
                this.api.handwriting.setDoodlesBuffer(null);
                this.api.handwriting.setHintSerial(null);
            }

            if (this.api.callback != null) {
                // 0 and 1 are accepted results; -1 asks for a rewrite until the retry limit, then reports 2
                if (this.api.handwriting.getScreenTrueSize() > 6.5D && !this.api.handwriting.getOrientation()) {
                    if (this.api.signaturePad.getDistinguishResult() != 0 && this.api.signaturePad.getDistinguishResult() != 1) {
                        if (this.api.signaturePad.getDistinguishResult() == -1) {
                            this.api.massRetryCount++;
                            if (this.api.massRetryCount > this.maxRetries) {
                                this.api.massRetryCount = 0;

                                try {
                                    this.api.callback.onSignatureResult(this.api.signatureObj.data_type, this.api.signatureObj.signature.copy(Bitmap.Config.ARGB_8888, false), 2);
                                    this.api.reset();
                                    this.api.handwriting.setDoodlesBuffer(null);
                                    this.api.handwriting.setHintSerial(null);
                                    SignatureAPI.access$4600(this.api, null);
                                    SignatureAPI.access$4700(this.api, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的声明抄写有误，请修改。示例助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("修改", new MassInputRetryClickListener(this, this.mode, this.maxRetries)).setCancelable(false).show();
                            }
                        }
                    } else {
                        this.api.massRetryCount = 0;
                        this.api.callback.onSignatureResult(this.api.signatureObj.data_type, this.api.signatureObj.signature.copy(Bitmap.Config.ARGB_8888, false), this.api.signaturePad.getDistinguishResult());
                        this.api.reset();
                        this.api.handwriting.setDoodlesBuffer(null);
                        this.api.handwriting.setHintSerial(null);
                        SignatureAPI.access$4600(this.api, null);
                        SignatureAPI.access$4700(this.api, false);
                    }
                } else if (this.api.signaturePad.getDistinguishResult() != 0 && this.api.signaturePad.getDistinguishResult() != 1) {
                    if (this.api.signaturePad.getDistinguishResult() == -1) {
                        this.api.massRetryCount++;
                        if (this.api.massRetryCount > this.maxRetries) {
                            this.api.massRetryCount = 0;

                            try {
                                this.api.callback.onSignatureResult(this.api.signatureObj.data_type, this.api.signatureObj.signature.copy(Bitmap.Config.ARGB_8888, false), 2);
                                this.api.reset();
                                this.api.handwriting.setAnimSingleWordImage(null);
                                this.api.handwriting.setAnimSingleWordBuffer(null);
                                this.api.handwriting.setAllSingleWordsWritten(false);
                                this.api.handwriting.setDoodlesBuffer(null);
                                this.api.handwriting.setHintSerial(null);
                                SignatureAPI.access$4600(this.api, null);
                                SignatureAPI.access$4700(this.api, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            (new AlertDialog.Builder(this.api.context)).setTitle("提示").setMessage("尊敬的客户，您的声明抄写有误，请修改。示例助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。").setPositiveButton("修改", new MassInputRetryDialogListener(this, this.mode, this.maxRetries)).setCancelable(false).show();
                        }
                    }
                } else {
                    this.api.massRetryCount = 0;
                    this.api.callback.onSignatureResult(this.api.signatureObj.data_type, this.api.signatureObj.signature.copy(Bitmap.Config.ARGB_8888, false), this.api.signaturePad.getDistinguishResult());
                    this.api.reset();
                    SignatureAPI.access$4600(this.api, null);
                    SignatureAPI.access$4700(this.api, false);
                    this.api.handwriting.setAnimSingleWordImage(null);
                    this.api.handwriting.setAnimSingleWordBuffer(null);
                    this.api.handwriting.setAllSingleWordsWritten(false);
                    this.api.handwriting.setDoodlesBuffer(null);
                    this.api.handwriting.setHintSerial(null);
                }
            }


        }
    }

    @Override
    public final void onDismiss() {
        SignatureAPI.access$4700(this.api, false);
        if (this.api.callback != null && this.api.signaturePad != null && !this.api.signaturePad.isOkPressed()) {
            if (!this.api.signaturePad.isCancelled()) {
                this.api.handwriting.setAnimSingleWordImage(null);
                this.api.handwriting.setAllSingleWordsWritten(false);
                this.api.handwriting.setAnimSingleWordBuffer(null);
                this.api.callback.onDialogDismiss(this.api.signatureObj.data_type);
            }
        }
    }

    @Override
    public final void onCancel() {
        this.api.massRetryCount = 0;
        if (this.api.callback != null) {
            this.api.handwriting.setDoodlesBuffer(null);
            this.api.callback.onDialogCancel(this.api.signatureObj.data_type);
        }

    }
}
