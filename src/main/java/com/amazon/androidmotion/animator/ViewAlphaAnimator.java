/*
 * Fades one view between two alpha values, keeping at most one fade as its own. Instant show and
 * hide, built fades and fades handed in all stop the current fade first, so only one fade writes
 * alpha at a time. A built fade starts from the current alpha, and its time is cut to the share of
 * the hidden-to-shown gap still to cover. Subclasses can redirect where alpha is read and written,
 * as ImageViewAlphaAnimator does with the image alpha.
 */
package com.amazon.androidmotion.animator;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shows and hides a view by fading its alpha between a hidden and a shown value. A hidden view is also made
 * INVISIBLE, so that it takes no touches. A fade that takes over from a running one starts where that one got to,
 * for the share of its time that is left.
 */
public class ViewAlphaAnimator {

    /**
     * In milliseconds, for a full fade across the whole gap between the hidden and shown alpha.
     */
    private static final long DEFAULT_DURATION = 200;

    protected final View mView;
    private final float mHiddenAlpha;
    private final float mShownAlpha;
    private final long mDuration;
    private TimeInterpolator mDefaultInterpolator;
    /**
     * The fade this animator owns, or null. It is cleared when that fade ends or is cancelled.
     */
    private ValueAnimator mRunning;

    public ViewAlphaAnimator(View view) {
        this(view, DEFAULT_DURATION);
    }

    public ViewAlphaAnimator(View view, long duration) {
        this(view, 0f, 1f, duration);
    }

    public ViewAlphaAnimator(View view, float hiddenAlpha, float shownAlpha, long duration) {
        mView = view;
        mHiddenAlpha = hiddenAlpha;
        mShownAlpha = shownAlpha;
        mDuration = duration;
    }

    public void setDefaultInterpolator(TimeInterpolator interpolator) {
        mDefaultInterpolator = interpolator;
    }

    /** The view's alpha, 0 to 1. */
    protected float getAlpha() {
        return mView.getAlpha();
    }

    protected void setAlpha(float alpha) {
        mView.setAlpha(alpha);
    }

    public void show() {
        // The running fade is cancelled first, so its later frames cannot overwrite the alpha set
        // here.
        cancel();
        setAlpha(mShownAlpha);
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        cancel();
        setAlpha(mHiddenAlpha);
        mView.setVisibility(View.INVISIBLE);
    }

    public boolean isShown() {
        // This is an exact float comparison, so a view partway through a fade counts as not shown.
        return mView.getVisibility() == View.VISIBLE && getAlpha() == mShownAlpha;
    }

    public ValueAnimator getShowAnimator() {
        return createAnimator(mShownAlpha, true);
    }

    public ValueAnimator getHideAnimator() {
        return createAnimator(mHiddenAlpha, false);
    }

    public void runShowAnimator(ValueAnimator animator) {
        run(animator);
    }

    public void runHideAnimator(ValueAnimator animator) {
        run(animator);
    }

    /**
     * Takes the show animator as this view's fade, which the caller starts (e.g. in a set); a
     * later fade stops it.
     */
    public void setShowAnimator(ValueAnimator animator) {
        // This only records the animator, so that a later fade or show/hide can cancel it.
        // Starting it is up to the caller.
        cancel();
        mRunning = animator;
    }

    public void setHideAnimator(ValueAnimator animator) {
        cancel();
        mRunning = animator;
    }

    public void animateShow() {
        run(getShowAnimator());
    }

    public void animateHide() {
        run(getHideAnimator());
    }

    private void cancel() {
        if (mRunning != null) {
            final ValueAnimator running = mRunning;
            // This is cleared before cancel, because cancel calls the end listener, which compares
            // against mRunning.
            mRunning = null;
            running.cancel();
        }
    }

    private void run(ValueAnimator animator) {
        cancel();
        mRunning = animator;
        animator.start();
    }

    private ValueAnimator createAnimator(final float to, final boolean showing) {
        final float from = getAlpha();
        final float whole = Math.abs(mShownAlpha - mHiddenAlpha);
        // With shown 1, hidden 0 and 200 ms, fading in from alpha 0.25 gives a share of 0.75 and
        // 150 ms. A fade to the alpha already held takes 0 ms.
        final float share = whole == 0 ? 0f : Math.min(1f, Math.abs(to - from) / whole);
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(Math.round(mDuration * share));
        if (mDefaultInterpolator != null) {
            animator.setInterpolator(mDefaultInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // This is reset because the same animator may be started again after a cancelled
                // run.
                mCancelled = false;
                if (showing) {
                    // A fade-in becomes visible as soon as it starts, while a fade-out hides the
                    // view only after a full run. A hide cut off by a show therefore never leaves
                    // the view INVISIBLE.
                    mView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && !showing) {
                    mView.setVisibility(View.INVISIBLE);
                }
                // A cancelled old fade ending late must not clear a newer fade that has already
                // taken its place.
                if (mRunning == animation) {
                    mRunning = null;
                }
            }
        });
        return animator;
    }
}
