package com.amazon.mShop.fling.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the Fling tray: fades, positions and the soft keyboard.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Fades the view to the given alpha: it is made visible before fading in, and gone once faded out to 0. A null
     * view is ignored.
     */
    public static void setViewVisibilityAnimated(final View view, final float alpha, final long duration) {
        if (view == null) {
            return;
        }
        if (alpha > 0f) {
            view.setVisibility(View.VISIBLE);
        }
        final ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
        fade.setDuration(duration);
        fade.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && alpha <= 0f) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        fade.start();
    }

    /** Animates the view's alpha from one value to another. */
    public static void changeViewAlphaAnimated(View view, float fromAlpha, float toAlpha, long duration) {
        final ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        fade.setDuration(duration);
        fade.start();
    }

    /**
     * The screen position of the view's top left corner as it is laid out, leaving out its own translation and
     * scale.
     */
    public static void getLocationOnScreenWithoutMatrixTransform(View view, int[] location) {
        final View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (parent == null) {
            view.getLocationOnScreen(location);
            location[0] -= Math.round(view.getTranslationX());
            location[1] -= Math.round(view.getTranslationY());
            return;
        }
        parent.getLocationOnScreen(location);
        location[0] += view.getLeft() - parent.getScrollX();
        location[1] += view.getTop() - parent.getScrollY();
    }

    /** How far (pixels) the given screen point is from the view's top left corner on screen. */
    public static float getDistanceFromPoint(View view, float x, float y) {
        final int[] corner = new int[2];
        view.getLocationOnScreen(corner);
        return (float) Math.hypot(x - corner[0], y - corner[1]);
    }

    /** The height of the activity's display, in pixels. */
    public static int getDisplayHeight(Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void showSoftKeyboard(View view) {
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeSoftKeyboard(View view) {
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Runs the task once, when the view has been laid out again. */
    public static void runAfterNextLayoutPass(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
        view.requestLayout();
    }
}
