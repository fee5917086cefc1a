/*
 * Immutable value pairing a locale with the name of the weblab that gates it. Equality and hashing
 * use exactly these two values.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Stores a locale and the name of a weblab that controls whether it should be included in a client's set of supported locales.
 */
public class BetaLocaleImpl implements BetaLocale {
    private final Locale mLocale;
    private final String mWeblabName;

    /**
     * Null for either argument throws IllegalArgumentException, so the getters never return null.
     */
    public BetaLocaleImpl(Locale locale, String weblabName) {
        Preconditions.checkArgument(locale != null);
        Preconditions.checkArgument(weblabName != null);
        mLocale = locale;
        mWeblabName = weblabName;
    }

    @Override
    public Locale getLocale() {
        return mLocale;
    }

    @Override
    public String getWeblabName() {
        return mWeblabName;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        // Any BetaLocale implementation can be equal to this one, because the other side is read
        // through its getters rather than its fields. Null fails the instanceof test and gives
        // false.
        if (!(obj instanceof BetaLocale)) {
            result = false;
        } else if (obj != this) {
            BetaLocale that = (BetaLocale)obj;
            if (!Objects.equal(mLocale, that.getLocale()) ||
                    !Objects.equal(mWeblabName, that.getWeblabName())) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mLocale, mWeblabName);
    }
}
