/*
 * Holds the process-wide cache invalidation settings, which Jackson parses from a runtime config
 * JSON into InvalidationConfig and its nested types. The singleton loads once when the app becomes
 * ready for user interaction, or again on a forced reload. Before that, and whenever loading
 * fails, the built-in defaults apply. Each load swaps in a whole new snapshot through a volatile
 * field, so readers on other threads see either the old settings or the new fully clamped ones.
 * CacheInvalidationImpl uses it to find the onboarded experience matching a URL path and to test
 * paths against the allow and deny lists, and PollingObserver reads its period from it.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.core.features.observing.PollingObserver;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.platform.service.ShopKitProvider;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

final class CacheInvalidationConfig extends DynamicConfiguration implements PollingObserver.Configuration {

    private static final String TAG = CacheInvalidationConfig.class.getSimpleName();

    // singleton code
    private static CacheInvalidationConfig instance = null;
    /**
     * Serializes loads, so a forced reload and the start-up load don't parse and clamp at the same
     * time; the getters don't take this lock.
     */
    private final Object lock = new Object();
    /**
     * Starts as defaults so the getters work before any load; each load replaces it as a whole.
     */
    private volatile InvalidationConfig config = new InvalidationConfig();
    private MetricsHelper metricsHelper = null;

    /**
     * Created lazily under the CacheInvalidation metric group; only error recording uses it.
     */
    MetricsHelper getMetricsHelper() {
        if (metricsHelper == null) {
            metricsHelper = new MetricsHelper(CacheInvalidationImpl.CI_METRIC_GROUP);
        }
        return metricsHelper;
    }

    /**
     * Set only after a load gets through its finally block; an unexpected runtime exception skips
     * it, so the next initiateCacheInvalidationConfig call tries again.
     */
    private boolean cacheInvalidationConfigInitiated = false;

    private CacheInvalidationConfig() {
    }

    public static synchronized CacheInvalidationConfig getInstance() {
        if (instance == null) {
            instance = new CacheInvalidationConfig();
        }
        return instance;
    }

    /**
     * Later calls keep the current snapshot even if the remote config has changed;
     * forceConfigInitialization reloads regardless of the flag.
     */
    public void initiateCacheInvalidationConfig() {
        if (cacheInvalidationConfigInitiated) {
            return;
        }
        loadCacheInvalidationConfig();
    }

    public void forceConfigInitialization() {
        loadCacheInvalidationConfig();
    }

    private void loadCacheInvalidationConfig() {
        synchronized (lock) {
            InvalidationConfig initialConfig = new InvalidationConfig();
            try {
                final String configJson = ShopKitProvider.getService(RuntimeConfigService.class).getConfig(
                        selectAppSpecificConfig(
                                "com.amazon.mshop.core.cacheinvalidation",
                                "com.amazon.mshop.core.cacheinvalidation.beta"
                        )
                );
                // After a successful parse, every field missing from the JSON keeps its declared
                // default, and unknown keys are ignored because of the class annotations.
                initialConfig = new ObjectMapper().readValue(configJson, InvalidationConfig.class);
            } catch (RuntimeConfigNotFoundException exception) {
                recordError(MetricName.CONFIG_NOT_FOUND, exception);
            } catch (IOException exception) {
                recordError(MetricName.INVALID_JSON, exception);
            } finally {
                // Runs both on success and after a caught error, so these clamps apply to remote
                // values and defaults alike; for example, a polling interval of 10 becomes 60,
                // while 30 stays 30.
                if (initialConfig.pollingIntervalSeconds < 30L) {
                    initialConfig.pollingIntervalSeconds = 60L;
                }

                // Only negative delays fall back to their defaults; a delay of zero is kept.
                if (initialConfig.postInterception.refreshStateDelaySeconds < 0) {
                    initialConfig.postInterception.refreshStateDelaySeconds = 5L;
                }

                if (initialConfig.postInterception.rateControlDelaySeconds < 0) {
                    initialConfig.postInterception.rateControlDelaySeconds = 3L;
                }

                this.config = initialConfig;
            }

            cacheInvalidationConfigInitiated = true;
        }
    }

    private void recordError(final MetricName name, final Exception e) {
        getMetricsHelper().logCounter(name);
        Log.d(TAG, e.getMessage());
    }

    public int getRegistryMaxSize() {
        return config.registryMaxSize;
    }

    @Override
    public long getPollingPeriodSeconds() {
        return config.pollingIntervalSeconds;
    }

    public long getRefreshStateDelaySeconds() {
        return config.postInterception.refreshStateDelaySeconds;
    }

    public boolean hasRefreshTimeElapsed(long timeSinceLastRefreshMS) {
        // The comparison is strict: with rateControlDelaySeconds at 3, an elapsed time of 3000 ms
        // gives false and 3001 ms gives true.
        return timeSinceLastRefreshMS > config.postInterception.rateControlDelaySeconds * 1000;
    }

    public boolean isServerSideInvalidationEnabled() {
        return config.acisEnabled;
    }

    public boolean isPathDenied(final String path) {
        return matchPath(path, config.postInterception.denylist);
    }

    public boolean isPathAllowed(final String path) {
        return matchPath(path, config.postInterception.allowlist);
    }

    public boolean shouldIntercept(final String path) {
        return getOnboardedExperienceConfig(path) != null;
    }

    /**
     * Returns the first experience, in config order, whose pattern is found in the path and which
     * is enabled. A null or empty path gives null, entries without a pattern are skipped, and so
     * is a non-clientOnly entry while acisEnabled is false.
     */
    public OnboardedExperienceConfig getOnboardedExperienceConfig(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (final OnboardedExperienceConfig experience : this.config.onboardedExperiences) {
            if (experience.pattern == null) {
                continue;
            }
            if (experience.pattern.matcher(path).find() && isOnboardedExperienceEnabled(experience)) {
                return experience;
            }
        }
        return null;
    }

    private boolean isOnboardedExperienceEnabled(OnboardedExperienceConfig experience) {
        // Client-only experiences stay active even when server-side invalidation is off.
        return isServerSideInvalidationEnabled() || experience.clientOnly;
    }

    /**
     * Uses find, so an unanchored pattern matches any substring of the path; for example, "cart"
     * matches "/gp/cart/view". A null or empty path never matches.
     */
    private static boolean matchPath(final String path, final List<Pattern> patterns) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (final Pattern pattern : patterns) {
            if (pattern.matcher(path).find()) {
                return true;
            }
        }
        return false;
    }

    // Initializes the config once the app is ready for user interaction
    public static final class AppStartHandler extends AppStartupListener {
        @Override
        public void onReadyForUserInteraction() {
            // Triggers the one-time load of the shared singleton.
            getInstance().initiateCacheInvalidationConfig();
        }
    }


    /**
     * Field names are the JSON keys; the values set here remain when a key is absent or when
     * loading fails.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class InvalidationConfig {
        public final List<OnboardedExperienceConfig> onboardedExperiences = Collections.emptyList();
        public final PostInterceptionConfig postInterception = new PostInterceptionConfig();
        public long pollingIntervalSeconds = 60L;

        public int registryMaxSize = 1000;

        //This is used to determine if server-side invalidation is enabled
        public boolean acisEnabled = false;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class OnboardedExperienceConfig {
        /**
         * Null when no pattern is configured; such entries are skipped during matching.
         */
        public final Pattern pattern = null;
        public long ttl = 900L;
        public boolean clientOnly = false;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class PostInterceptionConfig {
        public final List<Pattern> denylist = Collections.emptyList();
        public final List<Pattern> allowlist = Collections.emptyList();
        public long rateControlDelaySeconds = 3L;
        public long refreshStateDelaySeconds = 5L;
    }
}
