/*
 * Sign-again button of SingleInputResultCallback's prompt: it dismisses the prompt and then
 * reopens the single-signature dialog with the stored index. An exception thrown while reopening
 * is printed and not rethrown.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class SingleInputRetryClickListener implements DialogInterface.OnClickListener {
    private final int index;
    private SingleInputResultCallback host;

    SingleInputRetryClickListener(SingleInputResultCallback host, int index) {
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
