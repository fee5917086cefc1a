package com.amazon.mShop.mash.context;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mobile.mash.appcontext.CapabilityManager;

/**
 * The phone app's capabilities for web pages, from the marketplace's configuration; read once and
 * kept until the marketplace changes ({@link #reset}).
 */
public class MShopWebCapabilityManager extends CapabilityManager {
    private static Boolean sShowAmazonPoints;
    private static Boolean sShowNotificationSettings;

    public MShopWebCapabilityManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailableShowAmazonPoints() {
        if (sShowAmazonPoints == null) {
            sShowAmazonPoints = ConfigUtils.isEnabled(mApplicationContext, R.string.config_hasPoints);
        }
        return sShowAmazonPoints;
    }

    @Override
    public boolean isAvailableShowNotificationSettings() {
        if (sShowNotificationSettings == null) {
            sShowNotificationSettings = ConfigUtils.isEnabled(mApplicationContext, R.string.config_hasPush);
        }
        return sShowNotificationSettings;
    }

    /** Forgets the capabilities read, e.g. after the marketplace changed. */
    public static void reset() {
        sShowAmazonPoints = null;
        sShowNotificationSettings = null;
    }
}
