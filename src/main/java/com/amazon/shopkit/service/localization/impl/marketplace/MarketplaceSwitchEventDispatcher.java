/*
 * Passes the two phases of a marketplace or locale switch to every listener contributed to the
 * extension point. The listener list is built from the platform registry on the first fire call
 * and then kept, so the registry is never read again. The listener interface defines the switching
 * event as coming before the switch is committed and the switched event as coming after it. Both
 * fire methods pass the old and new values and the optional intent through unchanged.
 */
package com.amazon.shopkit.service.localization.impl.marketplace;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Sends marketplace switch events to the listeners of the
 * com.amazon.shopkit.service.localization.marketplace.switch.events extension point, created once.
 */
public class MarketplaceSwitchEventDispatcher {
    static final String SWITCH_EVENTS = "com.amazon.shopkit.service.localization.marketplace.switch.events";

    private List<MarketplaceChangeListener> mListeners;

    /**
     * Synchronized so that concurrent first fire calls build the list only once. Both fire methods
     * iterate whatever this returns.
     */
    private synchronized List<MarketplaceChangeListener> getListeners() {
        if (mListeners == null) {
            mListeners = new ExecutableFactory<MarketplaceChangeListener>(SWITCH_EVENTS, "class")
                    .getExecutables(RegistryFactory.getRegistry());
        }
        return mListeners;
    }

    public void fireOnMarketplaceSwitching(final Marketplace fromMarketplace, final Locale fromLocale,
                                           final Marketplace toMarketplace, final Locale toLocale,
                                           @Nullable final Intent intent) {
        // A listener that throws ends the loop, so the listeners after it do not get this event.
        for (final MarketplaceChangeListener listener : getListeners()) {
            listener.onMarketplaceSwitching(fromMarketplace, fromLocale, toMarketplace, toLocale, intent);
        }
    }

    public void fireOnMarketplaceSwitched(final Marketplace fromMarketplace, final Locale fromLocale,
                                          final Marketplace toMarketplace, final Locale toLocale,
                                          @Nullable final Intent intent) {
        for (final MarketplaceChangeListener listener : getListeners()) {
            listener.onMarketplaceSwitched(fromMarketplace, fromLocale, toMarketplace, toLocale, intent);
        }
    }
}
