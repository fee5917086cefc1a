/*
 * A header action bar view for the wishlist screen that adds no behavior of its own to its base
 * class.
 */
package com.amazon.windowshop.kindleclient.wishlist;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.windowshop.kindleclient.ui.HeaderActionBarViewBase;

public class WishlistHeaderActionBarView extends HeaderActionBarViewBase {
    /**
     * This is the (Context, AttributeSet) constructor that XML layout inflation uses.
     */
    public WishlistHeaderActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
