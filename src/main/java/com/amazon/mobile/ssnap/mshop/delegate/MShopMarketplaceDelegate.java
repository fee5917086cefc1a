package com.amazon.mobile.ssnap.mshop.delegate;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceChangeListener;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.google.common.base.Optional;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * MShop specific delegate: the marketplace comes from the Localization service.
 */
public class MShopMarketplaceDelegate implements MarketplaceDelegate {

    @Override
    public Optional<String> getCurrentMarketplace() {
        Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        return marketplace == null ? Optional.<String>absent() : Optional.fromNullable(marketplace.getObfuscatedId());
    }

    @Override
    public void registerMarketplaceChangeListener(final MarketplaceChangeListener listener) {
        // Each call wraps the listener in a new anonymous adapter and registers it with the
        // service; nothing here ever unregisters it.
        ShopKitProvider.getService(Localization.class).registerMarketplaceSwitchListener(new MarketplaceSwitchListener() {
            // The switching phase is ignored on purpose in this adapter; listeners hear only about
            // a switch that has completed.
            @Override
            public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale,
                                               Marketplace newMarketplace, Locale newLocale, @Nullable Intent intent) {
            }

            @Override
            public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale,
                                              Marketplace newMarketplace, Locale newLocale, @Nullable Intent intent) {
                // Either marketplace may be null; then null is passed for that side's id instead
                // of throwing, so the listener must accept null ids.
                listener.onMarketplaceChanged(oldMarketplace == null ? null : oldMarketplace.getObfuscatedId(),
                        newMarketplace == null ? null : newMarketplace.getObfuscatedId());
            }
        });
    }
}
