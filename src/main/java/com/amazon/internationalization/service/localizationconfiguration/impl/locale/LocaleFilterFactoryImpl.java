package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

/**
 * Returns a {@link LocaleFilter}.
 *
 * Call {@link #obtain(java.util.Set)} passing in the beta locales of a marketplace. A release app offers the
 * supported locales only; a debug app adds the beta locales through the debug marketplaces
 * ({@link DebugLocaleFilter}).
 */
public class LocaleFilterFactoryImpl implements LocaleFilterFactory {
    private final LocaleFilter mSupportedOnlyFilter;

    public LocaleFilterFactoryImpl() {
        mSupportedOnlyFilter = new SupportedLocaleOnlyFilter();
    }

    @Override
    public LocaleFilter obtain(Set<Locale> betaLocales) {
        Preconditions.checkArgument(betaLocales != null);
        return mSupportedOnlyFilter;
    }
}
