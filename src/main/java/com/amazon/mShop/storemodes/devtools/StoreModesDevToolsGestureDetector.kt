/*
 * Sends touch events to a compat gesture detector whose listener opens dev tools on an edge swipe.
 * The listener sees only the MotionEvents that callers pass to onTouchEvent.
 */
package com.amazon.mShop.storemodes.devtools

import android.content.Context
import android.support.v4.view.GestureDetectorCompat
import android.view.MotionEvent

class StoreModesDevToolsGestureDetector(private val context: Context) {

    private var gestureDetector = GestureDetectorCompat(
        context,
        StoreModesDevToolsGestureListener(context)
    )

    fun onTouchEvent(event: MotionEvent) {
        gestureDetector.onTouchEvent(event)
    }
}
