/*
 * Objects that convert their sizes to device pixels and lay themselves out again.
 */
package com.fenvavia.xinshoushu.Interface;

public interface ViewDipAdjustable
{

    public abstract void adjustViewDip();

    public abstract void refreshLayout();
}
