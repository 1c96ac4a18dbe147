/*
 * Rewrite-prompt button for the large-screen branch of MassInputCallback: it closes the prompt and
 * then reopens the multi-character dialog with the two stored ints in order.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class MassInputRetryClickListener implements DialogInterface.OnClickListener {
    private final int index;
    private final int mode;
    private MassInputCallback host;

    MassInputRetryClickListener(MassInputCallback host, int index, int mode) {
        this.host = host;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // An exception thrown while reopening is printed and not rethrown.
            this.host.api.showMassInputDialog(this.index, this.mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
