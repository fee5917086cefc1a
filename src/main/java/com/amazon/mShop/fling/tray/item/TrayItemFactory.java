/*
 * Builds TrayItems that share one no-image placeholder drawable and one default content
 * description, both prepared once from resources in the constructor. Every createTrayItem overload
 * ends in the three-argument form, which attaches these shared values.
 */
package com.amazon.mShop.fling.tray.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.R;
import com.amazon.rio.j2me.client.services.mShop.ListItem;

public class TrayItemFactory {

    private Drawable mNoImageDrawable;
    private String mDefaultContentDescription;

    public TrayItemFactory(Context context){
        final TrayItemPlaceholder placeholder = new TrayItemPlaceholder();
        // The placeholder resource is converted with no shadow before it is wrapped in a
        // BitmapDrawable.
        Bitmap bitmap = placeholder.convert(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.image_placeholder),
                TrayItemPlaceholder.Shadow.NONE);
        mNoImageDrawable = new BitmapDrawable(context.getResources(), bitmap);
        mDefaultContentDescription = context.getString(R.string.fling_scratchpad_tray_item_default_content_desc);
    }

    public void destroy() {
        // After destroy, items built by this factory get a null no-image drawable, and the
        // two-argument overload passes null as the main drawable.
        mNoImageDrawable = null;
    }

    public TrayItem createTrayItem(Drawable drawable) {
        return createTrayItem(drawable, null, null);
    }

    public TrayItem createTrayItem(ProductInfo productInfo, ListItem item) {
        // With no image yet, the placeholder also serves as the item's main drawable.
        return createTrayItem(mNoImageDrawable, productInfo, item);
    }

    public TrayItem createTrayItem(Drawable drawable, ProductInfo productInfo, ListItem item) {
        TrayItem trayItem = new TrayItem(drawable, productInfo, item);
        trayItem.setNoImageDrawable(mNoImageDrawable);
        trayItem.setContentDescription(mDefaultContentDescription);
        return trayItem;
    }

}
