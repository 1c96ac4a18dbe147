package com.fenvavia.xinshoushu;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;

final class SignatureCallback implements SignatureDialogListener {
    private final int index;
    final SignatureAPI api;

    SignatureCallback(SignatureAPI api, int signIndex) {
        this.api = api;
        this.index = signIndex;
    }

    @Override
    public final void onConfirm() {
        if (api.signDialog != null && api.currentSignObj != null) {
            api.currentSignObj.signature = api.signDialog
                    .getSignatureImage();
            if (api.currentSignObj.signature == null) {
                api.currentSignObj.signature = api.signState
                        .getAnimSingleWordImage();
            }
            api.signDataMap
                    .put(api.currentSignObj.data_type, api.signDialog
                            .getSignData());
            if (api.currentSignObj.isdistinguish != 0) {
                if (api.signState.getScreenTrueSize() > 6.5
                        && !api.signState.getOrientation()) {
                    api.signState
                            .setDoodlesBuffer(api.signDialog
                                    .getDoodlesBuffer());
                }
            } else {
                api.signState.setDoodlesBuffer(null);
                api.signState.setHintSerial(null);
            }

            if (api.signResultListener != null) {
                if (api.signState.getScreenTrueSize() > 6.5
                        && !api.signState.getOrientation()) {
                    if (api.signDialog
                            .getCheckResult() == 0
                            || api.signDialog
                            .getCheckResult() == 1) {
                        api.signResultListener
                                .onSignatureResult(
                                        api.currentSignObj.data_type,
                                        api.currentSignObj.signature.copy(Bitmap.Config.ARGB_8888, false), api.signDialog.getCheckResult()
                                );
                        api.finishSignature();
                        api.signState.setDoodlesBuffer(null);
                        api.setPendingSignature(null);
                        api
                                .setDialogShowing(false);
                    } else if (api.signDialog
                            .getCheckResult() == -1) {
                        new AlertDialog.Builder(
                                api.context)
                                .setTitle("提示")
                                .setMessage(
                                        "尊敬的客户，您的声明抄写有误，请修改。慧签助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。")
                                .setPositiveButton(
                                        "修改",
                                        new SignatureRetryListener(
                                                this, index))
                                .setNegativeButton(
                                        "取消",
                                        new SignatureConfirmListener(
                                                this))
                                .setCancelable(false).show();
                    }
                } else {
                    if (api.signDialog
                            .getCheckResult() == 0
                            || api.signDialog
                            .getCheckResult() == 1) {
                        api.signResultListener
                                .onSignatureResult(
                                        api.currentSignObj.data_type,
                                        api.currentSignObj.signature.copy(Bitmap.Config.ARGB_8888, false), api.signDialog.getCheckResult()
                                );
                        api.finishSignature();
                        api.setPendingSignature(null);
                        api
                                .setDialogShowing(false);
                        api.signState
                                .setAnimSingleWordImage(null);
                        api.signState
                                .setAnimSingleWordBuffer(null);
                        api.signState
                                .setAllSingleWordsWritten(false);
                        api.signState.setDoodlesBuffer(null);
                        api.signState.setHintSerial(null);
                    } else if (api.signDialog
                            .getCheckResult() == -1) {
                        new AlertDialog.Builder(
                                api.context)
                                .setTitle("提示")
                                .setMessage(
                                        "尊敬的客户，您的声明抄写有误，请修改。慧签助手提醒您，正确抄写声明，可以帮助您尽快完成投保，提升出单时效。")
                                .setPositiveButton(
                                        "修改",
                                        new SignatureRetryListenerB(
                                                this, index))
                                .setNegativeButton(
                                        "取消",
                                        new SignatureConfirmResetListener(
                                                this))
                                .setCancelable(false).show();

                    }
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        api.setDialogShowing(false);
        if (api.signResultListener != null) {
            if (api.signDialog != null) {
                if (!api.signDialog.isConfirmed()
                        && !api.signDialog.isCancelled()) {
                    api.signState
                            .setAnimSingleWordImage(null);
                    api.signState
                            .setAllSingleWordsWritten(false);
                    api.signState
                            .setAnimSingleWordBuffer(null);
                    api.signResultListener.onDialogDismiss(api.currentSignObj.data_type);
                }
            }
        }
    }

    @Override
    public final void onCancel() {
        if (api.signResultListener != null) {
            api.signState.setDoodlesBuffer(null);
            api.signResultListener.onDialogCancel(api.currentSignObj.data_type);
        }
    }
}
