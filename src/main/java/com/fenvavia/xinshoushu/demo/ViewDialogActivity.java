/*
 * Activity that sets no content view of its own. Instead it shows a SignatureView inside an
 * AlertDialog built with this activity as context.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.fenvavia.xinshoushu.drawing.SignatureView;

public final class ViewDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignatureView signatureView = new SignatureView(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(signatureView);
        // show both creates and displays the dialog.
        builder.show();
    }
}
