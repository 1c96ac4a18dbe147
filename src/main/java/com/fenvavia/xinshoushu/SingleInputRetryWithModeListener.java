/*
 * Sign-again button of SingleInputCallback's prompt: it dismisses the prompt and calls the
 * two-argument showSingleInputDialog with the two stored ints in order. An exception thrown while
 * reopening is printed and not rethrown.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class SingleInputRetryWithModeListener implements DialogInterface.OnClickListener {
    private SingleInputCallback host;
    private final int index;
    private final int mode;

    SingleInputRetryWithModeListener(SingleInputCallback host, int index, int mode) {
        this.host = host;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            this.host.api.showSingleInputDialog(this.index, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
