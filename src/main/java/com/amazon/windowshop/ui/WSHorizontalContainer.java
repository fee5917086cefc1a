/*
 * Each child is laid out side by side at the container's width, and pages change by scrolling the
 * container itself, so page n sits at scrollX = n * width. Touches that move past the touch slop
 * are intercepted and dragged. On release a Scroller, stepped by computeScroll, carries the view
 * to the nearest page or to the next one in a fling's direction. Listeners get onPageChanged when
 * an animated scroll starts and onViewScrollFinished when it ends or when a page is set at once.
 * mCurrentPage already holds the target while a scroll runs.
 */
package com.amazon.windowshop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of pages, each as wide as the container, that the user swipes through one page at a time
 * (the store picker's panels, a product's image gallery).
 */
public class WSHorizontalContainer extends ViewGroup {

    /** Told of page changes. */
    public interface OnScrollListener {
        /** Scrolling has stopped on the given page. */
        void onViewScrollFinished(int currentPage);

        /** A scroll to the given page has begun. */
        void onPageChanged(int expectPage);
    }

    /**
     * In milliseconds.
     */
    private static final int DEFAULT_SCROLL_DURATION = 300;

    /**
     * Notifications iterate over a copy, so a listener may add listeners while being called.
     */
    protected final List<OnScrollListener> mListeners = new ArrayList<OnScrollListener>();

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX;
    private float mDownX;
    private boolean mDragging;
    private int mCurrentPage;
    /**
     * Set while an animated scroll has not yet reported its end; computeScroll clears it and
     * notifies once.
     */
    private boolean mScrolling;

    public WSHorizontalContainer(Context context) {
        this(context, null);
    }

    public WSHorizontalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public final void addOnScrollListener(OnScrollListener listener) {
        mListeners.add(listener);
    }

    public final int getPageWidth() {
        // At least 1 so that the page rounding in onTouchEvent never divides by zero before the
        // first layout.
        return Math.max(getWidth(), 1);
    }

    public final int getCurrentPage() {
        return mCurrentPage;
    }

    /** Shows the given page at once. */
    public final void setCurrentPage(int page) {
        moveToPageWithNoAnimation(page);
    }

    public final void moveToPageWithNoAnimation(int page) {
        mScroller.forceFinished(true);
        mCurrentPage = clampPage(page);
        scrollTo(mCurrentPage * getWidth(), 0);
        notifyScrollFinished();
    }

    public final void moveToPage(int page) {
        scrollToPage(page, DEFAULT_SCROLL_DURATION);
    }

    /** Scrolls to the given page over the given time in milliseconds. */
    public final void scrollToPage(int page, int duration) {
        // With no children, min gives -1 and max lifts it to 0.
        final int target = clampPage(page);
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mListeners)) {
            listener.onPageChanged(target);
        }
        mCurrentPage = target;
        mScroller.forceFinished(true);
        // Starts from the present scrollX so an interrupted scroll or a drag carries on smoothly:
        // with width 1000, scrollX 1400 and target 2, dx is 600.
        mScroller.startScroll(getScrollX(), 0, target * getWidth() - getScrollX(), 0, duration);
        mScrolling = true;
        // The redraw calls computeScroll, which steps the Scroller.
        invalidate();
    }

    private int clampPage(int page) {
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    private void notifyScrollFinished() {
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mListeners)) {
            listener.onViewScrollFinished(mCurrentPage);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame scrolls and asks for another; the first frame after
        // it ends reports the finish.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mScrolling) {
            mScrolling = false;
            notifyScrollFinished();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Children take the container's exact height unless the parent set no limit.
        final int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // With wrap_content the height is the tallest child's, capped by an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Child i spans i * width to (i + 1) * width, its own measured height tall.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // After a size change the scroll is realigned to the current page at the new width, unless
        // an animation is running.
        if (changed && !mScrolling) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = event.getX();
                // A touch that lands while a scroll animates is taken at once, catching the moving
                // page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel from the down point is measured; once it passes the slop,
                // the drag starts.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionX = event.getX();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is positive when the finger moves left, scrolling toward later pages, and
                // the result stays between the first and last page.
                final int delta = Math.round(mLastMotionX - event.getX());
                mLastMotionX = event.getX();
                final int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + delta)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In pixels per second; a positive value is a finger moving right, toward earlier
                // pages.
                mVelocityTracker.computeCurrentVelocity(1000);
                final float velocity = mVelocityTracker.getXVelocity();
                // Nearest page first: width 1000 and scrollX 1600 round to page 2. A fling from
                // page 1 that rounds to 1 or more becomes page 0 when rightward; a leftward one
                // that rounds to 1 or less becomes page 2. moveToPage clamps a result past either
                // end.
                int page = Math.round((float) getScrollX() / getPageWidth());
                if (velocity > mMinimumFlingVelocity && page >= mCurrentPage) {
                    page = mCurrentPage - 1;
                } else if (velocity < -mMinimumFlingVelocity && page <= mCurrentPage) {
                    page = mCurrentPage + 1;
                }
                // The tracker lives for one gesture and is obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                moveToPage(page);
                break;
            default:
                break;
        }
        // Claims every event so the rest of the gesture keeps coming here.
        return true;
    }
}
