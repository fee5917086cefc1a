package com.amazon.windowshop.fling.tray;

import android.animation.ValueAnimator;

/**
 * Adds a placeholder in preparation for an upcoming Fly.
 */
public final class TrayPlaceholderAdder implements Runnable {

  final TrayPlaceholderManager manager;
  final TrayItem placeholder;
  final int position;
  final ValueAnimator slideIn;

  public TrayPlaceholderAdder(TrayPlaceholderManager manager, TrayItem placeholder, int position, ValueAnimator slideIn) {
    this.manager = manager;
    this.placeholder = placeholder;
    // Placeholders are always inserted at the top of the tray
    this.position = 0;
    this.slideIn = slideIn;
  }

  @Override
  public final void run() {
    // A cancel between scheduling and running skips the whole add, including the animation and the
    // scroll.
    if (!manager.mFlingCanceled) {
      // Begin offscreen
      placeholder.mTranslationY = manager.mTray.getTrayItemWidth();
      manager.mTray.addItem(position, placeholder);
      // Start the animation that slides the item into place.
      slideIn.start();
      manager.mEndOnPauseAnimators.add(slideIn);
      // Scroll up so that the item begins visibly
      manager.mTray.smoothScrollToPositionFromTop(0, 0, 125);
    }
  }
}
