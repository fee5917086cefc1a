/*
 * Builds tray items that share one placeholder image and one default content description, both
 * prepared once in the constructor from a Context. The placeholder is the image_placeholder
 * resource passed through ProductBiscuitizer with no shadow and wrapped as a BitmapDrawable. Each
 * created item gets references to these shared values rather than its own copies.
 */
package com.amazon.windowshop.fling.scratchpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.animators.ProductBiscuitizer;
import com.amazon.windowshop.fling.tray.TrayItem;

/**
 * Factory class for tray items.
 */
public final class TrayItemFactory<T> {

    private String mDefaultContentDescription;
    /**
     * Package-visible so other scratchpad code can pass it in as the item's initial drawable, as
     * the scratchpad restore does when it rebuilds items from stored data.
     */
    Drawable mNoImageDrawable;

    public TrayItemFactory(Context context) {
        ProductBiscuitizer biscuitizer = new ProductBiscuitizer(context);
        Bitmap basicPlaceholderImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_placeholder);
        Bitmap padImpression = biscuitizer.convert(basicPlaceholderImage, ProductBiscuitizer.Shadow.NONE);
        mNoImageDrawable = new BitmapDrawable(context.getResources(), padImpression);
        mDefaultContentDescription = context.getString(R.string.fling_scratchpad_tray_item_default_content_desc);
    }

    /**
     * Create a new tray item in a way that initializes image drawables appropriately.
     */
    public final TrayItem<T> createTrayItem(Drawable drawable, T tag, ListItem remoteItem) {
        TrayItem<T> trayItem = new TrayItem<T>(drawable, tag, remoteItem);
        // Each item from this factory points at the same Drawable instance, separate from the
        // drawable passed in.
        trayItem.mNoImageDrawable = mNoImageDrawable;
        trayItem.mContentDescription = mDefaultContentDescription;
        return trayItem;
    }
}
