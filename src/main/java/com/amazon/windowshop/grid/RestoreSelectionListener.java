/*
 * View-animation listener that, as an animation starts, scrolls the grid to the saved position and
 * makes it visible, so the grid appears already at that item.
 */
package com.amazon.windowshop.grid;

import android.view.View;
import android.view.animation.Animation;

final class RestoreSelectionListener implements Animation.AnimationListener {
    final GridAnimation outer;

    private final int restorePosition;

    RestoreSelectionListener(GridAnimation outer, int restorePosition) {
        this.outer = outer;
        this.restorePosition = restorePosition;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Selection is set before the grid becomes visible.
        outer.mGrid.setSelection(restorePosition);
        outer.mGrid.setVisibility(View.VISIBLE);
    }
}
