package com.amazon.mShop.chrome.bottomSearchBar

import android.view.View

/**
 * Click listener for the bottom search bar that forwards each click to all
 * registered listeners, in the order they were added.
 */
class BottomSearchBarClickListener: View.OnClickListener {

    /**
     * mutableMapOf keeps insertion order, so clicks are forwarded in registration order.
     */
    private var clickListeners: MutableMap<String, View.OnClickListener> = mutableMapOf<String, View.OnClickListener>()

    fun addListener(listener: View.OnClickListener, key: String){
        // The first listener for a key wins. Re-adding only takes effect after removeListener.
        if (clickListeners.containsKey(key)) return;
        clickListeners.put(key, listener)
    }

    fun removeListener(key: String){
        clickListeners.remove(key)
    }

    override fun onClick(view: View?) {

        for(clickListener in clickListeners.values) {
            clickListener.onClick(view)
        }
    }

}
