/*
 * Long-press handler that opens an AlertDialog holding a fresh EditText. It passes its button and
 * that field to a SessionDialogClickListener, which saves the typed session id when the user
 * confirms.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

@SuppressWarnings("CanBeFinal")
final class SessionLongClickListener implements View.OnLongClickListener {
    private final Button sessionButton;

    /**
     * Package-private because SessionDialogClickListener reaches the activity through this field.
     */
    TestApiActivity host;

    SessionLongClickListener(TestApiActivity host, Button sessionButton) {
        this.host = host;
        this.sessionButton = sessionButton;
    }

    @Override
    public boolean onLongClick(View v) {
        EditText editText = new EditText(host.activity);
        DialogInterface.OnClickListener listener = new SessionDialogClickListener(this, sessionButton, editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity)
                .setView(editText)
                .setTitle("设置此Button的Session")
                .setPositiveButton("确定", listener);
        builder.create().show();
        // Returning true consumes the long press, so the view does not also treat it as an
        // ordinary click.
        return true;
    }
}
