/*
 * Sign-again button of SignatureResultCallback's prompt: it dismisses the prompt and then reopens
 * the single-signature dialog with the stored index. An exception thrown while reopening is
 * printed and swallowed.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class SingleInputRetryListener implements DialogInterface.OnClickListener {
    private final int index;
    private SignatureResultCallback host;

    SingleInputRetryListener(SignatureResultCallback host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            this.host.api.showSingleInputDialog(this.index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
