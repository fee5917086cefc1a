/*
 * Builds the multi-product template from a push intent. It reads product tiles in the order asin1,
 * asin2, asin3 and stops at the first tile missing an image or a link. At least two complete tiles
 * are needed; with all three plus both more-tile extras, the more tile is added. The tile count
 * and layout number go into static fields that every view shares, so they hold the values of the
 * latest successful initialization.
 */
package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification showing two to three product tiles ("d.asin1_image", "d.asin1_cta", ...), and with
 * more products a "+N more" tile ("d.nPlus", "d.nPlusCta"). The view reads the tile count and the
 * layout (asin_notification_2/3/4) from the static fields set here.
 */
public class MultiAsinNotificationData extends NotificationData {
    public static final String TAG = MultiAsinNotificationData.class.getSimpleName();

    public enum AsinParameters {image, cta, title}

    public enum FourPlusAsinAdditionalRequiredParameters {nPlus, nPlusCta}

    /** Prefixes of the product tiles' extras, in display order. */
    public static final String[] asinParameterPrefix = {"asin1_", "asin2_", "asin3_"};

    /**
     * Fewer complete tiles than this makes initializeNotification return null.
     */
    private static final int MIN_ASINS = 2;
    /**
     * Layout number used when the more tile is shown; otherwise the layout number equals the tile
     * count, 2 or 3.
     */
    private static final int MORE_TILE_LAYOUT_ID = 4;

    /**
     * Overwritten by each successful initialization; a failed one leaves them unchanged.
     */
    public static int DISPLAYED_ASINS_COUNT;
    public static int LAYOUT_ID;

    private int mAsinCount;

    public MultiAsinNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * @return the multi-asin notification, or null when a common extra is missing or fewer than two
     * products carry an image and a link
     */
    public static MultiAsinNotificationData initializeNotification(Context context, Intent intent) {
        MultiAsinNotificationData data = new MultiAsinNotificationData(context, intent);
        // NoParameters has no constants, so no template-specific extras are demanded here; the
        // product extras are checked by hand below.
        if (data.hasRequiredParameters(NoParameters.class)) {
            data.initializeOptionalParameters();
            for (String prefix : asinParameterPrefix) {
                String image = intent.getStringExtra("d." + prefix + AsinParameters.image.name());
                String cta = intent.getStringExtra("d." + prefix + AsinParameters.cta.name());
                // A gap ends the scan: with asin1 complete, asin2 lacking its link and asin3
                // complete, the count stays 1 and the notification is rejected.
                if (TextUtils.isEmpty(image) || TextUtils.isEmpty(cta)) {
                    break;
                }
                data.putParameter(prefix + AsinParameters.image.name(), image);
                data.putParameter(prefix + AsinParameters.cta.name(), cta);
                // The title extra is not checked; whatever getStringExtra returns, null included,
                // is passed to putParameter.
                data.putParameter(prefix + AsinParameters.title.name(), intent.getStringExtra("d." + prefix + AsinParameters.title.name()));
                data.mAsinCount++;
            }
            if (data.mAsinCount >= MIN_ASINS) {
                // Example: three complete tiles with non-empty nPlus and nPlusCta give layout 4;
                // with only two tiles the more-tile extras are ignored and the layout is 2.
                boolean hasMoreTile = data.mAsinCount == asinParameterPrefix.length
                        && !TextUtils.isEmpty(intent.getStringExtra("d." + FourPlusAsinAdditionalRequiredParameters.nPlus.name()))
                        && !TextUtils.isEmpty(intent.getStringExtra("d." + FourPlusAsinAdditionalRequiredParameters.nPlusCta.name()));
                if (hasMoreTile) {
                    for (FourPlusAsinAdditionalRequiredParameters parameter : FourPlusAsinAdditionalRequiredParameters.values()) {
                        data.putParameter(parameter.name(), intent.getStringExtra("d." + parameter.name()));
                    }
                }
                DISPLAYED_ASINS_COUNT = data.mAsinCount;
                LAYOUT_ID = hasMoreTile ? MORE_TILE_LAYOUT_ID : data.mAsinCount;
                data.setIsOnlyRichLayout(!data.canFallbackToTextNotification());
                return data;
            }
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Multi Asin push notification template");
        }
        return null;
    }

    private enum NoParameters {}

    @Override
    public String[] getImageUrls() {
        // One URL per counted tile, in prefix order, so the array has 2 or 3 entries for an
        // instance that initializeNotification returned.
        String[] urls = new String[mAsinCount];
        for (int i = 0; i < mAsinCount; i++) {
            urls[i] = getParameterValueFromMap(asinParameterPrefix[i] + AsinParameters.image.name());
        }
        return urls;
    }

    @Override
    public String[] getGifImageUrls() {
        return null;
    }
}
