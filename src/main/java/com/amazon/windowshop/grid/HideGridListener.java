/*
 * View-animation listener that hides the grid and header with GONE when the animation ends, then
 * runs the optional callback; start and repeat do nothing.
 */
package com.amazon.windowshop.grid;

import android.view.View;
import android.view.animation.Animation;

final class HideGridListener implements Animation.AnimationListener {
    private final GridAnimation outer;

    private Runnable callback;

    HideGridListener(GridAnimation outer, Runnable callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Unlike the animator version, the shadow and X offsets are left untouched.
        outer.mGrid.setVisibility(View.GONE);
        outer.mHeader.setVisibility(View.GONE);

        if (callback != null) {
            callback.run();
        }
    }
}
