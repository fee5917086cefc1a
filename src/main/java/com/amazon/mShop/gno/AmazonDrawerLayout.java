package com.amazon.mShop.gno;

import android.content.Context;
import android.support.v4.widget.ExtDrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer layout that hosts the navigation menu beside an activity's content (the root of the
 * gno_drawer layouts).
 */
public class AmazonDrawerLayout extends ExtDrawerLayout {

    public AmazonDrawerLayout(final Context context) {
        super(context);
    }

    public AmazonDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
