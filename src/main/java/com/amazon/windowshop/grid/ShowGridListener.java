/*
 * View-animation listener that makes the grid and its header visible as the animation starts; end
 * and repeat do nothing.
 */
package com.amazon.windowshop.grid;

import android.view.View;
import android.view.animation.Animation;

final class ShowGridListener implements Animation.AnimationListener {
    final GridAnimation outer;

    ShowGridListener(GridAnimation outer) {
        this.outer = outer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        outer.mGrid.setVisibility(View.VISIBLE);
        outer.mHeader.setVisibility(View.VISIBLE);
    }
}
