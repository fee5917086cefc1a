/*
 * A DrawerLayout whose only change is in touch interception; all three constructors pass straight
 * to the base class.
 */
package com.amazon.mShop.classic;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClassicDrawerLayout extends DrawerLayout {
    public ClassicDrawerLayout(Context context) {
        super(context);
    }

    public ClassicDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Swallows index errors from DrawerLayout's touch handling and does not intercept in that case
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Normal behaviour: the base class decides whether the drawer takes the gesture.
            return super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Returning false leaves the event to child views instead of the drawer.
            return false;
        }
    }
}
