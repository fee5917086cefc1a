/*
 * Registers for marketplace change callbacks but does nothing with them: the switching and
 * switched hooks both have empty bodies, so a change of marketplace or locale starts no push
 * registration work here.
 */
package com.amazon.mshop.push.registration.extensions;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;

import java.util.Locale;

public class MShopMarketplaceSwitchListener implements MarketplaceChangeListener {
    @Override
    public void onMarketplaceSwitching(Marketplace marketplace, Locale locale, Marketplace marketplace1, Locale locale1, Intent intent) {

    }

    @Override
    public void onMarketplaceSwitched(Marketplace marketplace, Locale locale, Marketplace marketplace1, Locale locale1, Intent intent) {

    }
}
