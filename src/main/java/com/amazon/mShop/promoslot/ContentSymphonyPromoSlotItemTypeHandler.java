/*
 * Fills a menu item of type csPromo with the current promo campaign. parse first hands the item's
 * contentSymphonySettings to the shared PromoSlotManager, which fetches campaigns in the
 * background. It then writes the manager's current campaign into the same RawData as string and
 * boolean properties and returns that object. With no campaign the item is set invisible, and a
 * later menu update parses it again.
 */
package com.amazon.mShop.promoslot;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.amabot.ClickStreamMetaData;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Visibility;
import com.amazon.mShop.menu.rdc.processor.ItemTypeHandler;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link ItemTypeHandler} for Content Symphony Promo Slot items.
 *
 */
public class ContentSymphonyPromoSlotItemTypeHandler implements ItemTypeHandler {
    /**
     * Singleton slot, filled lazily by getInstance; it is public and writable.
     */
    public static ContentSymphonyPromoSlotItemTypeHandler sInstance;

    private final PromoSlotManager mManager;

    /**
     * Constructor.
     */
    public ContentSymphonyPromoSlotItemTypeHandler() {
        // Getting the manager here builds it on first use, which also registers its lifecycle and
        // menu listeners.
        mManager = PromoSlotManager.getInstance();
    }

    @Override
    public boolean shouldParseItemWithType(@Nonnull final String type) {
        return type.equals("csPromo");
    }

    @Nullable
    @Override
    public RawData parse(@Nonnull final RawData raw, final Marketplace marketplace, final Locale deviceLocale) {
        // Missing settings skip the context update, but the item is still filled from whatever
        // campaign the manager already holds.
        final RawMap csSettings = raw.getAsMap("contentSymphonySettings");
        if (csSettings != null) {
            // updateContext only posts work to the main looper, so a fetch it triggers cannot
            // affect the getPromoCampaign call just below.
            mManager.updateContext(csSettings, marketplace, deviceLocale);
            setField(raw, "slotId", csSettings.getAsString("slot"));
            setField(raw, "containerId", csSettings.getAsString("containerId"));
        }

        // This is the rotation manager's current campaign, possibly from an earlier fetch; it is
        // null before any data or after a marketplace switch.
        final PromoSlotCampaign promoCampaign = mManager.getPromoCampaign();
        if (promoCampaign != null) {
            final PromoSlotCampaign.PromoSlotData promoSlotData = promoCampaign.getPromoSlotData();
            final ClickStreamMetaData clickStreamMetaData = promoCampaign.getClickStreamMetaData();

            // Clickstream metadata
            setField(raw, "contentId", clickStreamMetaData.getContentId());
            setField(raw, "creativeId", clickStreamMetaData.getCreativeId());
            setField(raw, "placementId", clickStreamMetaData.getPlacementId());
            setField(raw, "refTag", clickStreamMetaData.getRefTag());
            setField(raw, "selectorId", clickStreamMetaData.getSelectorId());

            // Promo Slot data
            setField(raw, "a11yLabel", promoSlotData.getA11string());
            setField(raw, "imageUrl", promoSlotData.getImageUrl());
            setField(raw, "refmarker", promoSlotData.getRefmarker());
            setField(raw, "uri", promoSlotData.getLandingPageUrl());
            setField(raw, "p13nMetricsId", promoSlotData.getP13nMetricsId());

            // Borders
            raw.put("showUpperBorder", new RawProperty(RawProperty.ItemType.BOOLEAN,
                    promoSlotData.getShowUpperBorder()));
            raw.put("showLowerBorder", new RawProperty(RawProperty.ItemType.BOOLEAN,
                    promoSlotData.getShowLowerBorder()));

            // Visibility
            raw.put("visibility", new RawProperty(RawProperty.ItemType.STRING, Visibility.ALWAYS_VISIBLE.toString
                    ()));
        } else {
            // No campaign hides the item; the rotation manager requests a menu update when data
            // arrives, so this item is parsed again.
            raw.put("visibility", new RawProperty(RawProperty.ItemType.STRING, Visibility.INVISIBLE.toString()));
        }

        return raw;
    }

    /**
     * Null values are skipped, so any value already in raw under that name is kept rather than
     * removed.
     */
    private void setField(final RawData raw, final String fieldName, final String fieldValue) {
        if (fieldValue == null) {
            return;
        }

        raw.put(fieldName, new RawProperty(RawProperty.ItemType.STRING, fieldValue));
    }

    /**
     * @return Returns the {@link ContentSymphonyPromoSlotItemTypeHandler} singleton.
     */
    public static ContentSymphonyPromoSlotItemTypeHandler getInstance() {
        // Lazy creation with no locking; the first caller builds the instance.
        if (sInstance == null) {
            sInstance = new ContentSymphonyPromoSlotItemTypeHandler();
        }
        return sInstance;
    }
}
