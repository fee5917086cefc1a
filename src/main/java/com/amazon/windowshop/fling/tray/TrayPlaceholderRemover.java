package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Cleanup slide out animation */
  public final class TrayPlaceholderRemover extends AnimatorListenerAdapter {

  final TrayPlaceholderManager manager;
  final TrayItem item;

  public TrayPlaceholderRemover(TrayPlaceholderManager manager, TrayItem item) {
    this.manager = manager;
    this.item = item;
  }

  @Override
    public final void onAnimationEnd(Animator animation) {
      // onAnimationEnd also runs after a cancel, so the item is removed from the tray either way.
      manager.mTray.removeItem(item);
    }
  }
