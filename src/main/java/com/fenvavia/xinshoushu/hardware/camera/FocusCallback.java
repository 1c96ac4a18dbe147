/*
 * Autofocus result handler for the focus overlay. It passes success to the focus drawer and clears
 * the low eight state bits, which returns FocusView to idle so the next tap can start focusing.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.hardware.Camera;

final class FocusCallback implements Camera.AutoFocusCallback
{
    private FocusView view;

    FocusCallback(FocusView view)
    {
        this.view = view;
    }

    @Override
    public final void onAutoFocus(boolean flag, Camera camera)
    {
        this.view.focusDrawer.setFocusResult(flag);
        this.view.state = this.view.state & -256;
    }
}
