/*
 * Holds the data behind one fling menu entry: an optional wishlist, a fallback name, the child
 * view shown for it and whether it is selected.
 */
package com.amazon.windowshop.fling.menu;

import android.content.Context;
import android.view.View;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.wishlist.WishListUtils;

public class MenuItemData {

    private Context mContext;

    private String mRawItemName;
    private View mChildView;
    private boolean mIsSelected;

    private ListList mWishlist;

    public MenuItemData(Context context, ListList wishlist, String rawItemName) {
        mContext = context;
        mWishlist = wishlist;
        mRawItemName = rawItemName;
    }

    /**
     * Shows the wishlist title when a wishlist is set, otherwise the raw name given to the
     * constructor.
     */
    public String getMenuItemLabelText() {
        String menuItemLabel = mRawItemName;

        if(null != mWishlist) {
            menuItemLabel = mWishlist.getListTitle();
        }
        return menuItemLabel;
    }

    /**
     * Empty when there is no wishlist; otherwise the type label worked out from the wishlist.
     */
    public String getMenuItemLabelSubText() {
        String menuItemLabel = "";

        if(null != mWishlist) {
            menuItemLabel = WishListUtils.getWishListTypeLabel(mWishlist, mContext);
        }
        return menuItemLabel;
    }

    public void setChildView(View childView) {
        mChildView = childView;
    }

    public View getChildView() {
        return mChildView;
    }

    public ListList getWishList() {
        return mWishlist;
    }

    public void setIsSelected(boolean value) {
        mIsSelected = value;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }
}
