/*
 * Runs one countdown for an AutoScrollController on its own thread: progress rises by 100 every
 * 100 ms until it reaches 1000 times durationSeconds (500 at 0.5, so five passes) or scrolling is
 * cleared, and a completed run calls the view's listener only when ocrEnabled is nonzero.
 */
package com.fenvavia.xinshoushu.UI;

final class AutoScrollThread extends Thread
{
  private AutoScrollController owner;

  AutoScrollThread(AutoScrollController controller)
  {
    this.owner = controller;
  }

  @Override
  public final void run()
  {
    super.run();
    this.owner.progress = 0.0F;
    this.owner.running = true;
    while ((this.owner.scrolling) && (this.owner.progress < 1000.0F * this.owner.durationSeconds))
    {
      this.owner.progress = (100.0F + this.owner.progress);
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // A cancelled run re-arms scrolling for the next start and skips the callback.
    if (!this.owner.scrolling)
    {
      this.owner.running = false;
      this.owner.scrolling = true;
      return;
    }
    if ((this.owner.owner.listener != null) && (this.owner.owner.ocrEnabled != 0))
      this.owner.owner.listener.onSignature();
    this.owner.running = false;
  }
}
