/*
 * Sends marketplace switch events to listeners through two channels: a prioritized observer helper
 * that holds the registered listeners, and a MarketplaceSwitchEventDispatcher that belongs to this
 * registry. A switch is reported in two steps, fireSwitchingEvent before and fireSwitchedEvent
 * after. Each step carries the from and to marketplace and locale plus an optional Intent. Each
 * fire call notifies the helper's observers first and the dispatcher second.
 */
package com.amazon.shopkit.service.localization.impl;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.utils.designpattern.observer.ObserverPatternHelper;
import com.amazon.mShop.utils.designpattern.observer.PrioritizedObserverPatternHelper;
import com.amazon.shopkit.service.localization.impl.marketplace.MarketplaceSwitchEventDispatcher;
import com.amazon.shopkit.service.localization.impl.marketplace.OnMarketplaceSwitchedObserverNotifier;
import com.amazon.shopkit.service.localization.impl.marketplace.OnMarketplaceSwitchingObserverNotifier;
import com.amazon.shopkit.service.localization.listener.PrioritizedMarketplaceSwitchListener;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nullable;

class MarketplaceSwitchObserverRegistry {
    private final ObserverPatternHelper< PrioritizedMarketplaceSwitchListener > mMarketplaceSwitchObserverPatternHelper;
    /**
     * Created per registry instance, so dispatcher state is not shared between registries.
     */
    private final MarketplaceSwitchEventDispatcher mMarketplaceSwitchEventDispatcher = new MarketplaceSwitchEventDispatcher();

    /**
     * The default wiring uses a PrioritizedObserverPatternHelper, so registration and notification
     * order follow that helper's rules.
     */
    MarketplaceSwitchObserverRegistry() {
        mMarketplaceSwitchObserverPatternHelper = new PrioritizedObserverPatternHelper< PrioritizedMarketplaceSwitchListener >();
    }

    /**
     * Lets the caller supply the helper, which changes how listeners are stored and notified
     * without touching the fire methods.
     */
    MarketplaceSwitchObserverRegistry( ObserverPatternHelper< PrioritizedMarketplaceSwitchListener > observerPatternHelper ) {
        mMarketplaceSwitchObserverPatternHelper = observerPatternHelper;
    }

    boolean registerMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener marketplaceSwitchListener) {
        // Null fails fast with Guava's IllegalArgumentException before the helper is reached; the
        // returned boolean is whatever the helper reports.
        Preconditions.checkArgument(marketplaceSwitchListener != null, "marketplaceSwitchListener cannot be null");
        return mMarketplaceSwitchObserverPatternHelper.registerObserver(marketplaceSwitchListener);

    }

    boolean unregisterMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener marketplaceSwitchListener) {
        Preconditions.checkArgument(marketplaceSwitchListener != null,
                "marketplaceSwitchListener cannot be null");
        return mMarketplaceSwitchObserverPatternHelper.unregisterObserver(marketplaceSwitchListener);
    }


    void fireSwitchingEvent(Marketplace fromMarketplace, Locale fromLanguage, Marketplace toMarketplace, Locale toLanguage, @Nullable Intent intentToStartAfterSwitching) {
        // Helper observers run before the dispatcher, so relative ordering across the two channels
        // depends on these two lines; a null intentToStartAfterSwitching is passed through
        // unchanged.
        mMarketplaceSwitchObserverPatternHelper.notifyObservers(new OnMarketplaceSwitchingObserverNotifier(fromMarketplace, fromLanguage, toMarketplace, toLanguage, intentToStartAfterSwitching));
        mMarketplaceSwitchEventDispatcher.fireOnMarketplaceSwitching(fromMarketplace, fromLanguage, toMarketplace, toLanguage, intentToStartAfterSwitching);
    }

    void fireSwitchedEvent(Marketplace fromMarketplace, Locale fromLanguage, Marketplace toMarketplace, Locale toLanguage, @Nullable Intent startedIntent) {
        // Same order as the switching event; startedIntent may be null.
        mMarketplaceSwitchObserverPatternHelper.notifyObservers(new OnMarketplaceSwitchedObserverNotifier(fromMarketplace, fromLanguage, toMarketplace, toLanguage, startedIntent));
        mMarketplaceSwitchEventDispatcher.fireOnMarketplaceSwitched(fromMarketplace, fromLanguage, toMarketplace, toLanguage, startedIntent);
    }
}
