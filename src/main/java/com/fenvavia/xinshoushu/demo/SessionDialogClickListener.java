/*
 * Positive-button handler for the session dialog. It stores the typed text as the host's session
 * id and shows it on the button that was long-pressed.
 */
package com.fenvavia.xinshoushu.demo;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

@SuppressWarnings("CanBeFinal")
final class SessionDialogClickListener implements DialogInterface.OnClickListener {
    private final Button targetButton;
    private final EditText sessionInput;

    private SessionLongClickListener owner;

    SessionDialogClickListener(SessionLongClickListener owner, Button targetButton, EditText sessionInput) {
        this.owner = owner;
        this.targetButton = targetButton;
        this.sessionInput = sessionInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The assignment runs first, so sessionId is set even if the next step fails. The first
        // four characters of the button text are kept and the typed id follows them, so "Sess123"
        // with input "abc" becomes "Sessabc". Text shorter than four characters makes substring
        // throw.
        targetButton.setText(targetButton.getText().toString().substring(0, 4) + (owner.host.sessionId = sessionInput.getText().toString()));
    }
}
