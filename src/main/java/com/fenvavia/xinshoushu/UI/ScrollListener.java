/*
 * Callback interface whose single method signals that a scroll has finished.
 */
package com.fenvavia.xinshoushu.UI;

public interface ScrollListener
{
  void onScrollFinished();
}
