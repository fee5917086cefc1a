/*
 * Checks whether the language cookie agrees with the app locale, for URLs on the current
 * marketplace's domain. On a mismatch it logs a metric event and, under one weblab treatment,
 * rewrites the cookie. recordAndUpdateLanguageCookieIfMismatch drives the flow: it filters the URL
 * by host, builds a colon-joined suffix, then emits counters. A static flag shared by all
 * instances limits the Once counter to the first mismatch in the process.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.impl.R;
import com.amazon.shopkit.service.localization.util.LocaleMismatchHandler;
import com.amazon.shopkit.service.localization.util.LocalizationCookieService;
import com.google.common.base.Optional;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocaleMismatchHandlerImpl implements LocaleMismatchHandler {

    public static final String LANGUAGE_COOKIE_MISMATCH_METRIC_NAME = "LanguageCookieMismatch";
    public static final String LANGUAGE_COOKIE_MISMATCH_ONCE_METRIC_NAME = LANGUAGE_COOKIE_MISMATCH_METRIC_NAME + "Once";
    public static final String LANGUAGE_COOKIE_MISMATCH_WEBVIEW_URL = "webViewUrl";
    private static final String TAG = LocaleMismatchHandlerImpl.class.getSimpleName();
    /**
     * Static, so the once-per-process counter is shared by every handler instance; getAndSet lets
     * only one caller win, even under concurrent calls.
     */
    private final static AtomicBoolean IsRecorded = new AtomicBoolean(false);
    private final MetricsDcmWrapper mMetricsDcmWrapper;
    private final WeblabProvider mWeblabProvider;

    public LocaleMismatchHandlerImpl() {
        this(MetricsDcmWrapper.getInstance(),
             new WeblabProvider() {
                 @Override
                 public Weblab getWeblab(int resourceId) {
                     return Weblabs.getWeblab(resourceId);
                 }
             });
    }

    LocaleMismatchHandlerImpl(MetricsDcmWrapper metricsDcmWrapper, WeblabProvider weblabProvider) {
        this.mMetricsDcmWrapper = metricsDcmWrapper;
        this.mWeblabProvider = weblabProvider;
    }

    /**
     * Logs (via DCM) if desired locale (set in client) does not match cookie locale (set on page)
     *
     * @param urlToLoad  the url being loaded (or attempted to load)
     */
    @Override
    public void recordAndUpdateLanguageCookieIfMismatch(final Context context, String urlToLoad) {
        Localization localizationService = ShopKitProvider.getService(Localization.class);
        LocalizationCookieService localizationCookieService = ShopKitProvider.getService(LocalizationCookieService.class);
        Marketplace currentMarketplace;
        Optional<String> cookieLanguageBCP47Optional;
        Locale appLocale;
        String multipleMetricSuffix;

        // Any Exception thrown by the services, URI parsing or metrics is caught and logged, so
        // this check does not throw into the caller.
        try {
            currentMarketplace = localizationService.getCurrentMarketplace();
            // Stops before reading the cookie when the URL's host is not on the current
            // marketplace domain.
            if(!isCurrentMarketplaceUrl(urlToLoad, currentMarketplace)) return;
            cookieLanguageBCP47Optional = localizationCookieService.getLanguageCookie();
            appLocale = localizationService.getCurrentApplicationLocale();

            // A missing cookie counts as a mismatch. Otherwise the cookie is compared
            // case-insensitively with the app locale as formatted by LanguageTag.toLocaleString.
            if (!cookieLanguageBCP47Optional.isPresent() || !cookieLanguageBCP47Optional.get().equalsIgnoreCase(LanguageTag.toLocaleString(appLocale))) {
                multipleMetricSuffix = getMismatchMetricSuffix(appLocale, cookieLanguageBCP47Optional.or("Empty"), currentMarketplace, urlToLoad);
                recordMismatchMetric(urlToLoad, multipleMetricSuffix);

                // Only treatment T1 resets the cookie to the app locale; under any other treatment
                // the metric is still recorded and the cookie is left alone.
                if ("T1".equals(mWeblabProvider.getWeblab(R.id.I18N_RESET_COOKIE_ON_MISMATCH).triggerAndGetTreatment())) {
                    // set the language cookie to correct value
                    localizationCookieService.setLanguageCookie(appLocale);
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception recording language cookie mismatch metric:" + exception.getMessage());
        }
    }

    private boolean isCurrentMarketplaceUrl(String url, Marketplace currentMarketplace){
        // An empty or null host is rejected. The domain test is a substring match, so any host
        // containing the domain passes.
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && host.contains(currentMarketplace.getDomain());
    }

    /**
     * Each mismatch produces one event that carries the URL. The per-suffix counter is incremented
     * every time, and the Once counter only for the first mismatch in the process.
     */
    private void recordMismatchMetric(String urlToLoad, String multipleMetricSuffix) {
        final MetricEvent cookieMismatchEvent = mMetricsDcmWrapper.createMetricEvent(LANGUAGE_COOKIE_MISMATCH_METRIC_NAME);
        cookieMismatchEvent.incrementCounter(LANGUAGE_COOKIE_MISMATCH_METRIC_NAME + multipleMetricSuffix, 1);
        if (!IsRecorded.getAndSet(true)) {
            // count the first mismatch only once per process
            cookieMismatchEvent.incrementCounter(LANGUAGE_COOKIE_MISMATCH_ONCE_METRIC_NAME + multipleMetricSuffix, 1);
        }

        cookieMismatchEvent.addString(LANGUAGE_COOKIE_MISMATCH_WEBVIEW_URL, urlToLoad);
        mMetricsDcmWrapper.logMetricEvent(cookieMismatchEvent);
    }

    /**
     * Build a multiple metric suffix for further analysis.
     * All variables are appended together to form the suffix.
     *
     * @param appLocale the app layer locale
     *
     * @param cookieBCP47Locale the language cookie value
     *
     * @param marketplace the marketplace (its designator is used)
     *
     * @param urlToLoad the url whose host is appended
     *
     * @return build suffix
     */
    private String getMismatchMetricSuffix(Locale appLocale, String cookieBCP47Locale, Marketplace marketplace, String urlToLoad) {
        // The host is non-empty here, because the caller proceeds only after
        // isCurrentMarketplaceUrl has accepted the same URL.
        String webViewHost = Uri.parse(urlToLoad).getHost();
        String suffix = "";

        // Each value gets a leading colon, so four values a, b, c and d give ":a:b:c:d".
        for (Object variable : new Object[] { appLocale, cookieBCP47Locale, marketplace.getDesignator(), webViewHost }) {
            // convert a locale value to BCP47 format to compare it to BCP47 value in the cookie
            if (variable.equals(appLocale)) {
                variable = LanguageTag.toLocaleString(appLocale);
            }

            suffix += ":" + variable;
        }

        return suffix;
    }

    /**
     * Wraps the weblab lookup so the package-private constructor can take a replacement for the
     * static Weblabs call.
     */
    interface WeblabProvider {
        Weblab getWeblab(int resourceId);
    }
}
