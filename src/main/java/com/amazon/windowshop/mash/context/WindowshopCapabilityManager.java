/*
 * Answers two capability queries by checking config string resources through ConfigUtils, using
 * the mApplicationContext inherited from CapabilityManager.
 */
package com.amazon.windowshop.mash.context;

import android.content.Context;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mobile.mash.appcontext.CapabilityManager;
import com.amazon.windowshop.R;

/**
 * Exposes the capabilities Windowshop has defined through its config.
 */
public final class WindowshopCapabilityManager extends CapabilityManager {

    public WindowshopCapabilityManager(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public final boolean isAvailableShowAmazonPoints() {
        // Points display is available only when config_hasPoints is enabled; the notification
        // settings check below follows config_hasPush in the same way.
        return ConfigUtils.isEnabled(mApplicationContext, R.string.config_hasPoints);
    }

    @Override
    public final boolean isAvailableShowNotificationSettings() {
        return ConfigUtils.isEnabled(mApplicationContext, R.string.config_hasPush);
    }
}
