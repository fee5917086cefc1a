package com.amazon.mobile.mash.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

/**
 * An alpha animation transition.
 */
public final class Fade extends AbsTransition {
    public static final Parcelable.Creator<Fade> CREATOR = new Parcelable.Creator<Fade>() {
        /**
         * {@inheritDoc}
         */
        public Fade createFromParcel(Parcel source) {
            Fade fade = new Fade();
            fade.readFromParcel(source);
            return fade;
        }

        /**
         * {@inheritDoc}
         */
        public Fade[] newArray(final int size) {
            return new Fade[size];
        }
    };
    private static final String TAG = Fade.class.getSimpleName();
    /**
     * NaN means unset. prepare replaces it with the alpha read at that moment.
     */
    private float mStartAlpha = Float.NaN;
    private float mEndAlpha = Float.NaN;
    private Float mInitialAlpha;
    private Integer mInitialVisibility;

    /**
     * Constructs a new fade transition without attaching any properties.
     */
    public Fade() {
        super(TransitionType.FADE);
    }

    /**
     * Sets the starting alpha of the transition. By default, the current alpha value is used
     * as the starting alpha value.
     *
     * @param startAlpha The starting alpha value.
     */
    public void setStartAlpha(final float startAlpha) {
        mStartAlpha = startAlpha;
    }

    /**
     * Sets the ending alpha of the transition. By default, the current alpha value is used
     * as the ending alpha value.
     *
     * @param endAlpha The ending alpha value.
     */
    public void setEndAlpha(final float endAlpha) {
        mEndAlpha = endAlpha;
    }

    @Override
    public void reset(final TransitionManager transitionManager) {
        final FutureView view = transitionManager.resolveView(getTarget());
        if (view == null) {
            return;
        }
        // Web views are never restored. isAssignableFrom also matches subclasses of FutureWebView.
        if (FutureWebView.class.isAssignableFrom(view.getClass())) {
            return;
        }
        View actualView = view.getView();
        // Restore original alpha value
        if (mInitialAlpha == null) {
            Log.e(TAG, "Cannot restore alpha as it has not been set yet via prepare.");
        } else {
            actualView.setAlpha(mInitialAlpha);
        }
        // Restore original visibility
        if (mInitialVisibility == null) {
            Log.e(TAG, "Cannot restore visibility as it has not been set yet via prepare.");
        } else {
            setVisibilityWithoutConstant(actualView, mInitialVisibility);
        }
    }

    @Override
    public Animator prepare(final TransitionManager transitionManager) {
        // Unlike reset, prepare has no null check, so the target must resolve to a view.
        View view = transitionManager.resolveView(getTarget()).getView();

        // Back up initial values for reset
        mInitialAlpha = view.getAlpha();
        mInitialVisibility = view.getVisibility();

        final float startAlpha =
                Float.isNaN(mStartAlpha) ? mInitialAlpha : mStartAlpha;
        final float endAlpha = Float.isNaN(mEndAlpha) ? mInitialAlpha : mEndAlpha;

        ObjectAnimator exit = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(Alpha.getInstance(), startAlpha, endAlpha));

        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Applied at start rather than in prepare, so a start offset does not show the
                // start alpha early. It also makes a hidden view visible, so fades work on views
                // that begin hidden.
                view.setAlpha(startAlpha);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sent here directly. Also calling applyLifecycleEventCallbacks on this animator
                // would send the end callback twice.
                sendLifecycleEndCallback(transitionManager);
            }
        });

        applyCommon(exit);
        transitionManager.addLogging(exit);
        return exit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Appended after the base fields. readFromParcel must read them in the same order. The
        // backed-up initial alpha and visibility are not parcelled.
        dest.writeFloat(mStartAlpha);
        dest.writeFloat(mEndAlpha);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mStartAlpha = source.readFloat();
        mEndAlpha = source.readFloat();
    }

    /**
     * Sets the visibility of the view from a raw int value.
     *
     * @param view       the view to operate with
     * @param visibility the visibility int value
     */
    private static void setVisibilityWithoutConstant(final View view, final int visibility) {
        view.setVisibility(visibility);
    }
}
