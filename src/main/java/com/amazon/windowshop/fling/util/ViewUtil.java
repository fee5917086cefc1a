package com.amazon.windowshop.fling.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the fling tray and the screens around it: positions on screen, overlaps, fades and layout passes.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Fades a view to the given alpha over the given time: the view shows while it fades in and is gone once it has
     * faded out to 0.
     */
    public static void setViewVisibilityAnimated(final View view, final float alpha, final long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (alpha > 0) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(alpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && alpha <= 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Whether the two views overlap on screen. */
    public static boolean intersects(View a, View b) {
        return Rect.intersects(getScreenRect(a), getScreenRect(b));
    }

    /** The area in pixels where the two views overlap on screen, 0 when they don't. */
    public static int getIntersectionArea(View a, View b) {
        final Rect overlap = getScreenRect(a);
        if (!overlap.intersect(getScreenRect(b))) {
            return 0;
        }
        return overlap.width() * overlap.height();
    }

    private static Rect getScreenRect(View view) {
        final int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    /**
     * The screen location of the view's top left corner as laid out, without the view's own translation, scale or
     * rotation (its parents' transforms still count).
     */
    public static void getLocationOnScreenWithoutMatrixTransform(View view, int[] location) {
        final ViewParent parent = view.getParent();
        if (parent instanceof View) {
            final View parentView = (View) parent;
            parentView.getLocationOnScreen(location);
            location[0] += view.getLeft() - parentView.getScrollX();
            location[1] += view.getTop() - parentView.getScrollY();
        } else {
            view.getLocationOnScreen(location);
            location[0] -= Math.round(view.getTranslationX());
            location[1] -= Math.round(view.getTranslationY());
        }
    }

    /**
     * Turns a point on screen into the view's own coordinates, undoing the view's transform: out gets the local x
     * and y.
     */
    public static void transformToLocalCoords(View view, int screenX, int screenY, int[] out) {
        final int[] origin = new int[2];
        getLocationOnScreenWithoutMatrixTransform(view, origin);
        final float[] point = {screenX - origin[0], screenY - origin[1]};
        final Matrix inverse = new Matrix();
        if (view.getMatrix().invert(inverse)) {
            inverse.mapPoints(point);
        }
        out[0] = Math.round(point[0]);
        out[1] = Math.round(point[1]);
    }

    /** The distance in pixels from the view's top left corner on screen to the given screen point. */
    public static float getDistanceFromPoint(View view, float x, float y) {
        final int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return (float) Math.hypot(x - pos[0], y - pos[1]);
    }

    public static void closeSoftKeyboard(View view) {
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Runs the task once, after the view's next layout pass. */
    public static void runAfterNextLayoutPass(final View view, final Runnable task) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
        view.requestLayout();
    }

    /** Runs the task once, just before the view is next drawn. */
    public static void runBeforeNextDrawPass(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                task.run();
                return true;
            }
        });
        view.invalidate();
    }

    /** Sets a background without losing the padding that the view had. */
    public static void setBackgroundAndKeepPadding(View view, Drawable background) {
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
