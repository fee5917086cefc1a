package com.amazon.windowshop.fling.wishlist;

import android.content.Context;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;

import java.util.Vector;

/**
 * Provides a user interface that allows available user wish lists to be
 * presented to the user, and for a wish list of choice to be selected.
 *
 */
public class WishListSelector {

    /**
     * The context in which the wish lists view is presented.
     */
    Context mContext;

    /**
     * Interface to methods that we use from the web service for
     * obtaining wish lists, and inserting items into a wish list.
     */
    WishListServiceWrapper mWishListServiceWrapper;

    /**
     * The style/theme to use for the UI.
     */
    int mStyleResourceID;
    
    /** 
     * A list of all the lists that this object should not include.  Null if there
     * are no exclusions 
     */
    private Vector<String> mExcludedListIds;

    /**
     * Constructor.
     * @param context
     *               The context in which the wish list selection UI is presented.
     * @param wishListServiceWrapper
     *               * Interface to methods that we use from the web service for
     *                  obtaining wish lists, and inserting items into a wish list.
     * @param styleResourceID
     *               The style/theme to use for the UI.
     */
    public WishListSelector(Context context, WishListServiceWrapper wishListServiceWrapper,
                    int styleResourceID) {
        super();
        this.mContext  = context;
        this.mWishListServiceWrapper = wishListServiceWrapper;
        this.mStyleResourceID = styleResourceID;
    }
    
    /**
     * The default picker UI, without the lists whose ids are given.
     */
    public WishListSelector(Context context, WishListServiceWrapper wishListServiceWrapper,
                    Vector<String> excludedListIds) {
        this(context, wishListServiceWrapper, R.layout.wp_wishlist_picker_ui);
        mExcludedListIds = excludedListIds;
    }

    /**
     * Runs the selector for a callback that has no dismiss event.
     */
    public final void select(final com.amazon.windowshop.fling.wishlist.callback.WishlistSelectionCallback callback) {
        select(new WishlistSelectionCallback() {
            @Override
            public void onSelection(ListList selection) {
                callback.onSelection(selection);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Run the WishListSelector, calling a callback when a selection is made.
     *
     * @param callback
     *          Just in case you care when a selection is made.
     */
    public final void select(final WishlistSelectionCallback callback) {
    	// A new UI object is built on each call, so its selected and cancelled flags start fresh
    	// every time. A null mExcludedListIds means no list is excluded.
    	new WishListSelectorUI(mContext, mWishListServiceWrapper, mStyleResourceID, mExcludedListIds).select(new WishlistSelectionCallback() {
			@Override
			public void onSelection(ListList selection) {
				// A null callback is accepted, and each event is forwarded only when one was
				// given.
				if(callback != null) {
					callback.onSelection(selection);
				}
			}

			@Override
			public void onCancel() {
		    	if(callback != null) {
		    		callback.onCancel();
		    	}
			}

			@Override
			public void onDismiss() {
				if(callback != null) {
					callback.onDismiss();
				}
			}
    	});
    }
}
