/*
 * A fling listener that also supplies the destination rectangle for given fling data.
 */
package com.amazon.windowshop.fling;

import android.graphics.Rect;

public interface FlingConsumer<T> extends FlingListener<T> {

    Rect getFlingDestination(FlingData<T> data);
}
