/*
 * Rewrite-prompt button for SignatureAltCallback: it dismisses the prompt and reopens the
 * multi-character dialog through the one-argument showMassInputDialog with the stored index.
 * Exceptions are printed and swallowed.
 */
package com.fenvavia.xinshoushu;

import android.content.DialogInterface;

final class MassInputRetryListener implements DialogInterface.OnClickListener {
    private final int index;
    private SignatureAltCallback host;

    MassInputRetryListener(SignatureAltCallback host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            this.host.api.showMassInputDialog(this.index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
