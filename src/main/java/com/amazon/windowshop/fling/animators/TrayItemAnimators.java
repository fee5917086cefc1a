package com.amazon.windowshop.fling.animators;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.amazon.windowshop.fling.tray.Tray;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.amazon.windowshop.fling.tray.TrayManager;

/**
 * This class should be used to create animations for TrayItems in a Tray
 *
 */
public final class TrayItemAnimators<T> {

    /**
     * Tray that supplies image sizing, item padding and item width; every frame ends with its
     * refresh(). HeightClipListener reads this field too.
     */
    final Tray<T> mTray;

    public TrayItemAnimators(Tray<T> tray) {
        mTray = tray;
    }

    /**
     * The fling fragment's tray (TrayManager's TrayListView); its items are tray.item.TrayItems.
     */
    private TrayManager mTrayManager;

    public TrayItemAnimators(TrayManager trayManager) {
        mTray = null;
        mTrayManager = trayManager;
    }

    public void destroy() {
        mTrayManager = null;
    }

    private void refreshTrayManager() {
        if (mTrayManager != null) {
            mTrayManager.refresh();
        }
    }

    /** Shrinks the item by clipping its height away, fading it out with the clip. */
    public ValueAnimator getShrinkAnimator(final com.amazon.windowshop.fling.tray.item.TrayItem item, final long durationMs) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float shown = (Float) animation.getAnimatedValue();
                item.setHeightClipFraction(shown);
                item.setAlpha(Math.min(item.getAlpha(), shown));
                refreshTrayManager();
            }
        });
        return animator;
    }

    /** Grows the item's height from nothing to full, at full alpha. */
    public ValueAnimator getGrowAnimator(final com.amazon.windowshop.fling.tray.item.TrayItem item, final long durationMs) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setAlpha(1f);
                item.setHeightClipFraction((Float) animation.getAnimatedValue());
                refreshTrayManager();
            }
        });
        return animator;
    }

    /** Slides the item up into its place from one tray item width below it, at full alpha. */
    public ValueAnimator getSlideInFromBottomAnimator(final com.amazon.windowshop.fling.tray.item.TrayItem item, final long durationMs) {
        final int trayItemWidth = mTrayManager.getTrayListView().getTrayItemWidth();
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setAlpha(1f);
                item.setTranslationY((int) ((1 - animation.getAnimatedFraction()) * trayItemWidth));
                refreshTrayManager();
            }
        });
        return animator;
    }

    /**
     * Slides the item down out of its place by one tray item width. With a totalDistance, the
     * slide starts once 2 tray item widths of it are left; without one, at once.
     */
    public ValueAnimator getSlideOutFromBottomAnimator(final com.amazon.windowshop.fling.tray.item.TrayItem item, final long durationMs, Float totalDistance) {
        final int trayItemWidth = mTrayManager.getTrayListView().getTrayItemWidth();
        final float beginSlideOutFraction = totalDistance == null ? 0 : Math.max(0f, 1 - (2 * trayItemWidth) / totalDistance);
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() > beginSlideOutFraction) {
                    float fractionRemaining =
                            (animation.getAnimatedFraction() - beginSlideOutFraction) / (1 - beginSlideOutFraction);
                    item.setTranslationY((int) (fractionRemaining * trayItemWidth));
                }
                refreshTrayManager();
            }
        });
        return animator;
    }

    /**
     * Gets an animator that will shrink an image in the tray by clipping its height. It
     * smoothly decreases the alpha as well, reaching 0 alpha when the image has been fully
     * clipped out.
     * @param item - The TrayItem to shrink
     * @param durationMs - The length of the animation, in milliseconds
     * @return an animator that will shrink an image over durationMs milliseconds
     */
    public final ValueAnimator getShrinkAnimator(final TrayItem<T> item, final long durationMs) {
        int [] imageSize = new int[2];
        Drawable drawable = item.getDrawable();
        // calculateTrayImageSize writes the scaled width and height into imageSize; only the
        // height, index 1, is used below.
        mTray.calculateTrayImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), imageSize);

        final int imageHeight = imageSize[1];
        final int vertPadding = mTray.getItemPaddingTop() + mTray.getItemPaddingBottom();

        // Runs from 1 to 0, so the animated value is the share of the height still shown, despite
        // the name fractionFinished.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionFinished =  (Float) animation.getAnimatedValue();
                item.mHeightClipFraction = fractionFinished;

                // fade out as the image is clipped away, reaching zero alpha once it is fully clipped
                float percentageOfHeightThatPreviewTakesUp = (float) imageHeight / (imageHeight + vertPadding);
                // The difference is 0 at both ends and largest at the end. Example: image 80 px,
                // padding 20 px gives p = 0.8. At value 0.5, diff = 0.8 * 0.5 * 0.2 = 0.08 and
                // alpha = 0.42. At value 0, alpha = -0.16, which is clamped to 0.
                float alphaFractionDiff =
                        percentageOfHeightThatPreviewTakesUp * (1 - fractionFinished) * (1 - percentageOfHeightThatPreviewTakesUp);
                float newAlpha = fractionFinished - alphaFractionDiff;

                // Alpha only ever decreases here and never drops below 0, so an item already faded
                // further by another animator is not brightened.
                item.mAlpha = Math.min(item.mAlpha, Math.max(newAlpha, 0.0f));
                mTray.refresh();
            }

        });

        return animator;
    }

    /**
     * An animator that will cause a TrayItem to slide in from the bottom at full alpha
     * @param item - The TrayItem to slide in
     * @param durationMs - unused, the animation always takes 200 milliseconds
     * @return an animator that slides the item in
     */
    public final ValueAnimator getSlideInFromBottomAnimator(final TrayItem<T> item, final long durationMs) {
        final int [] imageSize = new int[2];
        Drawable drawable = item.getDrawable();
        mTray.calculateTrayImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), imageSize);

        final int trayItemWidth = mTray.getTrayItemWidth();

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // bring it in and keep it at full alpha
                item.mAlpha = 1f;
                float fractionRemaining = (1 - animation.getAnimatedFraction());
                // Starts one tray-item width below its resting place and reaches 0 at the end.
                // Example: width 120 at animated fraction 0.5 gives 60.
                item.mTranslationY = (int) (fractionRemaining * trayItemWidth);
                mTray.refresh();
            }
        });

        return animator;
    }

    /**
     * An animator that will cause a TrayItem to slide off the bottom of the screen its currently on
     * @param item - TrayItem containing the image to slide off the screen
     * @param durationMs - the amount of time the animation should take, in milliseconds
     * @param totalDistance - An expected maximum distance the trayItem will be moved.
     * If null, then the item will begin its animation immediately. If an expected totalDistance is
     * given, then the item will begin sliding out at the point it will be moved 2 trayItem widths, unless the
     * totalDistance is less than  2x the trayItem width, in which case it will begin sliding out immediately
     * @return an animator that slides the item out
     */
    public final ValueAnimator getSlideOutFromBottomAnimator(final TrayItem<T> item, final long durationMs, Float totalDistance) {
        final int [] imageSize = new int[2];
        Drawable drawable = item.getDrawable();
        mTray.calculateTrayImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), imageSize);

        final int trayItemWidth = mTray.getTrayItemWidth();
        // Example: width 100 and totalDistance 1000 give 1 - 200 / 1000 = 0.8, so the item holds
        // still for the first 80% of progress.
        final float beginSlideOutFraction = totalDistance == null ? 0 : Math.max(0f, 1 - (2 * trayItemWidth) / totalDistance);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Until the threshold is passed, mTranslationY is left as it was, but the tray is
                // still refreshed.
                if (animation.getAnimatedFraction() > beginSlideOutFraction) {
                    float fractionRemaining =
                            (animation.getAnimatedFraction() - beginSlideOutFraction) / (1 - beginSlideOutFraction);
                    item.mTranslationY = (int) (fractionRemaining * trayItemWidth);
                }

                mTray.refresh();
            }
        });

        return animator;
    }
}
