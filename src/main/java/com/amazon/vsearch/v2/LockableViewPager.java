/*
 * ViewPager that can be locked against paging and that takes over touches at or below the top of a
 * chosen label view. When the pager is unlocked, onInterceptTouchEvent intercepts either those
 * label touches or whatever the superclass would intercept. When it is locked, both touch methods
 * decline every event. getViewIndex maps a view back to its adapter position.
 */
package com.amazon.vsearch.v2;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class LockableViewPager extends ViewPager {

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mLocked;

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    private WeakReference<View> mRefLabelView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean labelViewTouched = false;

        if (mRefLabelView != null && mRefLabelView.get() != null) {
            final View view = mRefLabelView.get();

            final float y = event.getY();
            final int[] labelViewLocation = new int[2];
            final int[] viewPagerLocation = new int[2];
            view.getLocationInWindow(labelViewLocation);
            this.getLocationInWindow(viewPagerLocation);
            // Compares the touch y with the label's top offset inside the pager: with the label at
            // window y 900 and the pager at 100, any y above 800 counts, including points below
            // the label itself.
            if (y > labelViewLocation[1] - viewPagerLocation[1]) {
                labelViewTouched = true;
            }
        }

        return !mLocked && ( labelViewTouched || super.onInterceptTouchEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // An IllegalArgumentException from the superclass is reported as an unhandled event
            // instead of propagating.
            return !mLocked && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setLabelView(final View view) {
        mRefLabelView = new WeakReference<>(view);
    }

    /**
     * Assumes a FragmentStatePagerAdapter and scans positions in order, returning the first match
     * or -1 when no page matches.
     */
    public int getViewIndex(final View view) {
        final FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) getAdapter();
        for(int i = 0; i < adapter.getCount(); i++) {
            if(adapter.isViewFromObject(view, adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
