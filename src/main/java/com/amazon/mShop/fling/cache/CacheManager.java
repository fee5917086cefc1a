/*
 * Loads a tray item's product image through Picasso, scaled to the biscuit size, and hands the
 * result to the item as a drawable before asking the data source wrapper to refresh the tray. The
 * public trigger builds the callback Target, stores it on the item, then passes it to the private
 * loader, which picks the image URL and starts the request. Picasso holds a Target only weakly, so
 * keeping it on the item keeps it reachable until the load finishes. A separate method evicts
 * cached images keyed by each item's product info URL.
 */
package com.amazon.mShop.fling.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CacheManager {
    private static final String TAG = "Fling.CacheManager";
    public void triggerTrayItemImageCache(final TrayItem item){
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The drawable is set before the refresh below so the tray redraw already sees the
                // new image.
                item.setDrawable(new BitmapDrawable(AndroidPlatform.getInstance().getApplicationContext().getResources(), bitmap));
                DataSourceWrapper.getInstance().onTrayRefresh();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load only logs; the item keeps whatever drawable it had and no refresh
                // is triggered.
                DebugUtil.Log.e(TAG, "Failed to download image.");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        item.setTarget(target);
        cacheTrayItemProductImage(item,target);
    }

    private void cacheTrayItemProductImage(final TrayItem item, Target target) {
        // The basic product's URL wins over the remote item's own URL; if both are blank the
        // string stays empty and no load starts.
        String productURL = "";
        if(item != null && item.getRemoteItem() != null && item.getRemoteItem().getBasicProduct() != null
                && StringUtils.isNotBlank(item.getRemoteItem().getBasicProduct().getImageUrl())){
            productURL = item.getRemoteItem().getBasicProduct().getImageUrl();
        } else if (item != null && item.getRemoteItem() != null && StringUtils.isNotBlank((item.getRemoteItem().getImageUrl()))) {
            productURL = item.getRemoteItem().getImageUrl();
        }
        if(StringUtils.isNotBlank(productURL)) {
            int mBiscuitHeight = AndroidPlatform.getInstance().getApplicationContext().getResources().
                    getDimensionPixelSize(R.dimen.fling_biscuit_height);
            int mBiscuitWidth = AndroidPlatform.getInstance().getApplicationContext().getResources().
                    getDimensionPixelSize(R.dimen.fling_biscuit_width);
            // onlyScaleDown with centerInside keeps small images at their size and shrinks larger
            // ones to fit while keeping aspect ratio, so a 400x200 image into a 100x100 biscuit
            // becomes 100x50.
            Picasso
                    .with(AndroidPlatform.getInstance().getApplicationContext())
                    .load(productURL)
                    .resize(mBiscuitWidth,
                            mBiscuitHeight)
                    .onlyScaleDown()
                    .centerInside()
                    .into(target);
        }
    }

    public void invalidateImageCache(List<TrayItem> itemList){
        // Items that are null or lack a non-blank product info URL are skipped; a null list
        // throws.
        for(TrayItem item: itemList){
            if(item != null && item.getProductInfo() != null
                    && StringUtils.isNotBlank(item.getProductInfo().getImageUrl())){
                Picasso.with(AndroidPlatform.getInstance().getApplicationContext()).
                        invalidate(item.getProductInfo().getImageUrl());
            }
        }
    }
}
