package com.amazon.mShop.menu.platform.config;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.config.BundledConfig;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An {@link BundledConfig} for AppNav.
 */
public class NavMenuBundledConfig implements BundledConfig {
    /**
     * Resource ID of the bundled file.
     */
    private final int mBundledResId;

    /**
     * Prefix of the raw resource where bundled files are located.
     */
    @Nullable
    private final String mBundledRawResourcePrefix;

    /**
     * Constructor for NavMenuBundledConfig.
     * @param bundledResId Resource ID of the bundled file.
     * @param bundledRawResourcePrefix Prefix of the raw resource where bundled files are located.
     */
    public NavMenuBundledConfig(int bundledResId,
            @Nullable String bundledRawResourcePrefix) {
        mBundledResId = bundledResId;
        mBundledRawResourcePrefix = bundledRawResourcePrefix;
    }

    @Override
    public int getBundledResourceId(@Nonnull Context appContext, @Nonnull Marketplace marketplace,
            @Nonnull Locale locale) {
        int bundledResourceId;
        // A set resource ID takes precedence over the prefix; Resources.ID_NULL (0) marks it as
        // unset.
        if (mBundledResId != Resources.ID_NULL) {
            bundledResourceId = mBundledResId;
        } else if (mBundledRawResourcePrefix != null) {
            // Build the raw resource name from the prefix, the lower-cased marketplace
            // designator and the lower-cased locale, then look up its resource ID
            Resources resources = appContext.getResources();
            // For example, prefix "nav_menu", designator "US" and locale en_US give
            // "nav_menu_us_en_us".
            String resourceName =
                    String.format("%s_%s_%s", mBundledRawResourcePrefix,
                            marketplace.getDesignator().toLowerCase(),
                            locale.toString().toLowerCase());
            // getIdentifier returns 0 when no raw resource has that name, which equals ID_NULL, so
            // a missing file looks the same to the caller as no configuration.
            bundledResourceId = resources.getIdentifier(resourceName, "raw",
                    appContext.getPackageName());
        } else {
            // With neither an ID nor a prefix there is no bundled file.
            bundledResourceId = Resources.ID_NULL;
        }
        return bundledResourceId;
    }
}
