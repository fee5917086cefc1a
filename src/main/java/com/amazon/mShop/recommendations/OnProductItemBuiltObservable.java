package com.amazon.mShop.recommendations;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * This is implemented by adapters that announce each product view once it is built.
 */
public interface OnProductItemBuiltObservable {

    /***
     * When an item based adapter is done building a product widget view, it
     * notifies any views that are listening to the result.
     */
    interface OnItemBuiltListener {
        /**
         * This receives the built item view, its product image view, and the asin.
         */
        void onResultItemBuilt(FragmentActivity activity,
                               ViewGroup itemView,
                               ImageView productImageView, String asin);
    }

    /**
     * Adds a new listener to the set of listeners for this event.
     */
    void addOnItemBuiltListener(OnItemBuiltListener listener);
}
