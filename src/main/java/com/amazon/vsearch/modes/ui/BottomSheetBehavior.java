/*
 * Drives a sheet's vertical position inside a CoordinatorLayout between up to four stops computed
 * from the parent's and sheet's heights at each layout. Touches go to a ViewDragHelper created on
 * the first layout. Its callback reports slides while the finger moves. On release it picks the
 * nearest allowed stop and animates there, frame by frame, through SettleRunnable. setState
 * instead jumps straight to a stop without animation. The callback hears each state change once,
 * because setStateInternal drops repeats, and every slide goes through dispatchSlide.
 */
package com.amazon.vsearch.modes.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.vsearch.modes.R;

import java.lang.ref.WeakReference;

/**
 * Bottom sheet of the modes' drawers (results, cards). Besides expanded (3), collapsed (4, the
 * peek height) and hidden (5) it has a bar state (6) in which only the crop search bar shows above
 * the bottom edge; setSkipCollapsed and setSkipBar take those stops out. The sheet follows the
 * user's drag and settles on the nearest allowed stop; callbacks report the state and the slide
 * offset (1 expanded, 0 collapsed, -1 hidden) with whether the user moves it.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * State values double as the keys offsetOf maps to a top position; DRAGGING and SETTLING are
     * transient and have no stop of their own.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_BAR = 6;

    /**
     * Told about the sheet's state and movement.
     */
    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset, boolean isUserControlled);

        /**
         * Opacity of what lies under the sheet for a slide offset: opaque while collapsed or
         * lower, clear once expanded.
         */
        public static float getAlpha(float slideOffset) {
            // The result is 1 minus the offset, clamped to [0, 1]: an offset of 0.25 gives 0.75,
            // and any offset of 0 or below (collapsed or hiding) gives 1.
            return Math.max(0f, Math.min(1f, 1f - slideOffset));
        }
    }

    /**
     * Top positions of the sheet in parent coordinates, recomputed on every layout; larger means
     * lower on screen.
     */
    protected int mMinOffset;
    protected int mMaxOffset;
    protected int mBarOffset;

    /**
     * The peek height defaults to the bar height, so mMaxOffset and mBarOffset coincide until
     * setPeekHeight gives a different height.
     */
    private int mPeekHeight;
    private final int mBarHeight;
    private boolean mHideable = true;
    private boolean mSkipCollapsed;
    private boolean mSkipBar;
    /**
     * The sheet starts hidden, so before the first layout setState only records the state and
     * offsetOf(STATE_HIDDEN) places it below the parent.
     */
    private int mState = STATE_HIDDEN;
    private int mParentHeight;
    private boolean mUserControlled;
    private ViewDragHelper mViewDragHelper;
    private WeakReference<V> mViewRef;
    private BottomSheetCallback mCallback;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = context.getResources().getDimensionPixelSize(R.dimen.crop_image_search_bar_height);
        mPeekHeight = mBarHeight;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // parent.onLayoutChild resets the child's top, so the position from before the layout is
        // kept to restore a drag or settle in progress.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        mParentHeight = parent.getHeight();
        // With a parent of 1000 px, a sheet of 800 px and peek and bar of 100 px, this gives min
        // 200, max 900 and bar 900. Each max() keeps the order min ≤ max ≤ bar, even when the
        // sheet is taller than the parent.
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        mBarOffset = Math.max(mParentHeight - mBarHeight, mMaxOffset);
        // A settled sheet snaps to its state's stop under the new offsets; a moving one keeps its
        // pixel position.
        int top = (mState == STATE_DRAGGING || mState == STATE_SETTLING) ? savedTop : offsetOf(mState);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        // The helper is created once and kept across layouts; until then both touch handlers
        // refuse events.
        if (mViewDragHelper == null) {
            mViewDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        mViewRef = new WeakReference<>(child);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null) {
            return false;
        }
        // A down event outside the sheet is never intercepted, so touches on the content behind it
        // pass through.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null) {
            return false;
        }
        // Every event reaches the helper while the sheet is shown, and returning true keeps the
        // gesture coming here.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    public void setPeekHeight(int peekHeight) {
        // A negative height is treated as 0. The relayout recomputes the offsets and moves a
        // settled sheet to its new stop.
        mPeekHeight = Math.max(0, peekHeight);
        V child = mViewRef == null ? null : mViewRef.get();
        if (child != null) {
            child.requestLayout();
        }
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        mSkipCollapsed = skipCollapsed;
    }

    public void setSkipBar(boolean skipBar) {
        mSkipBar = skipBar;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }

    public int getState() {
        return mState;
    }

    public int getMinOffset() {
        return mMinOffset;
    }

    public int getMaxOffset() {
        return mMaxOffset;
    }

    public int getBarOffset() {
        return mBarOffset;
    }

    /**
     * Moves the sheet to the state's stop. Before the first layout only the state is recorded.
     */
    public void setState(int state) {
        // The sheet jumps without animation. A request for the current state does nothing, so the
        // callback hears neither a slide nor a state change.
        if (state == mState) {
            return;
        }
        V child = mViewRef == null ? null : mViewRef.get();
        if (child == null) {
            mState = state;
            return;
        }
        // Cleared so the onSlide below reports the move as not user-driven.
        mUserControlled = false;
        ViewCompat.offsetTopAndBottom(child, offsetOf(state) - child.getTop());
        dispatchSlide(child.getTop());
        setStateInternal(state);
    }

    /**
     * Any state other than expanded, collapsed or bar maps to the parent height, i.e. the sheet's
     * top at the parent's bottom edge.
     */
    private int offsetOf(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return mMinOffset;
            case STATE_COLLAPSED:
                return mMaxOffset;
            case STATE_BAR:
                return mBarOffset;
            default:
                return mParentHeight;
        }
    }

    /**
     * Repeats are dropped, so the callback hears each state once even when release and settling
     * both land on it.
     */
    private void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        V child = mViewRef == null ? null : mViewRef.get();
        if (child != null && mCallback != null) {
            mCallback.onStateChanged(child, state);
        }
    }

    /**
     * Above mMaxOffset the offset runs from 0 down to -1 over the hide range; at or below it, from
     * 0 up to 1 over the expand range. With min 200, max 900 and a parent of 1000, a top of 550
     * gives 350/700 = 0.5, and a top of 950 gives -50/100 = -0.5. An empty range gives -1 or 1 so
     * there is no division by zero.
     */
    private void dispatchSlide(int top) {
        V child = mViewRef == null ? null : mViewRef.get();
        if (child == null || mCallback == null) {
            return;
        }
        float slideOffset;
        if (top > mMaxOffset) {
            int range = mParentHeight - mMaxOffset;
            slideOffset = range == 0 ? -1f : (float) (mMaxOffset - top) / range;
        } else {
            int range = mMaxOffset - mMinOffset;
            slideOffset = range == 0 ? 1f : (float) (mMaxOffset - top) / range;
        }
        mCallback.onSlide(child, slideOffset, mUserControlled);
    }

    /** The allowed stop nearest to top. */
    private int nearestState(int top) {
        // The order breaks ties, because only a strictly smaller distance replaces the best. When
        // collapsed and bar share an offset, collapsed wins unless skipped. Expanded is never
        // skipped, so it is also the fallback.
        int[] states = {STATE_EXPANDED, STATE_COLLAPSED, STATE_BAR, STATE_HIDDEN};
        int best = STATE_EXPANDED;
        int bestDistance = Integer.MAX_VALUE;
        for (int state : states) {
            if ((state == STATE_COLLAPSED && mSkipCollapsed) || (state == STATE_BAR && mSkipBar)
                    || (state == STATE_HIDDEN && !mHideable)) {
                continue;
            }
            int distance = Math.abs(offsetOf(state) - top);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = state;
            }
        }
        return best;
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the sheet attached at the last layout can be dragged.
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the start of a finger drag marks the movement as user-driven; the flag stays
            // set through the settling that follows, until setState clears it.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                mUserControlled = true;
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSlide(top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is ignored: a fling lands on the stop nearest the release point, not in the
            // fling's direction.
            int state = nearestState(releasedChild.getTop());
            // A false return means the sheet already sits on the target, so the state is set at
            // once with no animation.
            if (mViewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), offsetOf(state))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, state));
            } else {
                setStateInternal(state);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // When hidden is not allowed, a drag stops at the lowest allowed stop: the bar, or the
            // peek when the bar is skipped.
            int max = mHideable ? mParentHeight : (mSkipBar ? mMaxOffset : mBarOffset);
            return Math.max(mMinOffset, Math.min(top, max));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Horizontal drags are pinned to the current left edge.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical moves as drags, covering everything
            // from fully expanded down to the parent's bottom edge.
            return mParentHeight - mMinOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // Reposts itself each animation frame while the helper is still moving the view. Only
            // when settling ends is the target state reported, so the state stays SETTLING until
            // then.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }
}
