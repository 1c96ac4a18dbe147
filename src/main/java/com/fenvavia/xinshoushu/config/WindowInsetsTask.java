/*
 * Runnable that measures a window and stores two offsets on the shared ConfigManager. The top of
 * the decor view's visible display frame becomes systemBarOffset, and the top of the view found by
 * a fixed id becomes appOffset.
 */
package com.fenvavia.xinshoushu.config;

import android.graphics.Rect;
import android.view.Window;

final class WindowInsetsTask implements Runnable {

    private final Window window;
    private ConfigManager manager;

    WindowInsetsTask(ConfigManager manager, Window window) {
        this.manager = manager;
        this.window = window;
    }

    @Override
    public void run() {
        Rect localRect = new Rect();
        this.window.getDecorView().getWindowVisibleDisplayFrame(localRect);
        this.manager.systemBarOffset = localRect.top;
        // findViewById returns null when no view has this id, and getTop would then throw, so the
        // window needs that view before run is called.
        this.manager.appOffset = window.findViewById(16908290).getTop();
    }
}
