/*
 * Keeps a scrolling view clear of the bottom bar container, which is found by id in the
 * coordinator. When that bar's layout changes, the view's bottom padding is set to the bar's
 * height. Nested scroll callbacks move the bottom margin: onStartNestedScroll records the bar
 * height as a cap, onNestedPreScroll grows the margin toward that cap at the end of the content
 * and shrinks it when scrolling back, and onStopNestedScroll resets it. The private padding
 * helpers actually read and write bottomMargin, and their writes are posted to the view's queue.
 */
package com.amazon.mShop.chrome.layout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;

/**
 * This Behavior sets the bottom padding of the View it's attached to from the height of the
 * sticky bottom bar container, and adjusts its bottom margin while nested scrolling. The margin
 * is retracted back to 0 when scrolling stops while the target can still scroll down.
 */
public class FragmentSwitchViewBehavior extends AppBarLayout.ScrollingViewBehavior {


    /**
     * Cap for margin growth, refreshed from the bar's measured height at each nested scroll start;
     * it keeps its last value, initially 0, when no bar is found.
     */
    private int mBottomPaddingHeight = 0;

    public FragmentSwitchViewBehavior() {
        super();
    }

    public FragmentSwitchViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        View bottomBar = getBottomBarContainer(parent);
        // The bar is looked up on each call, so when it is absent the comparison fails and only
        // the base dependencies apply.
        if (bottomBar == dependency) {
            return true;
        }

        return super.layoutDependsOn(parent, child, dependency);
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewChanged(parent, child, dependency);
        View bottomBar = getBottomBarContainer(parent);

        if (dependency.equals(bottomBar)) {
            child.setPaddingRelative(child.getPaddingStart(), child.getPaddingTop(), child.getPaddingEnd(), bottomBar.getMeasuredHeight());
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        View bottomBar = getBottomBarContainer(parent);
        if (bottomBar != null) {
            mBottomPaddingHeight = bottomBar.getMeasuredHeight();
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {

        // canScrollVertically(1) is true when content remains below, so a leftover margin is only
        // reset when the view is away from the end of the list.
        if (target.canScrollVertically(1)) {
            if (getPadding(child) > 0) {
               clearPadding(child);
            }
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {

        int currentPadding = getPadding(child);

        // The margin grows only while scrolling toward the end with nothing left below, and
        // nothing is consumed. Example: cap 150, margin 100, dy 80 adds min(80, 50) = 50.
        if (!target.canScrollVertically(1) && currentPadding <= mBottomPaddingHeight && dy > 0) {
            int paddingToAdd = Math.min(dy, mBottomPaddingHeight - currentPadding);
            offsetPadding(child, paddingToAdd);
        }


        // Example: margin 50, dy -80 gives max(-80, -50) = -50, so the margin drops to 0 and
        // consumed[1] claims those 50 px from the target.
        if (currentPadding > 0 && dy < 0) {
            int paddingToRemove = Math.max(dy, -currentPadding);
            offsetPadding(child, paddingToRemove);
            consumed[1] = paddingToRemove;
        }



        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    private View getBottomBarContainer(CoordinatorLayout parent) {
        return parent.findViewById(R.id.bottom_fixed_bar_container);
    }

    private void offsetPadding(final View child, final int paddingToAdd) {
        //May need to be called on the UI thread
        child.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams childLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();;
                // A negative amount shrinks the margin; getPadding sees the change only after this
                // runnable runs.
                childLayoutParams.bottomMargin += paddingToAdd;
                child.setLayoutParams(childLayoutParams);
            }
        });

    }

    private void clearPadding(final View child) {

        child.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams laytParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                laytParams .bottomMargin = 0;
                child.setLayoutParams(laytParams );
                child.requestLayout();
            }
        });
    }

    private int getPadding(View child) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        return layoutParams.bottomMargin;
    }
}
