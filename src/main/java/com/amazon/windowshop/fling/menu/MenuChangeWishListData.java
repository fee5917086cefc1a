/*
 * Holds one row of the wish-list submenu. If the row has a wish list, its title and type label
 * become the row text. If the list is null, the row shows the raw name with an empty subtitle. It
 * also keeps the row's last drawn view and a selected flag, so the menu can flip the radio
 * indicator without redrawing.
 */
package com.amazon.windowshop.fling.menu;

import android.content.Context;
import android.view.View;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.wishlist.WishListUtils;

public class MenuChangeWishListData
{
    private Context mContext;
    private ListList mWishlist;
    private String mRawItemName;
    private View mChildView;
    private boolean mIsSelected;

    public MenuChangeWishListData(Context context, ListList wishlist, String rawItemName)
    {
        mContext = context;
        mWishlist = wishlist;
        mRawItemName = rawItemName;
    }

    public String getMenuItemLabelText()
    {
        String menuItemLabel = mRawItemName;
        // A non-null list takes priority, so the raw name only shows on the row built with a null
        // list, which is the create-new row.
        if (mWishlist != null) menuItemLabel = mWishlist.getListTitle();
        return menuItemLabel;
    }

    public String getMenuItemLabelSubText()
    {
        String menuItemLabel = "";
        if (mWishlist != null) menuItemLabel = WishListUtils.getWishListTypeLabel(mWishlist, mContext);
        return menuItemLabel;
    }

    public void setChildView(View childView)
    {
        mChildView = childView;
    }

    public View getChildView()
    {
        return mChildView;
    }

    public ListList getWishList()
    {
        return mWishlist;
    }

    public void setIsSelected(boolean value)
    {
        mIsSelected = value;
    }

    public boolean getIsSelected()
    {
        return mIsSelected;
    }
}
