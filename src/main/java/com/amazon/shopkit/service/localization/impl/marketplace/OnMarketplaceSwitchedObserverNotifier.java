/*
 * Delivers the committed-switch event to each prioritized marketplace switch listener. The base
 * notifier holds the current and new marketplaces, this class adds both locales and an optional
 * start intent, and onNotifyObserver forwards all five to onMarketplaceSwitched in that order.
 * Locales are rejected at construction if null, while the intent may be null and is passed through
 * as is.
 */
package com.amazon.shopkit.service.localization.impl.marketplace;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.impl.util.BaseObserverNotifier;
import com.amazon.shopkit.service.localization.listener.PrioritizedMarketplaceSwitchListener;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Implementation of {@link BaseObserverNotifier} which notifies
 * {@link PrioritizedMarketplaceSwitchListener} that a switch has been committed.
 */
public class OnMarketplaceSwitchedObserverNotifier extends BaseObserverNotifier<PrioritizedMarketplaceSwitchListener, Marketplace> {

    private final Locale mCurrentLocale;
    private final Locale mNewLocale;
    /**
     * Handed unchanged to every listener, null included, so listeners must cope with its absence.
     */
    private final @Nullable Intent mStartActivityIntent;

    public OnMarketplaceSwitchedObserverNotifier(final Marketplace currentMarketplace, final Locale currentLocale,
                                                 final Marketplace newMarketplace, final Locale newLocale,
                                                 final @Nullable Intent startActivityIntent) {
        // The base call must come first, so the marketplaces are stored before the locale checks
        // below can throw IllegalArgumentException.
        super(currentMarketplace, newMarketplace);
        Preconditions.checkArgument(currentLocale != null, "currentLocale cannot be null");
        Preconditions.checkArgument(newLocale != null, "newLocale cannot be null");
        mCurrentLocale = currentLocale;
        mNewLocale = newLocale;
        mStartActivityIntent = startActivityIntent;
    }

    /**
     * The locale and intent fields are final and set once, so each listener notified by this
     * instance receives the same locales and intent.
     */
    @Override
    public void onNotifyObserver(PrioritizedMarketplaceSwitchListener marketplaceSwitchListener) {
        marketplaceSwitchListener.onMarketplaceSwitched(
                mCurrentValue,
                mCurrentLocale,
                mNewValue,
                mNewLocale,
                mStartActivityIntent);
    }
}
