/*
 * Keeps one JSON-encoded RegistryItem per web resource in a private SharedPreferences file, keyed
 * by "sessionId|uri". Each item holds a random five-character tag, a version, an expiration time
 * and its onboarded-experience config. getTag creates an item on first use at version 1. The
 * invalidate methods replace stored items with higher or server-given versions, and each
 * replacement carries a newly generated tag. Expired or unreadable entries are dropped as they are
 * read. When storing a new key would exceed the configured maximum size, the whole store is
 * cleared.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import static com.amazon.mShop.core.features.wrappers.MetricName.REGISTRY_ITEM_CONVERTING_SYNTAX_ERROR;
import static com.amazon.mShop.core.features.wrappers.MetricName.REGISTRY_ITEM_TO_STRING_CONVERTING_ERROR;
import static com.amazon.mShop.core.features.wrappers.MetricName.RESOURCE_TAG_CREATED;
import static com.amazon.mShop.core.features.wrappers.MetricName.RESOURCE_TAG_INVALIDATED;
import static com.amazon.mShop.core.features.wrappers.MetricName.STORED_REGISTRY_ITEMS_COUNT_IN_CACHE;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.core.features.cacheinvalidation.CacheInvalidationConfig.OnboardedExperienceConfig;
import com.amazon.mShop.core.features.wrappers.CookieBridgeWrapper;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.RandomStringUtils;

final class WebResourceCacheRegistry {
    private static final String TAG = WebResourceCacheRegistry.class.getSimpleName();
    private final SharedPreferences sharedPreferences;
    private CookieBridgeWrapper cookieBridgeWrapper;
    private final MetricsHelper metricsHelper;
    /**
     * Shared sentinel for a missing, expired or unparseable entry; callers compare against it by
     * identity, and its version is -1.
     */
    private static final RegistryItem INVALID_REGISTRY_ITEM = new RegistryItem();
    private final CacheInvalidationConfig cacheInvalidationConfig;

    WebResourceCacheRegistry(Context context, CookieBridgeWrapper cookieBridgeWrapper,
                             final MetricsHelper metricsHelper) {
        this(context.getSharedPreferences("com.amazon.mshop.webresource.cache", Context.MODE_PRIVATE),
                cookieBridgeWrapper, metricsHelper, CacheInvalidationConfig.getInstance());
    }

    WebResourceCacheRegistry(SharedPreferences sharedPreferences,
                             CookieBridgeWrapper cookieBridgeWrapper, final MetricsHelper metricsHelper,
                             final CacheInvalidationConfig cacheInvalidationConfig) {
        this.sharedPreferences = sharedPreferences;
        this.cookieBridgeWrapper = cookieBridgeWrapper;
        this.metricsHelper = metricsHelper;
        this.cacheInvalidationConfig = cacheInvalidationConfig;
    }

    String getWebResourceId(Uri targetUri) {
        String sessionId = cookieBridgeWrapper.getSessionId();
        if (TextUtils.isEmpty(sessionId) || Uri.EMPTY.equals(targetUri)) {
            return "";
        }
        return sessionId + '|' + targetUri.toString();
    }

    String getUrlFromWebResourceId(String webResourceId) {
        // Exactly two pipe-separated parts are required, so a URL that itself contains '|' splits
        // into more segments and yields "".
        String[] segments = webResourceId.split("\\|");
        if (segments.length != 2) {
            return "";
        }
        return segments[1];
    }

    void invalidateWebResource(String webResourceId, long version) {
        RegistryItem registryItem = getRegistryItem(webResourceId);
        // Only existing entries are updated; this method never creates an entry for an unknown id.
        if (registryItem == INVALID_REGISTRY_ITEM) {
            Log.d(TAG, "Internal error: Resource being invalidated not found");
            metricsHelper.logCounter(MetricName.RESOURCE_BEING_INVALIDATED_NOT_FOUND_IN_CACHE);
        } else {
            putRegistryItem(webResourceId, registryItem.updateVersion(version));
            metricsHelper.logCounter(RESOURCE_TAG_INVALIDATED);
        }
    }

    void invalidateWholeWebResources() {
        // Keys are copied first because getRegistryItem removes expired entries from the same
        // preferences while the loop runs.
        for (String webResourceId : new ArrayList<>(sharedPreferences.getAll().keySet())) {
            RegistryItem registryItem = getRegistryItem(webResourceId);
            // Client-only entries are left alone; every other live entry gets version + 1 with a
            // restarted TTL.
            if (registryItem != INVALID_REGISTRY_ITEM && !registryItem.isClientOnly()) {
                putRegistryItem(webResourceId, registryItem.incrementVersion());
                metricsHelper.logCounter(RESOURCE_TAG_INVALIDATED);
            }
        }
    }

    void invalidateMissedWebResources(Set<String> missedWebResourceIds) {
        for (String webResourceId: missedWebResourceIds) {
            RegistryItem registryItem = getRegistryItem(webResourceId);
            if (registryItem != INVALID_REGISTRY_ITEM) {
                // Missed items keep their original expiration time, unlike the other invalidation
                // paths, which restart the TTL.
                putRegistryItem(webResourceId, registryItem.incrementVersionForMissedItem());
                metricsHelper.logCounter(RESOURCE_TAG_INVALIDATED);
            }
        }
    }

    String getTag(String webResourceId, OnboardedExperienceConfig onboardedExperienceConfig) {
        RegistryItem registryItem = getRegistryItem(webResourceId);
        if (registryItem == INVALID_REGISTRY_ITEM) {
            // A new entry starts at version 1 and expires ttl seconds from now, so the first call
            // for an id fixes its tag until the next invalidation.
            registryItem = new RegistryItem(1L, onboardedExperienceConfig);
            putRegistryItem(webResourceId, registryItem);
            metricsHelper.logCounter(RESOURCE_TAG_CREATED);
        }
        return registryItem.getTag();
    }

    long getVersion(String webResourceId) {
        // Returns -1 via the sentinel when the id is absent, expired or corrupt.
        return getRegistryItem(webResourceId).getVersion();
    }

    List<String> getServerSideInvalidationWebResourceIds() {
        List<String> webResourceIds = new ArrayList<>(sharedPreferences.getAll().keySet());
        List<String> serverSideInvalidationWebResourceIds = new ArrayList<>();
        for (String webResourceId : webResourceIds) {
            RegistryItem registryItem = getRegistryItem(webResourceId);
            if (registryItem != INVALID_REGISTRY_ITEM && !registryItem.isClientOnly()) {
                serverSideInvalidationWebResourceIds.add(webResourceId);
            }
        }
        return serverSideInvalidationWebResourceIds;
    }

    List<String> getAllWebResourceIds() {
        // Expired entries are purged first so the returned ids are all live at the time of the
        // call.
        clearExpiredResources();
        return new ArrayList<>(sharedPreferences.getAll().keySet());
    }

    private RegistryItem getRegistryItem(String webResourceId) {
        String registryItemJson = sharedPreferences.getString(webResourceId, null);
        if (registryItemJson != null) {
            RegistryItem registryItem = registryItemFromJson(registryItemJson);
            // Expired entries are removed from storage as a side effect of reading, so any lookup
            // can shrink the store.
            if(!registryItem.isExpired()) {
                return registryItem;
            } else {
                clearInvalidResource(webResourceId);
            }
        }
        return INVALID_REGISTRY_ITEM;
    }

    private void putRegistryItem(String webResourceId, RegistryItem registryItem) {
        try {
            // The size cap applies only when adding a new key. Example: with a maximum of 100 and
            // 100 stored keys, a new id wipes all entries and then stores just itself, while
            // overwriting an existing key never clears.
            if (sharedPreferences.getString(webResourceId, null) == null &&
                    sharedPreferences.getAll().keySet().size() >= cacheInvalidationConfig.getRegistryMaxSize()) {
                clearRegistry();
            }
            sharedPreferences
                    .edit()
                    .putString(webResourceId, new ObjectMapper().writeValueAsString(registryItem))
                    .apply();
            // The counter records the store's size after this write.
            metricsHelper.logCounter(STORED_REGISTRY_ITEMS_COUNT_IN_CACHE, sharedPreferences.getAll().size());
        } catch (JsonProcessingException e) {
            Log.d(TAG, "Converting RegistryItem Error: " + e.getMessage());
            metricsHelper.logCounter(REGISTRY_ITEM_TO_STRING_CONVERTING_ERROR);
        }
    }

    private RegistryItem registryItemFromJson(String registryItemJson) {
        try {
            // A parse failure is counted and mapped to the sentinel rather than propagated, so
            // callers treat corrupt data as missing.
            return new ObjectMapper().readValue(registryItemJson, RegistryItem.class);
        } catch (IOException e) {
            Log.d(TAG, "Converting RegistryItem Error: " + e.getMessage());
            metricsHelper.logCounter(REGISTRY_ITEM_CONVERTING_SYNTAX_ERROR);
        }
        return INVALID_REGISTRY_ITEM;
    }

    void clearRegistry() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Clears all resources with previous sessionIds or are expired
     */
    void clearInvalidResources() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        final String sessionId = cookieBridgeWrapper.getSessionId();
        for (String webResourceId : new ArrayList<>(sharedPreferences.getAll().keySet())) {
            // All removals are gathered in one editor and applied once after the loop.
            if (!webResourceId.startsWith(sessionId) || getRegistryItem(webResourceId).isExpired()) {
                editor.remove(webResourceId);
            }
        }
        editor.apply();
    }

    /**
     * Clears expired resources
     */
    void clearExpiredResources() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String webResourceId : new ArrayList<>(sharedPreferences.getAll().keySet())) {
            if (getRegistryItem(webResourceId).isExpired()) {
                editor.remove(webResourceId);
            }
        }
        editor.apply();
    }

    /**
     * Removes associated resource from registry
     */
    void clearInvalidResource(String webResourceId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(webResourceId);
        editor.apply();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class RegistryItem {
        private final String tag;
        private final long version;
        @JsonProperty
        private final long expirationTime;
        @JsonProperty
        private final OnboardedExperienceConfig onboardedExperience;

        /**
         * Builds the sentinel at version -1 with a default config, and also gives Jackson a
         * no-argument constructor to instantiate.
         */
        RegistryItem() {
            this(-1L, new OnboardedExperienceConfig());
        }

        RegistryItem(long version, OnboardedExperienceConfig onboardedExperienceConfig) {
            // ttl is in seconds; e.g. a ttl of 300 puts expirationTime 300000 ms after now.
            this(version, onboardedExperienceConfig, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(onboardedExperienceConfig.ttl));
        }

        private RegistryItem(long version, OnboardedExperienceConfig onboardedExperienceConfig, long expirationTime) {
            // Every construction draws a fresh tag, so each version change made through the
            // methods below also changes the tag.
            tag = generateTag();
            this.version = version;
            this.onboardedExperience = onboardedExperienceConfig;
            this.expirationTime = expirationTime;
        }

        public String getTag() {
            return tag;
        }

        public long getVersion() {
            return version;
        }

        @JsonIgnore
        public RegistryItem incrementVersionForMissedItem() {
            return new RegistryItem(version + 1L, onboardedExperience, expirationTime);
        }

        @JsonIgnore
        public RegistryItem incrementVersion() {
            return new RegistryItem(version + 1L, onboardedExperience);
        }

        @JsonIgnore
        public RegistryItem updateVersion(long version) {
            return new RegistryItem(version, onboardedExperience);
        }

        @JsonIgnore
        public boolean isClientOnly() {
            return onboardedExperience.clientOnly;
        }

        @JsonIgnore
        public boolean isExpired() {
            // Strict comparison: an item stays valid through the exact millisecond of
            // expirationTime.
            return expirationTime < System.currentTimeMillis();
        }

        static String generateTag() {
            // Five characters drawn from 36 lowercase letters and digits give 36^5, about 60
            // million, possible tags.
            return RandomStringUtils.random(5, "abcdefghijklmnopqrstuvwxyz0123456789");
        }
    }
}
