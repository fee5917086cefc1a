/*
 * Feeds wish list rows from the paged browser into WishListItemView, telling each row whether it
 * may be deleted and whether digital item prices are shown. It reports above-the-fold milestones
 * to the hosting WSWishListActivity, so its context must be that activity. Errors for a user who
 * is not signed in are dropped here, because the activity handles sign-in through
 * onRequiresUserLogin.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.android.PagedListingAdapter;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.CORPFMUtils;

/**
 * Adapter for the Wish List page.
 */
public final class WSWishListAdapter extends PagedListingAdapter {

    private final Context mContext;
    /**
     * True only for the user's own lists.
     */
    private final boolean mCanDelete;
    private boolean mDisplayPriceForDigitalItems;

    /**
     * Create a new adapter
     *
     * @param context The context
     */
    public WSWishListAdapter(final Context context, final boolean canDelete) {
        super(null /*layout ID is specified in getView()*/);
        mContext = context;
        mCanDelete = canDelete;
        // Digital item prices are shown only when the locale's country matches the "COR" customer
        // attribute, ignoring case; an unknown locale hides them. For example, country "US" and
        // COR "us" show prices.
        AppLocale appLocale = AppLocale.fromLocale(CORPFMUtils.getDefaultLocaleForCurrentPfm(context));
        if (appLocale == null) {
            mDisplayPriceForDigitalItems = false;
        } else {
            String cor = CORPFMUtils.getCustomerAttribute(context, "COR");
            mDisplayPriceForDigitalItems = appLocale.country.equalsIgnoreCase(cor);
        }
    }

    @Override
    public final Context getContext() {
        return mContext;
    }


    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Tells the browser which row is shown before the row's object and image are read.
        browser.setCurrentIndex(position);

        View view;
        if (convertView == null) {
            view = (WishListItemView) LayoutInflater.from(mContext).inflate(R.layout.ws_wishlist_item, null);
        } else {
            view = (WishListItemView) convertView;
        }

        Object object = browser.getObjectAtIndex(position);
        byte[] image = browser.getImageAtIndex(position);
        ((WishListItemView) view).update(object, image, position, mCanDelete, mDisplayPriceForDigitalItems);

        // Flag the page as above the fold once enough rows are shown
        WSWishListActivity wishListActivity = (WSWishListActivity) mContext;
        // Any row at or past the above-the-fold count triggers both milestones, so they can fire
        // many times while the list scrolls.
        if (position >= wishListActivity.getAboveTheFoldCount()) {
            wishListActivity.onAboveTheFold();
            wishListActivity.onCriticalFeature();
        }
        return view;
    }

    @Override
    public final void onError(final Exception ex, final ServiceCall serviceCall) {
        // Overriding PagedListingAdapter default logic because we handle
        // user-not-authenticated more specifically in onRequiresUserLogin.
        if (!(ex instanceof ApplicationException) || ((ApplicationException) ex).getErrorCode()
                        != ApplicationException.USER_NOT_AUTHENTICATED) {
            super.onError(ex, serviceCall);
        }
    }
}
