/*
 * Callbacks for a dialog being shown, changing state, and hidden.
 */
package com.fenvavia.xinshoushu.Interface;

public interface DialogStateListener
{
    void onShown();

    void onStateChanged(int state);

    void onHidden();
}
