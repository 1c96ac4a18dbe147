/*
 * Handles the photo-source dialog. The first item marks the intent as a photo capture and the
 * second as an album pick; both then start the intent for the stored request code. The third item
 * closes the dialog without starting anything.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ChooseDialogListener implements DialogInterface.OnClickListener
{
    private static final int ITEM_TAKE_PHOTO = 0;
    private static final int ITEM_ALBUM = 1;
    private static final int ITEM_CANCEL = 2;
    private PhotoHelper helper;
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    ChooseDialogListener(PhotoHelper photoHelper, Intent inIntent, Activity andActivity, int requestCode)
    {
        this.intent = inIntent;
        this.activity = andActivity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialogInterface, int which)
    {
        // The values 1 (photo) and 2 (album) match those PhotoHelper.startCamera puts in
        // BUNDLE_OPER_TYPE. An index outside 0 to 2 matches no case and starts the intent with
        // whatever operation type it already carries.
        switch (which)
        {
            case 0:
                this.intent.putExtra("BUNDLE_OPER_TYPE", 1);
                break;
            case ITEM_ALBUM:
                this.intent.putExtra("BUNDLE_OPER_TYPE", 2);
                break;
            case 2:
                return;
        }
        this.activity.startActivityForResult(this.intent, this.requestCode);
    }
}
