/*
 * Pushes an AppBarLayout's content below the coordinator's first child. It does this by making
 * that child a layout dependency and copying the child's bottom edge into the bar's top padding,
 * leaving the other padding sides unchanged.
 */
package com.amazon.mShop.chrome.layout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class AnchoredToFirstChildAppBarLayoutBehavior extends AppBarLayout.Behavior {


    public AnchoredToFirstChildAppBarLayoutBehavior() {
        super();
    }

    public AnchoredToFirstChildAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {

        // Only the child at index 0 is tracked, in addition to whatever the base behavior already
        // depends on.
        if (parent.getChildAt(0) == dependency) {
            return true;
        }

        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {

        // Example: a first child ending at y=120 gives the bar 120 px of top padding.
        child.setPaddingRelative(child.getPaddingStart(), dependency.getBottom(), child.getPaddingEnd(), child.getPaddingBottom());
        return false;
    }
}
