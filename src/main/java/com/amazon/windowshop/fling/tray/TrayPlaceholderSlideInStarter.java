package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.amazon.windowshop.fling.FlingData;

/** Starts the slide in animation once the preceding animation ends */
  public final class TrayPlaceholderSlideInStarter extends AnimatorListenerAdapter {

    final TrayPlaceholderManager manager;
    final FlingData flingData;
    final ValueAnimator slideIn;

    public TrayPlaceholderSlideInStarter(TrayPlaceholderManager manager, FlingData flingData, ValueAnimator slideIn) {
      this.manager = manager;
      this.flingData = flingData;
      this.slideIn = slideIn;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
      int rotationDelay = 0;
      // Even with a zero delay, posting runs the start on a later pass of the tray's message
      // queue, after this end callback has returned.
      manager.mTray.postDelayed(new Runnable() {
        @Override
        public final void run() {
          // Sometimes, by the time onAnimationEnd is called, the fling has already been removed.
          // Play the animation for slide in only if the placeholder still exists.
          if (manager.mSlideInAnimators.containsKey(flingData)) {
            slideIn.start();
            // Tracked together with the other live animations so it can be ended along with them.
            manager.mEndOnPauseAnimators.add(slideIn);
          }
        }
      }, rotationDelay);
    }
  }
