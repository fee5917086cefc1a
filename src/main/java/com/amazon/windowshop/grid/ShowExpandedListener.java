/*
 * View-animation listener that, at animation start, makes the grid, header and expand button
 * visible so they are shown while the animation runs.
 */
package com.amazon.windowshop.grid;

import android.view.View;
import android.view.animation.Animation;

final class ShowExpandedListener implements Animation.AnimationListener {
    final GridAnimation outer;

    ShowExpandedListener(GridAnimation outer) {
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
        // The collapse button is left unchanged.
        outer.mExpandButton.setVisibility(View.VISIBLE);
    }
}
