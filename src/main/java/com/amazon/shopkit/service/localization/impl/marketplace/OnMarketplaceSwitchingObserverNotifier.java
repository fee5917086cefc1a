/*
 * Delivers the pending-switch event, sent while a switch is set for commit, to each prioritized
 * marketplace switch listener. The base notifier keeps the current and new marketplaces; this
 * class adds both locales and an optional start intent and forwards all five to
 * onMarketplaceSwitching. Both locales must be non-null at construction, while a null intent is
 * allowed and passed through.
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
 * {@link PrioritizedMarketplaceSwitchListener} that a switch has been set for commit.
 */
public class OnMarketplaceSwitchingObserverNotifier extends BaseObserverNotifier<PrioritizedMarketplaceSwitchListener, Marketplace> {

    private final Locale mCurrentLocale;
    private final Locale mNewLocale;
    /**
     * May be null; it reaches listeners exactly as given to the constructor.
     */
    private final @Nullable Intent mStartActivityIntent;

    public OnMarketplaceSwitchingObserverNotifier(final Marketplace currentMarketplace, final Locale currentLocale,
                                                  final Marketplace newMarketplace, final Locale newLocale,
                                                  final @Nullable Intent startActivityIntent) {
        // The base call is required first, so the marketplace values are stored before either
        // locale check can throw IllegalArgumentException.
        super(currentMarketplace, newMarketplace);
        Preconditions.checkArgument(currentLocale != null, "currentLocale cannot be null");
        Preconditions.checkArgument(newLocale != null, "newLocale cannot be null");
        mCurrentLocale = currentLocale;
        mNewLocale = newLocale;
        mStartActivityIntent = startActivityIntent;
    }

    /**
     * Argument order mirrors the switched notifier: current marketplace and locale, then new
     * marketplace and locale, then the intent.
     */
    @Override
    public void onNotifyObserver(PrioritizedMarketplaceSwitchListener marketplaceSwitchListener) {
        marketplaceSwitchListener.onMarketplaceSwitching(
                mCurrentValue,
                mCurrentLocale,
                mNewValue,
                mNewLocale,
                mStartActivityIntent);
    }
}
