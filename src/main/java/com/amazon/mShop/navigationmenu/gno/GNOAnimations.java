package com.amazon.mShop.navigationmenu.gno;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Creates common animations like grow, shrink, move & fade
 */
public class GNOAnimations {

    /**
     * Static, so every instance shares this 200 ms base. All durations and start offsets below
     * derive from it.
     */
    private static long mDuration = 200;
    /**
     * Slide distance for the left and right fades. The float TranslateAnimation constructor treats
     * it as pixels.
     */
    private static float mOffset = 100.00f;

    /**
     * Set up the fade out animation
     *
     * @return The animation
     */
    public Animation getFadeOutLeft() {
        // Passing true makes the children share the set's interpolator.
        final AnimationSet animationSet = new AnimationSet(true);
        // The set's duration is pushed down to both children.
        animationSet.setDuration(mDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());
        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        final Animation slideLeft = new TranslateAnimation(0, -mOffset, 0, 0);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(slideLeft);
        return animationSet;
    }

    /**
     * Set up the fade in animation for the right menu
     *
     * @return The animation
     */
    public Animation getFadeInRight() {
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());

        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // Enters from 100 px to the right while fading in.
        final Animation slideBack = new TranslateAnimation(mOffset, 0, 0, 0);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(slideBack);
        animationSet.setDuration(mDuration);
        // Delayed by one duration so it begins as a fade-out from this class ends: out 0-200 ms,
        // in 200-400 ms.
        animationSet.setStartOffset(mDuration);
        return animationSet;
    }

    /**
     * Set up the fade out animation
     *
     * @return The animation
     */
    public Animation getFadeOutRight() {
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(mDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());

        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        final Animation slideRight = new TranslateAnimation(0, mOffset, 0, 0);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(slideRight);
        return animationSet;
    }

    /**
     * Set up the fade in animation for the left menu
     *
     * @return The animation
     */
    public Animation getFadeInLeft() {
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());

        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // Enters from 100 px to the left, mirroring getFadeInRight.
        final Animation slideBack = new TranslateAnimation(-mOffset, 0, 0, 0);

        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(slideBack);
        animationSet.setDuration(mDuration);
        animationSet.setStartOffset(mDuration);
        return animationSet;
    }

    /**
     * Set up the start fade in animation, which fades in while scaling up from the given
     * scale to full size around the center.
     *
     * @return The animation
     */
    @Deprecated
    public Animation getStartFadeIn(final float scale) {
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(mDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());

        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // The pivot is at half the view's own width and height, so the view grows from its center.
        final Animation grow = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(grow);
        return animationSet;
    }

    /**
     * Set up the fade out and shrink animation, which fades out while scaling down from full
     * size to the given scale around the center.
     *
     * @return The animation
     */
    @Deprecated
    public Animation getFadeOutExit(final float scale) {

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(mDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());

        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        final Animation shrink = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(shrink);

        return animationSet;
    }

    /**
     * Set up move animation.
     *
     * @return The animation
     */
    public Animation getMove(final float[] start, final float[] end) {

        // Each array must hold at least two values, x then y. Shorter arrays throw.
        final float startX = start[0];
        final float startY = start[1];
        final float endX = end[0];
        final float endY = end[1];

        final TranslateAnimation move =
                new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX, Animation.ABSOLUTE,
                        startY, Animation.ABSOLUTE, endY);
        // 400 ms, which covers a 200 ms fade-out followed by the delayed 200 ms fade-in.
        move.setDuration(2 * mDuration);

        return move;

    }

    /**
     * Set up the grow animation, scaling from the inverse of the given scale to full size.
     *
     * @return The animation
     */
    public Animation getGrow(final int parentWidth, final int parentHeight, final float scale) {

        // Starts at the inverse of scale, so scale 2 starts at 0.5. A scale of 0 yields Infinity
        // through float division.
        final float shrink = 1 / scale;

        // ABSOLUTE pivots sit at pixel position (parentWidth, parentHeight) within the view, not
        // at its center.
        final Animation grow =
                new ScaleAnimation(shrink, 1.0f, shrink, 1.0f, Animation.ABSOLUTE, parentWidth, Animation.ABSOLUTE,
                        parentHeight);
        grow.setDuration(2 * mDuration);

        return grow;
    }

    /**
     * Set up shrink animation.
     *
     * @return The animation
     */
    public Animation getShrink(final int parentWidth, final int parentHeight, final float scale) {

        // Ends at scale itself, whereas getGrow starts at 1/scale. Uses the same absolute pivot
        // and 400 ms duration.
        final Animation shrink =
                new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.ABSOLUTE, parentWidth, Animation.ABSOLUTE,
                        parentHeight);
        shrink.setDuration(2 * mDuration);

        return shrink;

    }

    /**
     * Returns the fade out animation.
     *
     * @return The animation
     */
    public Animation getFadeOut() {
        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(mDuration);

        return fadeOut;
    }

    /**
     * Returns the fade in animation, which starts after a delay of one duration.
     *
     * @return The animation
     */
    public Animation getFadeIn() {
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(mDuration);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // Starts after one duration, so it can follow getFadeOut without overlap.
        fadeIn.setStartOffset(mDuration);

        return fadeIn;
    }
}
