/*
 * Static helpers for the store picker: logging ref tags and queries, resolving the display locale
 * for the current marketplace, and reading which stores device settings hide. Every ref tag is
 * logged together with the locale from getStorePickerLocaleForPfm, which is resolved again on each
 * call from the application context.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.web.WSNavManager;

import java.util.Collections;
import java.util.List;

public class Utils {
    static void d(final String msg) {
    }

    static void e(final String msg, final Throwable t) {
    }

    static void logRefTag(final String tag) {
        // Every tag gets the sp2_ prefix; for example, thumbnail_tap is logged as
        // sp2_thumbnail_tap.
        final String message = "sp2_" + tag;
        Utils.d("logRefTag: " + message);
        final AppLocale locale = getStorePickerLocaleForPfm(AndroidPlatform.getInstance().getApplicationContext());
        UrlLogger.logRefTag(message, locale);
    }

    static void logIntent(final Intent intent) {
        // The ref extra is checked first, then ref_, and only if both are empty is unknown logged
        // with a warning.
        String tag = intent.getStringExtra("ref");
        if (TextUtils.isEmpty(tag)) {
            tag = intent.getStringExtra("ref_");
        }
        if (TextUtils.isEmpty(tag)) {
            Log.w("StorePicker", "no ref tag found: " + intent);
            tag = "unknown";
        }
        logRefTag(tag);
    }

    static void logAmabotQuery(final Uri uri) {
        // Only URIs the nav manager accepts have their query string logged; others are ignored.
        if (WSNavManager.getInstance().isAmabotQuery(uri)) {
            UrlLogger.logQuery(uri.getQuery());
        }
    }

    static AppLocale getStorePickerLocaleForPfm(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final String pfm = CORPFMUtils.getObfuscatedPfm(applicationContext);

        // First check the default locale configured for the marketplace.
        AppLocale locale = AppLocale.fromLocale(CORPFMUtils.getDefaultLocaleForPfm(pfm, applicationContext));
        // Falls back to the string resources only when the marketplace has no default locale that
        // maps to an AppLocale.
        if (locale == null) {
            // Otherwise fall back to the locale defined in the string resources.
            final Resources resources = applicationContext.getResources();
            try {
                final String localeIdentifier = resources.getString(R.string.marketplace_storepicker_translate_prefix, pfm);
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws
                // NotFoundException, which the catch below turns into the default locale for
                // unsupported marketplaces.
                final int resourceId = resources.getIdentifier(localeIdentifier, "string", applicationContext.getPackageName());

                locale = AppLocale.fromCode(resources.getString(resourceId));
            } catch (Resources.NotFoundException e) {
                locale = AppLocale.fromCode(resources.getString(R.string.default_locale_for_unsupported_pfm));
            }
        }

        return locale;
    }

    public static List<String> getSuppressedStores(Context context) {
        String cor = CORPFMUtils.getCustomerAttribute(context, "COR");
        String pfm = CORPFMUtils.getObfuscatedPfm(context);
        String pfmKey = String.format("stores_unavailable_%s", pfm);
        // With marketplace X and customer attribute Y, the keys are stores_unavailable_X and
        // stores_unavailable_X_Y.
        String corKey = String.format("stores_unavailable_%s_%s", pfm, cor);

        SettingStringList pfmDefaultSetting = new SettingStringList(SettingsNamespace.DeviceGlobal, pfmKey, Collections.<String>emptyList());
        // The customer-specific list wins when it is set; otherwise the marketplace list is used,
        // and an empty list is used when neither is set.
        SettingStringList corOverrideSetting = new SettingStringList(SettingsNamespace.DeviceGlobal, corKey, pfmDefaultSetting.getValue());
        return corOverrideSetting.getValue();
    }
}
