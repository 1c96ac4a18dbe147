/*
 * Handles the 修改 button of the SignatureAltCallback alert: it dismisses the alert, then reopens
 * the mass input dialog for the same signature index, printing any exception from that call.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class SignatureAltRetryListener implements DialogInterface.OnClickListener {
    private SignatureAltCallback owner;
    private final int index;

    SignatureAltRetryListener(SignatureAltCallback callback, int signIndex) {
        this.owner = callback;
        this.index = signIndex;
    }

    /**
     * 修改按钮
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        try {
            owner.api.showMassInputDialog(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
