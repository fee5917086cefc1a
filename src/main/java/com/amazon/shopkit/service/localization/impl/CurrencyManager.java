package com.amazon.shopkit.service.localization.impl;

import java.util.Currency;

import javax.annotation.Nullable;

/**
 * Holds the currency that a marketplace switch asked for until it is saved with the customer's
 * preferences.
 */
class CurrencyManager {
    private volatile Currency mCurrencyToSync;

    /**
     * Marks the currency to save; null leaves nothing to save.
     */
    void markCurrencyToSync(@Nullable final Currency currency) {
        mCurrencyToSync = currency;
    }

    boolean isCurrencySyncRequired() {
        return mCurrencyToSync != null;
    }

    @Nullable
    Currency getCurrencyToSync() {
        return mCurrencyToSync;
    }

    void resetCurrencyToSync() {
        mCurrencyToSync = null;
    }
}
