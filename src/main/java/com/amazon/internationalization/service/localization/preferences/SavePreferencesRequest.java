/*
 * Holds the inputs for one save: the marketplace, the locale, an optional currency, a callback,
 * and whether the longer timeout is wanted.
 */
package com.amazon.internationalization.service.localization.preferences;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Currency;
import java.util.Locale;

import javax.annotation.Nullable;

public class SavePreferencesRequest {

    private Marketplace marketplace;
    private Locale locale;
    private Currency currency;
    private CustomerPreferencesSaverCallback callback;
    /**
     * When true, the task uses its 20-second timeout instead of 10 seconds.
     */
    private boolean longTimeoutEnabled;

    /**
     * Field initializers run before the constructor body, so this no-op callback is already set
     * when the three-argument constructor assigns it.
     */
    private final CustomerPreferencesSaverCallback mEmptyCallback = new CustomerPreferencesSaverCallback() {
        @Override
        public void onSuccess(String success) {
            //no-op
        }

        @Override
        public void onFail(String error) {
            //no-op
        }
    };

    /**
     * Leaves the currency null, so no currency parameter is sent. It installs the no-op callback
     * so that the saver's callback null check passes.
     */
    public SavePreferencesRequest(final Marketplace marketplace,
                                  final Locale locale,
                                  final boolean longTimeoutEnabled){
        this.marketplace = marketplace;
        this.locale = locale;
        this.longTimeoutEnabled = longTimeoutEnabled;
        this.callback = mEmptyCallback;
    }

    /**
     * The currency may be null. The callback is stored as given, and a null one is rejected later
     * by the saver's null check.
     */
    public SavePreferencesRequest(final Marketplace marketplace,
                                  final Locale locale,
                                  final Currency currency,
                                  @Nullable final CustomerPreferencesSaverCallback callback,
                                  final boolean longTimeoutEnabled) {
        this.marketplace = marketplace;
        this.locale = locale;
        this.currency = currency;
        this.callback = callback;
        this.longTimeoutEnabled = longTimeoutEnabled;
    }

    public Marketplace getMarketplace() {
        return marketplace;
    }

    public Locale getLocale() {
        return locale;
    }

    public Currency getCurrency() {
        return currency;
    }

    public CustomerPreferencesSaverCallback getCallback() {
        return callback;
    }

    public boolean isLongTimeoutEnabled() {
        return longTimeoutEnabled;
    }
}
