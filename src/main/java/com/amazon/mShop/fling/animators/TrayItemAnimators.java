package com.amazon.mShop.fling.animators;

import android.animation.ValueAnimator;

import com.amazon.mShop.fling.tray.TrayManager;
import com.amazon.mShop.fling.tray.item.TrayItem;

/**
 * Animations of the items of the Fling tray. Each frame changes the item's clip, alpha or translation and refreshes
 * the tray, which draws the item from them.
 */
public class TrayItemAnimators {

    private TrayManager mTrayManager;

    public TrayItemAnimators(TrayManager trayManager) {
        mTrayManager = trayManager;
    }

    public void destroy() {
        mTrayManager = null;
    }

    private void refresh() {
        if (mTrayManager != null) {
            mTrayManager.refresh();
        }
    }

    /**
     * Shrinks the item by clipping its height away, fading it out with the clip.
     */
    public ValueAnimator getShrinkAnimator(final TrayItem item, long durationMs) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float shown = (Float) animation.getAnimatedValue();
                item.setHeightClipFraction(shown);
                // Alpha only goes down, so an item faded further by another animator is not brightened.
                item.setAlpha(Math.min(item.getAlpha(), shown));
                refresh();
            }
        });
        return animator;
    }

    /**
     * Grows the item's height from nothing to full, at full alpha.
     */
    public ValueAnimator getGrowAnimator(final TrayItem item, long durationMs) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setAlpha(1f);
                item.setHeightClipFraction((Float) animation.getAnimatedValue());
                refresh();
            }
        });
        return animator;
    }

    /**
     * Slides the item up into its place from the given distance below it.
     */
    public ValueAnimator getSlideInFromBottomAnimator(final TrayItem item, long durationMs, final int distance) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setAlpha(1f);
                item.setTranslationY(Math.round((Float) animation.getAnimatedValue() * distance));
                refresh();
            }
        });
        return animator;
    }

    /**
     * Slides the item down out of its place by the given distance.
     */
    public ValueAnimator getSlideOutFromBottomAnimator(final TrayItem item, long durationMs, final int distance) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setTranslationY(Math.round((Float) animation.getAnimatedValue() * distance));
                refresh();
            }
        });
        return animator;
    }
}
