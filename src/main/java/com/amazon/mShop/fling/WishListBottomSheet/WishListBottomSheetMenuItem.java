package com.amazon.mShop.fling.WishListBottomSheet;

import android.graphics.drawable.Drawable;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * A model for keeping a instance of a menu item
 */
public class WishListBottomSheetMenuItem {
    /**
     * This immutable menu row is either a title header or a selectable entry. A selectable entry
     * with no wish list is the "create a list" row.
     */
    private final String mMainText;
    private final String mSubText;
    /**
     * This is the index of the row within the menu list it was built for.
     */
    private final int mPosition;
    private String mSubTitle;
    /**
     * Null means no icon, and the adapter then hides the ImageView and removes the text indent.
     */
    private Drawable mIcon;
    private boolean mIsTitle;
    /**
     * This is null for title rows and for the "create a list" row. The click handler relies on
     * that to tell them apart.
     */
    private ListList mWishList;

    /**
     *
     * @param mainText textView after icon
     * @param subText textView under main text
     * @param subTitle textView aligned far right
     * @param icon optional icon at left
     * @param position position within list of menu items
     * @param isTitle is treated like title item in menu
     * @param wishList the wish list object associated with this menu item
     */
    public WishListBottomSheetMenuItem(final String mainText, final String subText, final String subTitle, final Drawable icon, final int position,
            final boolean isTitle, final ListList wishList) {
        mMainText = mainText;
        mSubText = subText;
        mPosition = position;
        mSubTitle = subTitle;
        mIcon = icon;
        mIsTitle = isTitle;
        mWishList = wishList;
    }

    public String getMainText() {
        return mMainText;
    }

    public String getSubText() {
        return mSubText;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public boolean isTitle() {
        return mIsTitle;
    }

    public ListList getWishList() {
        return mWishList;
    }
}
