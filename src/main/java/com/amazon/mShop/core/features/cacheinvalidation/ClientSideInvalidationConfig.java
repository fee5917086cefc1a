/*
 * Loads the client-side invalidation rules from runtime config once, at construction. The rules
 * are a JSON object that maps event ids to lists of URL path regular expressions. If the config is
 * missing or malformed, an error counter is logged and an empty map is used, so every lookup then
 * yields no patterns. Nothing reloads it, so picking up changed config needs a new instance.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import android.util.Log;

import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.platform.service.ShopKitProvider;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ClientSideInvalidationConfig extends DynamicConfiguration {
    final static String TAG = ClientSideInvalidationConfig.class.getSimpleName();

    private final ClientCacheInvalidationConfig config;
    private final MetricsHelper metricsHelper;

    ClientSideInvalidationConfig(MetricsHelper metricsHelper) {
        ClientCacheInvalidationConfig initialConfig = new ClientCacheInvalidationConfig();
        this.metricsHelper = metricsHelper;
        try {
            final String configJson = ShopKitProvider.getService(RuntimeConfigService.class).getConfig(
                    selectAppSpecificConfig(
                            "com.amazon.mshop.fast.client_side_invalidation",
                            "com.amazon.mshop.fast.client_side_invalidation.beta"
                    )
            );
            initialConfig = new ObjectMapper().readValue(configJson, ClientCacheInvalidationConfig.class);
        } catch (RuntimeConfigNotFoundException exception) {
            recordError(metricsHelper, MetricName.CONFIG_NOT_FOUND, exception);
        } catch (IOException exception) {
            recordError(metricsHelper, MetricName.INVALID_JSON, exception);
        } finally {
            // Assigns on success and after caught errors; any other runtime exception still
            // propagates out of the constructor.
            this.config = initialConfig;
        }
    }

    private static void recordError(final MetricsHelper metricsHelper, final MetricName name, final Exception e) {
        metricsHelper.logCounter(name, TAG, 1.0);
        Log.d(TAG, e.getMessage());
    }

    /**
     * For a known event it returns the configured list itself, and for an unknown event an empty
     * list. CSI_NO_PATHS is logged whenever the result is empty, including for an event configured
     * with an empty list.
     */
    public List<Pattern> getUrlPatterns(String event) {
        List<Pattern> patterns = Collections.emptyList();
        if (this.config != null && this.config.eventIds != null) {
            if (this.config.eventIds.get(event) != null) {
                patterns = this.config.eventIds.get(event);
            }
        }
        if (patterns.isEmpty()) {
            metricsHelper.logCounter(MetricName.CSI_NO_PATHS, event, 1.0);
        }
        return patterns;
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ClientCacheInvalidationConfig {
        /**
         * The JSON key differs from the field name; each string in a value list becomes a Pattern.
         */
        @JsonProperty("invalidationURLPatternsByEventID")
        public final Map<String, List<Pattern>> eventIds = Collections.emptyMap();
    }
}
