package com.amazon.mShop.fling;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.amazon.mShop.fling.tray.item.ProductInfo;

/**
 * What a product view calls to start a fling of its item.
 */
public interface FlingAPI {

    /** Whether the event can start a fling. */
    boolean isValidInitialTouch(MotionEvent event);

    /** Whether a touch that went down at the given time can still start a fling. */
    boolean isValidInitialTouch(long downTime);

    void handleInitialTouch(Bitmap image, ProductInfo productInfo);

    /**
     * Flings the item from the given screen point without a touch gesture.
     */
    void performAccessibleFling(Bitmap image, ProductInfo productInfo, int startX, int startY);

    void addFlingListener(FlingListener listener);

    void removeFlingListener(FlingListener listener);
}
