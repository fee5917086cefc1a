package com.amazon.shopkit.service.localization.impl.startup;

import android.content.Context;

import com.amazon.mShop.util.LocalizationUtil;

/**
 * The app's localization checks, behind an instance so callers can replace them.
 */
public class LocalizationUtilAdapter {
    public boolean isMozartPickerDisabled(final Context context) {
        return LocalizationUtil.isMozartPickerDisabled(context);
    }
}
