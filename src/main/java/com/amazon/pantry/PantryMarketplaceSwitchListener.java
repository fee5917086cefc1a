/*
 * Reacts only to a finished marketplace switch by wiping Pantry configuration and box info, so
 * data fetched for the old marketplace is not reused; the switching-in-progress callback does
 * nothing.
 */
package com.amazon.pantry;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.pantry.boxinfo.PantryBoxInfoModel;
import com.amazon.pantry.config.PantryConfigModel;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

public class PantryMarketplaceSwitchListener extends MarketplaceSwitchListener {
    @Override
    public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, Intent intent) {

    }

    @Override
    public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, Intent intent) {
        reset();
    }

    private void reset() {
        PantryConfigModel.getInstance().reset();
        // clear() also drops the shared box info instance, so the next getInstance() builds and
        // subscribes a fresh one.
        PantryBoxInfoModel.getInstance().clear();
    }
}
