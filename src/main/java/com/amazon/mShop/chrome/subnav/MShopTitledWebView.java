package com.amazon.mShop.chrome.subnav;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mShop.web.MShopWebView;

/**
 * Extends <code>MShopWebView</code> so that a title view can draw in the area that the web view occupies and can
 * accept touch events.
 */
public class MShopTitledWebView extends MShopWebView {
    /**
     * Measured height of child 0, or 0 when there is no child; onMeasure refreshes it on every
     * pass.
     */
    private int mTitleHeight;
    /**
     * Set by ACTION_DOWN and cleared by UP or CANCEL, so one gesture goes wholly to the title view
     * or wholly past it.
     */
    private boolean mTouchInTitleBar;
    private Runnable mOnShownListener;

    public MShopTitledWebView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View titleView = getChildAt(0);
        mTitleHeight = titleView != null ? titleView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;

        boolean wasInTitleBefore = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The closing UP or CANCEL still goes to the title view even though the flag is
                // cleared first.
                wasInTitleBefore = mTouchInTitleBar;
                mTouchInTitleBar = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // The bound is inclusive, and y is compared against the visible part of the title
                // only.
                mTouchInTitleBar = event.getY() <= getVisibleTitleHeight();
                break;
        }

        if (mTouchInTitleBar || wasInTitleBefore) {
            View titleView = getChildAt(0);
            if (titleView != null) {
                // shift the event by the scroll offset before handing it to the title view
                event.offsetLocation(0, getScrollY());
                return titleView.dispatchTouchEvent(event);
            }
        }

        // touches over the visible title area are not passed on to the web view
        boolean inTitle = event.getY() <= getVisibleTitleHeight();

        if (!inTitle) {
            event.offsetLocation(0, -getVisibleTitleHeight());
            handled = super.dispatchTouchEvent(event);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Example: a title 100 tall with scrollY 30 shows 70; at scrollY 120 it shows 0.
     */
    public int getVisibleTitleHeight() {
        return Math.max(0, mTitleHeight - getScrollY());
    }

    /**
     * Sets a listener that is run when this view is attached to a window.
     */
    public void setOnShownListener(Runnable r) {
        mOnShownListener = r;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View titleView = getChildAt(0);
        if (titleView != null) {
            // Keeps the title at the left edge of the scrolled view: with l = 50 and left = 0 it
            // moves 50.
            titleView.offsetLeftAndRight(l - titleView.getLeft());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        int visibleTitleHeight = getVisibleTitleHeight();

        if (visibleTitleHeight > 0) {
            // keep the web content out of the visible title area
            int x = getScrollX();
            int y = getScrollY();
            int visibleWidth = getWidth();
            canvas.clipRect(x, y + visibleTitleHeight, x + visibleWidth, y + getHeight());
        }
        // Web content is drawn shifted down by the visible title height, so it starts below the
        // title.
        canvas.translate(0, visibleTitleHeight);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        View titleView = getChildAt(0);
        if (titleView != null) {
            // The title spans from this view's top edge down to its measured height.
            titleView.layout(0, 0, right - left, mTitleHeight);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, not just the first one. A null listener is skipped.
        if (mOnShownListener != null) {
            mOnShownListener.run();
        }
    }
}
