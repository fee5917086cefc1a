package com.amazon.shopkit.service.localization.listener;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Told before and after the app switches marketplace or language.
 */
public interface MarketplaceChangeListener {
    /**
     * The switch is about to be committed.
     *
     * @param intent the activity to start after the switch, if any
     */
    void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale,
                                Marketplace newMarketplace, Locale newLocale, @Nullable Intent intent);

    /**
     * The switch has been committed.
     */
    void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale,
                               Marketplace newMarketplace, Locale newLocale, @Nullable Intent intent);
}
