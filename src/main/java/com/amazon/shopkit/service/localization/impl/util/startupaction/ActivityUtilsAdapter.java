package com.amazon.shopkit.service.localization.impl.util.startupaction;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.util.ActivityUtils;

/**
 * The app's activity lookups, behind an instance so callers can replace them.
 */
public class ActivityUtilsAdapter {
    public Intent getStartupLocalizationSelectionActivity(final Activity activity) {
        return ActivityUtils.getStartupLocalizationSelectionActivity(activity);
    }
}
