package com.amazon.mShop.fling.tray.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.fling.concepts.pricedrop.PriceDrop;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDropDataSource;
import com.amazon.mShop.fling.concepts.pricedrop.TrayItemPriceDrop;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.squareup.picasso.Target;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

/**
 * Class representing the data associated with an item on the tray.
 */
@Data
public class TrayItem {

    private static final String TAG = "Fling.TrayItem";

    /**
     * Drawable shown for this tray item.
     */
    private Drawable drawable;

    /**
     * Drawable shown for this tray item with a shadow around it.
     */
    private Drawable drawableWithShadow;
    /**
     * Fallback used by the drawable getters when the item's own image is missing; TrayItemFactory
     * sets it.
     */
    private Drawable noImageDrawable;

    /**
     * Product data attached to this item.
     */
    private ProductInfo productInfo;

    /**
     * The remote list item backing this item.
     *
     * @see ListItem
     */
    private ListItem remoteItem = new ListItem();

    /**
     * Fraction of the height that is shown.
     */
    private float heightClipFraction;

    /**
     * translation Y value.
     */
    private int translationY;

    /**
     * alpha of the view.
     */
    private float alpha;

    /**
     * visibility of the view.
     */
    private int visibility;

    /**
     * content description.
     */
    private String contentDescription;

    /**
     * Whether content has already been requested for this item.
     */
    private boolean requestedContent = false;

    /**
     * State of the current item.
     */
    private TrayItem.ItemState currentState;

    private String listTitle;

    private boolean listHeaderItem = false;

    /**
     * Object used to mark price drops on the item.
     */
    private TrayItemPriceDrop trayItemPriceDrop;

    /**
     * Picasso holds a Target only weakly, so this field keeps a pending load's callback reachable.
     */
    private Target target;

    /**
     * Header items have no product, no remote item and no fallback drawable; their image is the
     * underlined title.
     */
    public static TrayItem getHeaderItem(final String title) {
        TrayItem header = new TrayItem(null, null);
        header.setListTitle(title);
        header.setListHeaderItem(true);
        final Drawable headerDrawable = getTextDrawable(title, true);
        header.setDrawable(headerDrawable);
        return header;
    }

    public static Drawable getTextDrawable(String sourceString, boolean underline) {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        TrayItemPlaceholder placeholder = new TrayItemPlaceholder();
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return placeholder.getTextDrawable(context, sourceString, bitmap, underline);
    }

    public TrayItem(Drawable drawable) {
        this(drawable, null);
    }

    /**
     * Constructs a new TrayItem given both an image and the data to attach to the item.
     */
    public TrayItem(Drawable drawable, ProductInfo info) {
        this.drawable = drawable;
        this.productInfo = info;
        // Full height shown and fully opaque; visibility stays 0, which is View.VISIBLE.
        this.heightClipFraction = 1f;
        this.alpha = 1f;
        // remoteItem stays null unless the three-argument constructor supplies one.
        this.remoteItem = null;
        this.currentState = ItemState.INITIAL;
        trayItemPriceDrop = new TrayItemPriceDrop(this);
    }

    /**
     * Constructs a new TrayItem given an image, the data to attach to the item and its remote item.
     */
    public TrayItem(Drawable drawable, ProductInfo info, ListItem remoteItem) {
        this(drawable, info);
        this.remoteItem = remoteItem;
    }

    public enum Animate {
        NONE,
        GROW,
        SHRINK_REMOVE,
        FADEOUT
    }

    /**
     * Marking needs an image and a non-blank ASIN. A found drop is stored for
     * resetPriceDropNotification; when none is found, the stored one is left unchanged.
     */
    public Drawable getPriceMarkedDrawable() {
        if (drawable != null) {
            if (this.getProductInfo() != null && StringUtils.isNotBlank(this.getProductInfo().getAsin())) {
                PriceDrop priceDrop = PriceDropDataSource.INSTANCE.getPriceDropForAsin(this.getProductInfo().getAsin());
                if (priceDrop != null) {
                    trayItemPriceDrop.setProductPriceDrop(priceDrop);
                    return trayItemPriceDrop.markPriceDrop();
                }
            }
            return drawable;
        } else {
            return noImageDrawable;
        }
    }

    /**
     * Returns null only when noImageDrawable is also null.
     */
    public Drawable getDrawable() {
        return drawable != null ? drawable : noImageDrawable;
    }

    public void resetPriceDropNotification() {
        try {
            PriceDropDataSource.INSTANCE.setPriceDropSeenForItem(trayItemPriceDrop.getProductPriceDrop(), remoteItem);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "setPriceDropSeenForItem call resulted in an error.");
        }
    }

    public Drawable getDrawableWithShadow() {
        return drawableWithShadow != null ? drawableWithShadow : noImageDrawable;
    }

    /**
     * Unlike getDrawableWithShadow, returns null when there is no shadow.
     */
    public Drawable getRawDrawableWithShadow() {
        return this.drawableWithShadow;
    }

    /**
     * Width over height, e.g. 200x100 gives 2.0. A height of 0 yields Infinity or NaN rather than
     * throwing.
     */
    public float getAspectRatio() {
        return (float) getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight();
    }

    public enum ItemState {
        SELECTED,

        UNSELECTED,

        /**
         * default state of the item
         */
        INITIAL
    }

    /**
     * Returns if the tray item is a text only object.
     */
    public boolean isTextOnlyWfaItem() {
        // Needs no usable ASIN, and a remote item with a title but no product, image URL or
        // product URL. Never true together with isUwlItem, which needs a product URL.
        return ((productInfo == null || StringUtils.isBlank(productInfo.getAsin())) && remoteItem != null &&
                (remoteItem.getBasicProduct() == null && StringUtils.isBlank(remoteItem.getImageUrl()) && StringUtils.isBlank(remoteItem.getProductUrl()) && remoteItem.getTitle() != null));
    }

    /**
     * Returns if the tray item belongs to a uwl.
     */
    public boolean isUwlItem() {
        return ((productInfo == null || StringUtils.isBlank(productInfo.getAsin())) && remoteItem != null &&
                (remoteItem.getBasicProduct() == null && StringUtils.isNotBlank(remoteItem.getProductUrl())));
    }
}
