package com.amazon.mShop.wonderland;

import android.content.Context;
import android.support.v4.widget.ExtDrawerLayout;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.chrome.R;

/**
 * The root of the wonderland drawer: while the customer drags the drawer open, its background
 * gradient fades in with the slide.
 */
public class WonderlandDrawerLayout extends ExtDrawerLayout {

    public WonderlandDrawerLayout(final Context context) {
        super(context);
    }

    public WonderlandDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slideOffset how far the drawer is open, from 0 (closed) to 1 (open)
     */
    public void animateDrawerBackgroundWithAlpha(final float slideOffset) {
        final View background = findViewById(R.id.left_drawer_background);
        if (background != null) {
            background.setAlpha(slideOffset);
        }
    }
}
