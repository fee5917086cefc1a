/*
 * Prepares menu items of type promo by swapping their image URL for a DPI-adjusted one and making
 * the item visible once that image is reported as cached. Changes go to a new RawData built from
 * the input, which is returned. An item with no, null or empty imageUrl is returned unchanged in
 * content.
 */
package com.amazon.mShop.promoslot;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Visibility;
import com.amazon.mShop.menu.rdc.processor.ItemTypeHandler;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Strings;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link ItemTypeHandler} for promo slot items.
 *
 */
public class PromoSlotItemTypeHandler implements ItemTypeHandler {

    public PromoSlotItemTypeHandler() {
    }

    @Override
    public boolean shouldParseItemWithType(@Nonnull final String type) {
        return type.equals("promo");
    }

    @Nullable
    @Override
    public RawData parse(@Nonnull final RawData raw, final Marketplace marketplace, final Locale deviceLocale) {
        // Every write below targets adjustedRawData; raw is only read.
        final RawData adjustedRawData = new RawData(raw);

        if (raw.containsKey("imageUrl")) {
            final String url = raw.getAsString("imageUrl");

            if (!Strings.isNullOrEmpty(url)) {
                // The adjusted URL is the one stored and the one checked against the image cache,
                // so both use the same key.
                final String adjustedUrl = PromoSlotUtil.getDPIAdjustedImageURL(url);

                adjustedRawData.put("imageUrl", new RawProperty(RawProperty.ItemType.STRING, adjustedUrl));
                final ImagePrefetcherService imagePrefetcherService = ShopKitProvider.getService(ImagePrefetcherService.class);
                // The call's result is keyed by the AppNav tag and the adjusted URL.
                final boolean isCached = imagePrefetcherService
                        .checkForCachedImageAndPrefetch(adjustedUrl, "AppNav");

                // Only a true result changes visibility; otherwise the item keeps whatever
                // visibility entry it was built with.
                if (isCached) {
                    // The image is cached, so make the item visible.
                    adjustedRawData.put("visibility", new RawProperty(RawProperty.ItemType.STRING, Visibility.ALWAYS_VISIBLE.toString()));
                }
            }
        }

        return adjustedRawData;
    }
}
