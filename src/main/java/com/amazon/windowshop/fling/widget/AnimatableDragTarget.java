package com.amazon.windowshop.fling.widget;

import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amazon.androidmotion.lifecycle.AnimatorManager;
import com.amazon.windowshop.fling.util.ColorUtil;

/**
 * An animatable target for drag and drop.  It uses the AnimatorManager and allows the drag target
 * to expand.
 */
public final class AnimatableDragTarget {

    /**
     * The default time for the transition expand.
     */
    public static long DEFAULT_DURATION = 150L;

    /**
     * Default (linear) Interpolator
     */
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    /**
     * The Drag Target.
     */
    private final DragTarget mDragTarget;

    /**
     * The Context object.
     */
    private final Context mContext;

    /**
     * The ArgbEvaluator used to animate colors between two values.
     */
    private ArgbEvaluator mArgbEvaluator;


    /**
     * The shrunk border color as an int in form AARRGGBB.
     */
    private int mShrunkBorderColor;

    /**
     * The expanded border color as an int in form AARRGGBB.
     */
    private int mExpandedBorderColor;

    /**
     * The shrunk fill color as an int in form AARRGGBB.
     */
    private int mShrunkFillColor;

    /**
     * The expanded fill color as an int in form AARRGGBB.
     */
    private int mExpandedFillColor;

    /**
     * The alpha value of the shrunk text in the range 0 - 255.
     */
    private int mShrunkTextAlpha;

    /**
     * The alpha value of the expanded text in the range 0 - 255.
     */
    private int mExpandedTextAlpha;

    /**
     * The shrink TextView.
     */
    private final TextView mShrunkTextView;

    /**
     * The expanded TextView.
     */
    private final TextView mExpandedTextView;

    /**
     * Whether or not this drag target is expanded.
     */
    private boolean mExpanded;

    /**
     * The time interpolator used by this animator.  {@code DEFAULT_INTERPOLATOR} by default.
     */
    private TimeInterpolator mInterpolator = DEFAULT_INTERPOLATOR;

    /**
     * The animator manager that manages the animation.
     */
    private AnimatorManager mManager;

    /**
     * The duration of the transition.
     */
    private long mDuration;

    /**
     * The construct to create a animatable drag target.
     *
     * @param context The context to use when creating the target.
     * @param dragTarget The drag target in which to place the text views for animation.
     * @param duration How long it will take to reach the end state (in milliseconds).
     */
    public AnimatableDragTarget(final Context context,
                                final DragTarget dragTarget,
                                final long duration) {
        mContext = context;
        mDragTarget = dragTarget;
        mDuration = duration;

        // Defaults put the target in the shrunk state: shrunk text fully opaque, expanded text
        // invisible.
        mShrunkBorderColor = Color.BLACK;
        mExpandedBorderColor = Color.RED;
        mShrunkFillColor = Color.GRAY;
        mExpandedFillColor = Color.GRAY;
        mShrunkTextAlpha = 255;
        mExpandedTextAlpha = 0;

        // configure the text views.
        mShrunkTextView = new TextView(context);
        mExpandedTextView = new TextView(context);
        // This runs after both views exist, so the expanded text starts transparent before it is
        // added to the target.
        updateTextColor();
        dragTarget.addTextView(mShrunkTextView);
        dragTarget.addTextView(mExpandedTextView);

        mManager = new AnimatorManager();
        mManager.setElapsedFractionCalculator(new AnimatorManager.ElapsedFractionCalculator() {
            @Override
            public float getElapsedFraction(final ValueAnimator animator) {
                // The manager measures progress from the current border fraction, so a reversed
                // animation picks up from wherever the last one stopped.
                return AnimatableDragTarget.this.getFraction();
            }
        });

        mArgbEvaluator = new ArgbEvaluator();
    }

    /**
     * Set the shrunk and expanded border color.
     * @param shrunkColor The color as an int in the format AARRGGBB.
     * @param expandedColor The color as an int in the format AARRGGBB.
     */
    public void setBorderColor(final int shrunkColor, final int expandedColor) {
        // The new colours are only stored here. They show at the next animation frame or on
        // shrink(), not right away.
        mShrunkBorderColor = shrunkColor;
        mExpandedBorderColor = expandedColor;
    }

    /**
     * Set the shrunk and expanded fill color.
     * @param shrunkColor The color as an int in the format AARRGGBB.
     * @param expandedColor The color as an int in the format AARRGGBB.
     */
    public void setFillColor(final int shrunkColor, final int expandedColor) {
        mShrunkFillColor = shrunkColor;
        mExpandedFillColor = expandedColor;
    }

    /**
     * Set the text in the target when shrunk and expanded.
     * @param shrunkText The text in the target when shrunk.
     * @param expandedText The text in the target when expanded.
     */
    public void setText(final String shrunkText, final String expandedText) {
        mShrunkTextView.setText(shrunkText);
        mExpandedTextView.setText(expandedText);
    }

    /**
     * Non animated shrink call.
     * Changes the state of the drag target to the shrunk state.
     */
    public void shrink() {
        mExpanded = false;
        // The running animator is cancelled first so its update listener cannot overwrite the
        // shrunk values set below.
        mManager.cancelAnimator();

        mDragTarget.setBorderColor(mShrunkBorderColor);
        mDragTarget.setFillColor(mShrunkFillColor);
        // The alphas are reset because an interrupted animation can leave them mid-fade.
        mShrunkTextAlpha = 255;
        mExpandedTextAlpha = 0;
        updateTextColor();

        mDragTarget.setBorderFraction(0);
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        mDragTarget.postInvalidate();
    }

    /**
     * Animate the expand of this drag target.
     */
    public void animateExpand() {
        // The guard makes repeated calls no-ops. mExpanded records the target state and is set
        // before the animation finishes.
        if (!mExpanded) {
            final ValueAnimator animator = getAnimator(1.0f);

            mExpanded = true;
            mManager.runAnimatorForRemaining(animator);
        }
    }

    /**
     * Animate the shrink of this drag target.
     */
    public void animateShrink() {
        if (mExpanded) {
            final ValueAnimator animator = getAnimator(0.0f);

            mExpanded = false;
            mManager.runAnimatorForElapsed(animator);
        }
    }

    /**
     * Retrieve a Value Animator set to a specific value.
     *
     * @param value The float value to be manipulated by the value animator. 0.0 is shrunk and 1.0
     *              is expanded.
     * @return the Value Animator
     */
    private ValueAnimator getAnimator(final float value) {
        final ValueAnimator animator =
                ValueAnimator.ofFloat(mDragTarget.getBorderFraction(), value);
        animator.setInterpolator(mInterpolator);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float fraction = (Float) animation.getAnimatedValue();

                // The colours are blended channel by channel: fraction 0 gives the shrunk colour
                // and 1 the expanded colour.
                final int borderColor = (Integer) mArgbEvaluator.evaluate(
                        fraction, mShrunkBorderColor, mExpandedBorderColor);
                mDragTarget.setBorderColor(borderColor);
                final int fillColor = (Integer) mArgbEvaluator.evaluate(
                        fraction, mShrunkFillColor, mExpandedFillColor);
                mDragTarget.setFillColor(fillColor);

                // The text cross-fades. Expanded text stays at 0 until fraction 0.33, then rises
                // linearly to 255 at 1.0; shrunk text mirrors this. Example: alphaScale is about
                // 1.4925. At fraction 0.5, (0.5 - 0.33) * 1.4925 is about 0.254, so both texts
                // show at alpha 65. At 0.2, shrunk text is at 179 and expanded text at 0.
                final float fadePart = 0.33f;
                final float alphaScale = 1 / (1 - fadePart);
                final float shrinkAlphaFraction =
                        Math.max((1.f - fraction - fadePart) * alphaScale, 0.0f);
                final float expandAlphaFraction = Math.max((fraction - fadePart) * alphaScale, 0.0f);
                mShrunkTextAlpha = Math.round(255 * shrinkAlphaFraction);
                // Math.max clamps these at 0 and the scale makes fraction 1 land on 255, so the
                // alpha stays within 0-255.
                mExpandedTextAlpha = Math.round(255 * expandAlphaFraction);
                updateTextColor();

                mDragTarget.setBorderFraction(fraction);
                mDragTarget.invalidate();
            }
        });
        return animator;
    }

    /**
     * Set the text color to have the proper alpha.  Call whenever the alpha changes.
     */
    private void updateTextColor() {
        // Only the alpha is replaced and the current RGB is kept, so text colour from a style
        // survives the fade.
        mShrunkTextView.setTextColor(
                ColorUtil.setAlpha(mShrunkTextView.getCurrentTextColor(), mShrunkTextAlpha));
        mExpandedTextView.setTextColor(
                ColorUtil.setAlpha(mExpandedTextView.getCurrentTextColor(), mExpandedTextAlpha));
    }


    /**
     * Set a text style for the text on the drag target.
     *
     * @param styleId The style resource id.
     */
    public void setTextViewStyle(final int styleId) {
        // If the style sets a text colour, it replaces the alpha applied by updateTextColor until
        // the next update.
        mShrunkTextView.setTextAppearance(mContext, styleId);
        mExpandedTextView.setTextAppearance(mContext, styleId);
    }

     /**
     * Get the fraction used to render this animatable drag target.
     * @return The fraction in the range 0 - 1.
     */
    public float getFraction() {
        // The border fraction is the only record of progress: 0 is shrunk and 1 is expanded.
        return mDragTarget.getBorderFraction();
    }


}
