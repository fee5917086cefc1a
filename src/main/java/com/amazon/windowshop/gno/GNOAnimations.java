package com.amazon.windowshop.gno;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Animations used by the GNO panes.
 *
 */
public final class GNOAnimations {
    /**
     * Base duration in milliseconds for every pane animation. getMove, getGrow and getShrink run
     * for twice this (400 ms). Fade-ins wait one base duration, so a paired fade-out has finished
     * before they start.
     */
    private static long mDuration = 200L;
    /**
     * Horizontal slide distance in pixels for the left and right fades. The four-float
     * TranslateAnimation constructor takes absolute pixel deltas.
     */
    private static float mOffset = 100.0F;

    /**
     * Returns the fade out left animation.
     *
     * @return Animation Returns the fade out left animation
     */
    public static Animation getFadeOutLeft() {
        // With shareInterpolator true, the set's interpolator drives both children, so the fade
        // and the slide accelerate together.
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);
        set.setDuration(mDuration);
        set.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // Slides from delta 0 to -100 px, moving left while fading out.
        set.addAnimation(new TranslateAnimation(0, -mOffset, 0, 0));

        return set;
    }

    /**
     * Returns the fade in right animation.
     *
     * @return Animation Returns the fade in right animation
     */
    public static Animation getFadeInRight() {
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Enters from 100 px to the right. This is the counterpart of getFadeOutLeft.
        set.addAnimation(new TranslateAnimation(mOffset, 0, 0, 0));
        set.setDuration(mDuration);
        // The offset equals the fade-out's duration. Paired with getFadeOutLeft, the old pane is
        // gone before this one appears, and the whole change takes 400 ms.
        set.setStartOffset(mDuration);

        return set;
    }

    /**
     * Returns the fade out right animation.
     *
     * @return Animation Returns the fade out right animation
     */
    public static Animation getFadeOutRight() {
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);
        set.setDuration(mDuration);
        set.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.addAnimation(new TranslateAnimation(0, mOffset, 0, 0));

        return set;
    }

    /**
     * Returns the fade in left animation.
     *
     * @return Animation Returns the fade in left animation
     */
    public static Animation getFadeInLeft() {
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Enters from 100 px to the left. This is the counterpart of getFadeOutRight.
        set.addAnimation(new TranslateAnimation(-mOffset, 0, 0, 0));
        set.setDuration(mDuration);
        set.setStartOffset(mDuration);

        return set;
    }

    /**
     * Returns the staring fade in animation.
     *
     * @param scaleFactor Not used; the animation always starts at 1.5x scale
     * @return Animation Returns the staring fade in animation
     */
    public static Animation getStartFadeIn(float scaleFactor) {
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);

        set.setDuration(mDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Scales from 1.5x down to 1x around the view's centre (0.5 relative to itself), so the
        // view settles into place as it fades in.
        set.addAnimation(new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                         Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f));
        return set;
    }

    /**
     * Returns the fade out exit animation.
     *
     * @param scaleFactor Not used; the animation always ends at 1.5x scale
     * @return Animation Returns the fade out exit animation
     */
    public static Animation getFadeOutExit(float scaleFactor) {
        AnimationSet set = new AnimationSet(true /*shareInterpolator*/);

        set.setDuration(mDuration);
        set.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // Mirrors getStartFadeIn: grows from 1x to 1.5x around the centre while fading out.
        set.addAnimation(new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                         Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f));
        return set;
    }

    /**
     * This method returns an animation for the Linear Layout that you want to move when going
     * back from a tree to a leaf.
     *
     * @param from Current X and Y coordinates
     * @param to Destination X and Y coordinates
     * @return Animation This method returns an animation for the Linear Layout that you want to
     *         move when going back from a tree to a leaf
     */
    public static Animation getMove(float[] from, float[] to) {
        // ABSOLUTE values are pixel positions. Both arrays must hold at least two values, x at
        // index 0 and y at index 1.
        Animation anim = new TranslateAnimation(Animation.ABSOLUTE, from[0],
                                                Animation.ABSOLUTE, to[0],
                                                Animation.ABSOLUTE, from[1],
                                                Animation.ABSOLUTE, to[1]);

        anim.setDuration(2 * mDuration);

        return anim;
    }

    /**
     * This method returns the grow animation.
     *
     * @param fromX Absolute X pivot point
     * @param fromY Absolute Y pivot point
     * @param scaleFactor Animation scale factor
     * @return Animation This method returns the grow animation
     */
    public static Animation getGrow(int fromX, int fromY, float scaleFactor) {
        // Starts at 1/scaleFactor and grows to full size around the given pivot. For example,
        // scaleFactor 2 starts at 0.5x. scaleFactor must be non-zero.
        Animation anim = new ScaleAnimation(1.f / scaleFactor, 1.f, 1.f / scaleFactor, 1.f,
                                            Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, fromY);

        anim.setDuration(2 * mDuration);

        return anim;
    }

    /**
     * This method returns the shrinks animation.
     *
     * @param toX Absolute X pivot point
     * @param toY Absolute Y pivot point
     * @param scaleFactor Animation scale factor
     * @return Animation This method returns the shrinks animation
     */
    public static Animation getShrink(int toX, int toY, float scaleFactor) {
        // Goes from full size to scaleFactor around the pivot. For example, 0.5 ends at half size.
        Animation anim = new ScaleAnimation(1.f, scaleFactor, 1.f, scaleFactor,
                                            Animation.ABSOLUTE, toX, Animation.ABSOLUTE, toY);

        anim.setDuration(2 * mDuration);

        return anim;
    }

    /**
     * This method returns the Fade Out Animation for GNO. GNO uses this method to
     * add fade out effect.
     *
     * @return Alpha animation. This method returns the Fade Out Animation for GNO. GNO uses this method to
     *        add fade out effect
     */
    public static Animation getFadeOut() {
        Animation anim = new AlphaAnimation(1F, 0F);

        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(mDuration);

        return anim;

    }

    /**
     * This method returns the Fade In Animation for GNO. GNO uses this method to
     * add fade in effect.
     *
     * @return Alpha animation.This method returns the Fade In Animation for GNO. GNO uses this method to
     *        add fade in effect.
     */
    public static Animation getFadeIn() {
        Animation anim = new AlphaAnimation(0F, 1F);

        anim.setDuration(mDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        // Delayed by one base duration so it follows getFadeOut, which lasts exactly that long.
        anim.setStartOffset(mDuration);

        return anim;
    }
}
