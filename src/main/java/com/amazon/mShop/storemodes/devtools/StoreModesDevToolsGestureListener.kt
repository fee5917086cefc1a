/*
 * Turns a leftward fling that starts at the right screen edge into a push of the dev tools screen,
 * unless that screen is already current. All other flings fall through to the default listener.
 */
package com.amazon.mShop.storemodes.devtools

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

import com.amazon.mShop.rendering.api.ContentTypeProvider

class StoreModesDevToolsGestureListener(private val context: Context) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        // If the context is not a ContentTypeProvider, the safe cast yields null, which differs
        // from CONTENT_TYPE, so the screen is still pushed.
        if (isSwipeFromRightScreenEdge(e1, velocityX) && (context as? ContentTypeProvider)?.contentType != StoreModesDevToolsFragment.CONTENT_TYPE) {
            pushStoreModesDevToolsFragment(StoreModesDevToolsGestureDetector::class.java)
            // Returning true marks the fling as consumed.
            return true
        }
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    // A leftward fling whose down event starts within 30 px of the right screen edge.
    private fun isSwipeFromRightScreenEdge(e1: MotionEvent?, velocityX: Float): Boolean {
        // With a width of 1080, a down event at x 1060 gives 20 < 30 and passes, while x 1040
        // gives 40 and fails. An x beyond the width also passes.
        return velocityX < 0 &&
                e1?.action == MotionEvent.ACTION_DOWN &&
                (e1.x > context.resources.displayMetrics.widthPixels ||
                        context.resources.displayMetrics.widthPixels - e1.x < 30)
    }

}
