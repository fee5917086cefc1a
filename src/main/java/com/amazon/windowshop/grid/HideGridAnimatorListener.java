/*
 * Animator listener that, when a grid hide animation ends, puts the grid, header and shadow back
 * at X offset 0, hides all three with GONE, and then runs the optional callback.
 */
package com.amazon.windowshop.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideGridAnimatorListener extends AnimatorListenerAdapter {
    private final GridAnimation outer;

    private Runnable callback;

    HideGridAnimatorListener(GridAnimation outer, Runnable callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Reset the X offset so the views are in place the next time they are shown.
        outer.mGrid.setX(0);
        outer.mHeader.setX(0);
        outer.mShadow.setX(0);

        // The offset is reset before hiding, so the views reappear in place.
        outer.mGrid.setVisibility(View.GONE);
        outer.mHeader.setVisibility(View.GONE);
        outer.mShadow.setVisibility(View.GONE);

        // The callback runs only after the views are gone.
        if (callback != null) {
            callback.run();
        }
    }
}
