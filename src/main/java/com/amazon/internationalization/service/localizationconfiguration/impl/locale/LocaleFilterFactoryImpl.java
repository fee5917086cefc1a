package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.impl.weblab.WeblabManager;
import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;
import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * Returns a {@link LocaleFilter}.
 *
 * Construct it with an instance of {@link WeblabManager}.
 * Then, call {@link #obtain(java.util.Set)} passing in the beta locales for which clients may be granted access.
 */
public class LocaleFilterFactoryImpl implements LocaleFilterFactory {
    private final boolean mIsDebug;
    private final WeblabManager mWeblabManager;
    private final LocaleFilter mDebugFilter;
    private final LocaleFilter mBetaFilter;
    private final LocaleFilter mSupportedOnlyFilter;

    public LocaleFilterFactoryImpl(boolean isDebug, WeblabManager weblabManager) {
        Preconditions.checkArgument(weblabManager != null);
        mIsDebug = isDebug;
        mWeblabManager = weblabManager;
        // All three filters are built once and shared by every call to obtain. Building
        // DebugLocaleFilter registers its weblab even when isDebug is false.
        mDebugFilter = new DebugLocaleFilter(weblabManager);
        mBetaFilter = new BetaLocaleFilter(weblabManager);
        mSupportedOnlyFilter = new SupportedLocaleOnlyFilter();
    }

    /**
     * Debug mode wins over beta locales. An empty set gives the supported-only filter. The
     * returned filter reads the beta locales passed to getSupportedLocales, not the ones given
     * here.
     */
    @Override
    public LocaleFilter obtain(Set<BetaLocale> betaLocales) {
        Preconditions.checkArgument(betaLocales != null);

        LocaleFilter filter = mSupportedOnlyFilter;
        if (mIsDebug) {
            filter = mDebugFilter;
        }
        else if (betaLocales.size() > 0) {
            // Weblabs are registered here, before the filter that records them is handed out. This
            // happens on every non-debug call that has beta locales, so the same name may be
            // registered repeatedly.
            for (BetaLocale locale : betaLocales) {
                mWeblabManager.registerWeblab(locale.getWeblabName());
            }
            filter = mBetaFilter;
        }
        return filter;
    }
}
