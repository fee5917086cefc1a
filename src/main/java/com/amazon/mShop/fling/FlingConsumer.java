package com.amazon.mShop.fling;

import android.graphics.Rect;

/**
 * The receiver of flung items.
 */
public interface FlingConsumer extends FlingListener {

    /**
     * Returns the screen rectangle the fling of this item is sent to.
     */
    Rect getFlingDestination(FlingData data);
}
