package com.amazon.mShop.menu.rdc.config;

import android.content.Context;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Names the bundled (raw resource) menu data of a remote data controller.
 */
public interface BundledConfig {
    /**
     * @return the raw resource id of the bundled data for the marketplace and locale, or
     *     {@link android.content.res.Resources#ID_NULL} when there is none.
     */
    int getBundledResourceId(@Nonnull Context appContext, @Nonnull Marketplace marketplace, @Nonnull Locale locale);
}
