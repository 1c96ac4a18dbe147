/*
 * One touch listener shared by a page's up and down scroll buttons: a press swaps in the pressed
 * drawable, and release or cancel restores the normal one and animates the vertical seek bar
 * toward a position computed by the page's grid. Touches on any other view are left unhandled.
 */
package com.fenvavia.xinshoushu.UI;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvavia.xinshoushu.config.ConfigManager;

final class ScrollButtonTouchListener
  implements View.OnTouchListener
{
  private final ImageButton upButton;
  private final VerticalSeekBar slider;
  private final ImageButton downButton;
  private SignaturePageView owner;
  private final ConfigManager config;

  ScrollButtonTouchListener(SignaturePageView pageView, ImageButton upButton, ConfigManager configManager, VerticalSeekBar seekBar, ImageButton downButton)
  {
    this.owner = pageView;
    this.upButton = upButton;
    this.config = configManager;
    this.slider = seekBar;
    this.downButton = downButton;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (view.equals(this.upButton))
    {
      // Action 0 is ACTION_DOWN; returning true keeps the up or cancel event of this gesture
      // coming to this listener.
      if (event.getActionMasked() == 0)
      {
        view.setBackgroundDrawable(this.config.getScrollUpPressed());
        return true;
      }
      if ((event.getActionMasked() == 1) || (event.getActionMasked() == 3))
      {
        view.setBackgroundDrawable(this.config.getScrollUp());
        int j = this.owner.drawView.getProgressTop();
        // A non-positive top target snaps the bar straight to 0 instead of animating.
        if (j <= 0)
        {
          this.slider.setProgress(0);
          return false;
        }
        this.slider.animateTo(j, 100, false);
        return false;
      }
      return true;
    }
    else
    {
      if (view.equals(this.downButton))
      {
        if (event.getActionMasked() == 0)
        {
          view.setBackgroundDrawable(this.owner.config.getScrollDownPressed());
          return true;
        }
        if ((event.getActionMasked() == 1) || (event.getActionMasked() == 3))
        {
          view.setBackgroundDrawable(this.owner.config.getScrollDown());
          int k = this.owner.drawView.getProgressBottom();
          // The down target is animated without any lower clamp.
          this.slider.animateTo(k, 100, false);
          return false;
        }
        return true;
      }
      return false;
    }
  }
}
