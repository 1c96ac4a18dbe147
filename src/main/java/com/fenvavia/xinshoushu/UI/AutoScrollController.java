/*
 * Holds the shared counter and flags for a timed countdown that AutoScrollThread runs; start2
 * spawns that thread, and clearing scrolling makes it exit without firing its callback.
 */
package com.fenvavia.xinshoushu.UI;

final class AutoScrollController
{
  public boolean running;
  final DoodleView owner;
  float progress;
  float durationSeconds;
  boolean scrolling;

  AutoScrollController(DoodleView view, float duration)
  {
    this.owner = view;
    this.scrolling = true;
    this.progress = 0.0F;
    this.running = false;
    this.durationSeconds = 0.5F;
  }

  private void stop()
  {
    this.scrolling = false;
  }

  public final void resetProgress()
  {
    this.progress = 0.0F;
  }

  public final void start2()
  {
    new AutoScrollThread(this).start();
  }
}
