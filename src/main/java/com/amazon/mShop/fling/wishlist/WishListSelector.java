package com.amazon.mShop.fling.wishlist;

import android.content.Context;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.Vector;

/**
 * This class presents the Wish List selection UI.
 * 
 */
public class WishListSelector {
	private Context mContext;
	private WishListServiceWrapper mWishListServiceWrapper;
	private int mStyleResourceID;
	private String mTitle;
	/**
	 * Null unless the excluding constructor is used; null means no list is excluded.
	 */
	private Vector<String> mExcludedListIds;

    /**
     * Constructor for WishListSelector
     * @param context Context for this selection UI
     * @param wishListServiceWrapper Wish List service to use to fetch wish lists
     * @param styleResourceID Layout resource ID for the UI
     * @param title Title of the selection dialog
     */
    public WishListSelector(Context context, WishListServiceWrapper wishListServiceWrapper, int styleResourceID, String title) {
        mContext = context;
        mWishListServiceWrapper = wishListServiceWrapper;
        mStyleResourceID = styleResourceID;
		mTitle = title;
    }

    /**
     * Constructor for WishListSelector that uses the default UI for the wish
     * list selector
     * 
     * @param context
     *            Context for this selection UI
     * @param wishListServiceWrapper
     *            Wish List service to use to fetch wish lists
     */
    public WishListSelector(Context context, WishListServiceWrapper wishListServiceWrapper) {
        mContext = context;
        mWishListServiceWrapper = wishListServiceWrapper;
        mStyleResourceID = R.layout.wp_wishlist_picker_ui;
		// Default title comes from resources; the excluded ids stay null.
		mTitle = mContext.getString(R.string.wp_heading);
    }
    
    /**
     * Constructor for WishListSelector that allow excluding some lists from being displayed in the wish list picker
     * 
     * @param context
     *            Context for this selection UI
     * @param wishListServiceWrapper
     *            Wish List service to use to fetch wish lists
     * @param excludeListIds
     * 			  Wish Lists with the ids specified in this variable will not be displayed in the Wish List Picker.
     *            Excluded Ids apply only when fetching wish lists.
     */
    public WishListSelector(Context context, WishListServiceWrapper wishListServiceWrapper, Vector<String> excludeListIds) {
        // Chaining gives the default layout and title before the exclusions are set.
        this(context, wishListServiceWrapper);
        mExcludedListIds = excludeListIds;
    }

    /**
     * Bring up the UI and prompt user for a selection of a wish list.
     * 
     * The callback can be null if you don't care about user selection
     * 
     * onSelection will be called with the wish list selected by the user. If
     * user wishes to create a new wish list, a new one will be created and
     * onSelection will be invoked when that succeeds. If the user cancels at
     * any point then: the UI will be dismissed, and onCancel will be invoked.
     * 
     * If any error occurs during the selection process, user will be informed
     * and the UI will be dismissed.
     */
	public void select(final WishlistSelectionCallback callback) {
		// A new UI per call, so selected and cancelled flags from an earlier picker never carry
		// over.
		WishListSelectorUI ui = new WishListSelectorUI(mContext, mWishListServiceWrapper, mStyleResourceID, mTitle, mExcludedListIds);

		// Wraps the caller's callback so a null callback is tolerated; onDismiss is not forwarded.
		ui.select(new WishlistSelectionCallback() {
			@Override
			public void onSelection(ListList wishlist) {
				if (callback != null)
					callback.onSelection(wishlist);
			}

			@Override
			public void onCancel() {
				if (callback != null)
					callback.onCancel();
			}

			@Override
			public void onDismiss() {
			}
		});
	}
}
