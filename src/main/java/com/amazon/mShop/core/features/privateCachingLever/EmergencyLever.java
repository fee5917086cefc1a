/*
 * Clears the app's WebView cache when a server-set cookie asks for it, and rate-limits that clear.
 * On each page load it reads the cookies through the cookie bridge. If the cookie value starts
 * with the web cache-bust action, it checks the last clear time stored for that bust type. A clear
 * is allowed only when more than the TTL has passed since then; after a clear it stores the new
 * time and logs a counter. Collaborators come from package-private factory methods, which a
 * subclass can override.
 */
package com.amazon.mShop.core.features.privateCachingLever;

import android.content.Context;
import android.webkit.WebView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.core.features.wrappers.CookieBridgeWrapper;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Web view cache bust lever
 */
public class EmergencyLever extends NoOpPageLoadListener {

    /**
     * Minutes that must pass since the last clear before another is allowed. The check is strict
     * and toMinutes truncates, so 60m59s counts as 60 and is still blocked, while 61 minutes
     * passes.
     */
    private static final long CLEAR_CACHE_TTL = 60;
    private static final String METRIC_GROUP_NAME = "TorriFenPrivateCachingLever";
    /**
     * Used both as the cookie name passed to the bridge and as the key read from the returned map.
     */
    protected static final String COOKIE_KEY = "x-amz-cache";

    @Override
    public void onPageLoaded(@Nonnull PageLoadEvent pageEvent) {
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        Context context = contextService.getAppContext();
        validateAndExecuteLever(CacheBustType.WEB, context);
    }

    private void validateAndExecuteLever(CacheBustType cacheBustType, Context context) {
        // The cookie is checked first, so storage is only opened when the lever is set.
        if (leverCookieExists(cacheBustType, getCookieBridgeWrapper().getCookie(COOKIE_KEY, context))) {
            EmergencyLeverStorage storage = getEmergencyLeverStorage(context);
            if (requireClearCache(cacheBustType, storage)) {
                getWebView(context).clearCache(true);
                // The time is written only after clearCache returns, so if clearing throws, the
                // next page load retries.
                storage.setClearCacheEventTime(cacheBustType, System.currentTimeMillis());
                logCacheClearedMetric(cacheBustType, MetricName.WEB_VIEW_CACHE_CLEARED);
            }
        }

    }

    private boolean requireClearCache(CacheBustType cacheBustType, EmergencyLeverStorage storage) {
        // Storage returns 0 when this type was never cleared, so now - 0 always exceeds the TTL
        // and the first request clears.
        long clearCacheEventTime = storage.getClearCacheEventTime(cacheBustType);
        long now = System.currentTimeMillis();

        //check if due
        return TimeUnit.MILLISECONDS.toMinutes(now - clearCacheEventTime) > CLEAR_CACHE_TTL;
    }

    /**
     * A null or empty map, or a missing key, leaves action blank. isNotBlank then returns false
     * before startsWith could see a null.
     */
    private boolean leverCookieExists(CacheBustType cacheBustType, @Nullable Map<String, String> cookie) {
        String action = "";
        if (cookie != null && !cookie.isEmpty()) {
            action = cookie.get(COOKIE_KEY);
        }

        return StringUtils.isNotBlank(action) && action.startsWith(cacheBustType.getCacheBustAction());
    }

    private void logCacheClearedMetric(CacheBustType cacheBustType, MetricName counterName) {
        getMetricsHelper().logCounter(counterName, cacheBustType.name(), 1.0);
    }

    CookieBridgeWrapper getCookieBridgeWrapper() {
        return new CookieBridgeWrapper();
    }

    WebView getWebView(Context context) {
        return new WebView(context);
    }

    MetricsHelper getMetricsHelper() {
        return new MetricsHelper(METRIC_GROUP_NAME);
    }

    EmergencyLeverStorage getEmergencyLeverStorage(Context context) {
        return new EmergencyLeverStorage(context);
    }

}
