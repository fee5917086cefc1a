/*
 * Generic entry points for starting a fling on items of type T, by touch or accessibility, and for
 * listening to it.
 */
package com.amazon.windowshop.fling;

import android.graphics.Bitmap;

public interface FlingAPI<T> {

    boolean isValidInitialTouch(long timestamp);

    void handleInitialTouch(Bitmap image, T itemData);

    void performAccessibleFling(Bitmap image, T itemData, int xVelocity, int yVelocity);

    void addFlingListener(FlingListener<T> listener);

}
