package com.amazon.windowshop.fling.tray.item;

import android.graphics.drawable.Drawable;

import com.amazon.rio.j2me.client.services.mShop.ListItem;

/**
 * Represents an item in the tray, holding its images, product info, remote list item and display state
 * such as alpha, height clip, visibility and translation.
 * 
 *
 */
public class TrayItem {
    /** Image representation used in the FlingTarget */
    private Drawable mDrawable;

    /** Provides an image representation in the form of a drawable + a shadow around the product */
    private Drawable mDrawableWithShadow;

    /** Image used when no other image has been set */
    private Drawable mNoImageDrawable;

    /** Information around the product that describes it in more detail  */
    private ProductInfo mProductInfo;

    /** Fraction of the item's height that is shown */
    private float mHeightClipFraction;

    /** Represents the level of transparency we want on our object */
    private float mAlpha;

    /** Indicates whether the object that should appear in the UI to the user */
    private int mVisibility;

    /** Represents all of the remote data as represented in the back end */
    private ListItem mRemoteItem;

    /** A description of the object used for the hover text */
    private String mContentDescription;

    /** Vertical translation of the item on screen */
    private int mTranslationY;


    
    /**
     * This indicates whether content for this item has been requested.
     */
    private boolean mHasRequestedContent = false;

    /**
    * Creates a trayItem out of an image that will appear in the UI with some additional information about
    * the product that it represents. Height clip fraction and alpha start at 1 and there is no remote item.
    * 
    * @param drawable         A visual representation of this object
    * @param productInfo      Information about the product that this represents.
    *
    */
  	public TrayItem(Drawable drawable, ProductInfo productInfo) {
        // mVisibility and mTranslationY start at 0, and the content description and no-image
        // drawable start at null.
        mDrawable = drawable;
        mProductInfo = productInfo;
        mHeightClipFraction = 1;
        mAlpha = 1;
        mRemoteItem = null;
    }

    /**
    * Similar to previous method except uses a list item that has information around the remote
    * item that it represents.
    * 
    * @param drawable         A visual representation of this object
    * @param productInfo      Information about the product that this represents.
    * @param remoteItem       List item that this item represents
    *
    */
    public TrayItem(Drawable drawable, ProductInfo productInfo, ListItem remoteItem) {
        this(drawable, productInfo);
        // The delegated constructor sets mRemoteItem to null first; it is replaced here.
        mRemoteItem = remoteItem;
    }

    public ProductInfo getProductInfo() {
        return mProductInfo;
    }
    
    /**
    * Sets the information around the product that this item represents
    * 
    * @param productInfo      The product info for this item.
    *
    */
    public void setProductInfo(ProductInfo productInfo) {
        mProductInfo = productInfo;
    }

    public ListItem getRemoteItem() {
        // This creates an empty ListItem when none is set and keeps it, so later calls return the
        // same instance. After setRemoteItem(null), the next call creates a new one.
        if (mRemoteItem == null) {
            mRemoteItem = new ListItem();
        }
        return mRemoteItem;
    }
    
    /**
    * Sets the remote item that this item represents
    * 
    * @param remoteItem       The list item containing all of the information about the remote item
    *
    */
    public void setRemoteItem(ListItem remoteItem) {
        mRemoteItem = remoteItem;
    }

    public Drawable getDrawable() {
        // Falls back to the no-image drawable. The result can still be null if neither drawable
        // was set.
        return mDrawable != null ? mDrawable : mNoImageDrawable;
    }

    public Drawable getDrawableWithShadow() {
        return mDrawableWithShadow != null ? mDrawableWithShadow : mNoImageDrawable;
    }

    /**
     * Unlike getDrawableWithShadow there is no fallback, so callers can tell whether a shadowed
     * image was actually set.
     */
    public Drawable getRawDrawableWithShadow() {
        return mDrawableWithShadow;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setDrawableWithShadow(Drawable drawableWithShadow) {
        mDrawableWithShadow = drawableWithShadow;
    }

    public void setNoImageDrawable(Drawable drawable) {
        mNoImageDrawable = drawable;
    }

    public void setHeightClipFraction(float heightClipFraction) {
        mHeightClipFraction = heightClipFraction;
    }

    public float getHeightClipFraction() {
        return mHeightClipFraction;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        mContentDescription = contentDescription;
    }

    public int getTranslationY() {
        return mTranslationY;
    }

    public void setTranslationY(int translationY) {
        mTranslationY = translationY;
    }

    public boolean getHasRequestedContent() {
        return mHasRequestedContent;
    }

    public void setHasRequestedContent(boolean value) {
        mHasRequestedContent = value;
    }

    public boolean isTextOnlyWfaItem() {
        // True only when there is no ASIN and the remote item has a title but no basic product,
        // image url or product url. It reads mRemoteItem directly, so unlike getRemoteItem it
        // never creates one.
        return (mProductInfo == null ||
                mProductInfo.getAsin() == null) &&
               (mRemoteItem != null &&
                mRemoteItem.getBasicProduct() == null &&
                mRemoteItem.getImageUrl() == null &&
                mRemoteItem.getProductUrl() == null &&
                mRemoteItem.getTitle() != null);
    }
}
