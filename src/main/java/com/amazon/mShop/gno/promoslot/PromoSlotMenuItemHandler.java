/*
 * Builds the promo-slot drawer entry: an item that opens its landing page in a web view, wrapped
 * in two border sub-headers when borders are requested. All of these start hidden through one
 * shared callable. The image is then downloaded through Picasso into a Target held in a field. On
 * success the image becomes the slot's background, every item gets a not-hidden callable, and the
 * legacy drawer adapter refreshes its visible items. With an empty URL or a failed download the
 * items stay hidden, and handleUpdate changes nothing.
 */
package com.amazon.mShop.gno.promoslot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;
import com.amazon.mShop.gno.GNODrawerItemSimple;
import com.amazon.mShop.gno.GNODrawerItemSubHeader;
import com.amazon.mShop.gno.GNODrawerItemSubHeaderHideable;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.LegacyGNODrawer;
import com.amazon.mShop.gno.MenuWeblabManager;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.LinkTreeMenuItemHandler;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.WebUtils;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PromoSlotMenuItemHandler implements LinkTreeMenuItemHandler<PromoSlotData> {
    private static final String TAG = PromoSlotMenuItemHandler.class.getSimpleName();
    //To retain a strong reference during download of the campaign.
    private Target target;

    @Override
    public List<? extends GNODrawerItem> handleBuild(final GNODrawerItemHideable.Builder builder, final PromoSlotData customData, final LinkTreeDataNode linkTreeDataNode) {
        String backgroundContentDesc = linkTreeDataNode.getAccessibilityLabel();
        if (backgroundContentDesc == null) {
            // Avoid a null description and fall back to empty string
            backgroundContentDesc = "";
        }
        builder.withBackgroundContentDesc(backgroundContentDesc);

        // Add a click listener to load the web view when opened
        builder.withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
            @Override
            public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                // The landing URL is read from customData only when the item is tapped.
                final String landingPageUrl = customData.getLandingPageUrl();
                // Load the web view.
                WebUtils.openWebview(callingActivity, landingPageUrl);
            }
        });

        // Create needed callable, set type
        final PromoSlotHiddenCallable promoCallable = new PromoSlotHiddenCallable(true);
        // The callable is built with true, so the slot reports hidden until its image loads.
        builder.withIsHiddenCallable(promoCallable);
        builder.withType(GNODrawerItem.Type.PROMO_SLOT);

        // The slot is built before the borders so that the same instance can go into the list and
        // be captured by the download callback.
        final GNODrawerItemHideable promoSlot = builder.build();
        GNODrawerItemSubHeaderHideable borderAbove = null;
        GNODrawerItemSubHeaderHideable borderBelow = null;
        final ArrayList<GNODrawerItem> items = new ArrayList<GNODrawerItem>();

        // Borders don't show by default if the campaign hasn't loaded.
        if (customData.hasBorders()) {
            final Context appContext = (Context) Platform.Factory.getInstance().getApplicationContext();
            // Both borders share promoCallable, so they are hidden for as long as the slot is.
            borderAbove = GNODrawerItemSubHeaderHideable.builder(appContext, "sep_promo_abv")
                    .withIsHiddenCallable(promoCallable)
                    .withPriority(GNODrawerItemSubHeader.PRIORITY_HIGH)
                    .build();
            borderBelow = GNODrawerItemSubHeaderHideable.builder(appContext, "sep_promo_blw")
                    .withIsHiddenCallable(promoCallable)
                    .withPriority(GNODrawerItemSubHeader.PRIORITY_HIGH)
                    .build();
            // List order sets the display order: border above, then the slot, then border below.
            items.add(borderAbove);
            items.add(promoSlot);
            items.add(borderBelow);
        } else {
            items.add(promoSlot);
        }

        // Checked with isNullOrEmpty below, since the result may be empty or null.
        final String dpiAdjustedImageURL = PromoSlotUtil.getDPIAdjustedImageURL(customData.getImageUrl());
        // Final references required for bitmap download
        final GNODrawerItemHideable finalPromoSlot = promoSlot;
        // These stay null when hasBorders is false, which is why the success callback checks them
        // before use.
        final GNODrawerItemSubHeaderHideable finalBorderAbove = borderAbove;
        final GNODrawerItemSubHeaderHideable finalBorderBelow = borderBelow;

        if (!Strings.isNullOrEmpty(dpiAdjustedImageURL)) {
            // Each handleBuild call overwrites this field, so only the most recent download keeps
            // a strong reference through this handler.
            target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
                    final Drawable drawable = GNOUtils.bitmapToDrawable(bitmap);
                    // If the bitmap can't be turned into a drawable, the slot and borders stay
                    // hidden.
                    if (drawable == null) return;

                    final Drawable stateListDrawable = PromoSlotUtil.makePromoSlotSelector(drawable);
                    finalPromoSlot.updateBackgroundDrawable(stateListDrawable);
                    // One callable built with false is shared by the slot and both borders. Even
                    // so, call() still returns true while the promo slot weblab is off.
                    final PromoSlotHiddenCallable promoSlotHiddenCallable = new PromoSlotHiddenCallable(false);
                    finalPromoSlot.setIsHiddenCallable(promoSlotHiddenCallable);
                    //Show separators only on successful bitmap download.
                    if (finalBorderAbove != null && finalBorderBelow != null) {
                        finalBorderAbove.setIsHiddenCallable(promoSlotHiddenCallable);
                        finalBorderBelow.setIsHiddenCallable(promoSlotHiddenCallable);
                    }
                    // Refreshing the adapter makes the drawer re-check each item's hidden
                    // callable, so the new visibility shows at once.
                    LegacyGNODrawer.getGNOItemAdapter().updateVisibleItems();
                }

                @Override
                public void onBitmapFailed(final Drawable errorDrawable) {
                    // A failed download only logs, and the items keep their hidden callable.
                    Log.e(TAG, "Download PromoSlot campaign failed" + dpiAdjustedImageURL);
                }

                @Override
                public void onPrepareLoad(final Drawable res) {

                }
            };

            PromoSlotUtil.updateDrawableUsingPicasso(target, dpiAdjustedImageURL);
        } else {
            Log.e(TAG, "Download promo-slot URL is null");
        }
        // The list is returned at once, before the download ends, and the callback changes these
        // same item objects later.
        return items;
    }

    @Override
    public void handleUpdate(final GNODrawerItem item, final PromoSlotData itemData, final LinkTreeDataNode linkTreeDataNode) {
        //Do nothing
    }

    /**
     * The class is non-static, so each instance holds a reference to the enclosing handler.
     */
    private class PromoSlotHiddenCallable implements Callable<Boolean> {
        private boolean mHidden = false;

        public PromoSlotHiddenCallable(final boolean hidden) {
            mHidden = hidden;
        }

        @Override
        public Boolean call() throws Exception {
            // Hidden when the flag is set or the weblab is off. For example, new
            // PromoSlotHiddenCallable(false) still returns true while isPromoSlotEnabled() is
            // false.
            return mHidden || !MenuWeblabManager.getInstance().isPromoSlotEnabled();
        }
    }
}
