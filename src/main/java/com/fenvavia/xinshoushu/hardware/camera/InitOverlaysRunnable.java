/*
 * Builds FocusView's two overlay drawers from its current width and height, storing each in its
 * field and appending it to drawers.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import java.util.ArrayList;

final class InitOverlaysRunnable implements Runnable
{
    private FocusView view;

    InitOverlaysRunnable(FocusView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        int width = view.getWidth();
        int height = view.getHeight();
        ArrayList<OverlayDrawer> drawables = this.view.drawers;
        FocusView focusView = this.view;
        FocusRectDrawer rectDrawer = new FocusRectDrawer(width, height);
        focusView.focusDrawer = rectDrawer;
        // Added first, so onDraw asks the focus drawer for its rect before the face drawer.
        drawables.add(rectDrawer);
        ArrayList<OverlayDrawer> drawables2 = this.view.drawers;
        FocusView focusView2 = this.view;
        FaceRectDrawer faceDrawer = new FaceRectDrawer(width, height);
        focusView2.faceDrawer = faceDrawer;
        drawables2.add(faceDrawer);
    }
}
