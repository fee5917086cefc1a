package com.amazon.mShop.core.features.weblab;

import android.os.Build;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage weblab treatment cache
 */
public class WeblabCacheManager {

    /**
     * Single process-wide instance, created when the class loads.
     */
    public static WeblabCacheManager getInstance() {
        return sWeblabCacheManager;
    }

    public interface CacheUpdatedListener {

        /**
         * Cache is updated callback function
         */
        void onCacheUpdated();
    }

    WeblabCacheManager() {
        mTreatmentCache = new ConcurrentHashMap<>();
    }

    void putTreatmentInMemoryCache(String key, String treatment, Marketplace marketplace) {
        key = wrapKeyWithMarketplace(key, marketplace);
        mTreatmentCache.put(key, treatment);
    }

    String getTreatmentFromMemoryCache(String key, Marketplace marketplace) {
        key = wrapKeyWithMarketplace(key, marketplace);
        String treatment = mTreatmentCache.get(key);
        return treatment != null ? treatment : null;
    }

    String getTreatmentFromDiskOrDefault(String key, String defaultTreatment, Marketplace marketplace) {
        // The disk lookup takes the bare weblab name plus the marketplace, not the wrapped memory
        // key.
        String treatment = Platform.Factory.getInstance().getDataStore().getString(key, marketplace);
        return (treatment != null) ? treatment : defaultTreatment;
    }

    /**
     * The first read for a weblab and marketplace loads from disk or the default and keeps that
     * value. Later calls return it even if they pass a different defaultTreatment.
     */
    String getTreatmentFromCache(String weblabName, String defaultTreatment) {
        String localTreatment;

        Localization localization = ShopKitProvider.getService(Localization.class);
        Marketplace marketplace = localization.getCurrentMarketplace();

        // Map.computeIfAbsent exists only from API 24. On ConcurrentHashMap it runs the loader at
        // most once per key, and older releases get the same effect through the locked double
        // check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String cacheKey = wrapKeyWithMarketplace(weblabName, marketplace);
            // If the loader returns null, nothing is stored and the next call loads again.
            localTreatment = mTreatmentCache.computeIfAbsent(cacheKey, (key) -> {
                return getTreatmentFromDiskOrDefault(weblabName, defaultTreatment, marketplace);
            });
        } else {
            localTreatment = getTreatmentFromMemoryCache(weblabName, marketplace);
            if (localTreatment == null) {
                // Checked again under the lock so threads that all missed read from disk only
                // once.
                synchronized (mLock) {
                    localTreatment = getTreatmentFromMemoryCache(weblabName, marketplace);
                    if (localTreatment == null) {
                        localTreatment = getTreatmentFromDiskOrDefault(weblabName, defaultTreatment, marketplace);
                        putTreatmentInMemoryCache(weblabName, localTreatment, marketplace);
                    }
                }
            }
        }
        Log.d(TAG, "getTreatmentFromCache marketplace: " + marketplace.getMarketplaceName() +
                "treatment: " + localTreatment);
        return localTreatment;
    }


    boolean addCacheUpdateListener(CacheUpdatedListener listener) {
        if (listener == null) return false;
        mCacheUpdatedListeners.add(listener);
        return true;
    }

    boolean delCacheUpdateListener(CacheUpdatedListener listener) {
        if (listener == null) return false;
        mCacheUpdatedListeners.remove(listener);
        return true;
    }

    void dispatchCacheUpdateEvent() {
        // The set is backed by ConcurrentHashMap, so listeners may be added or removed during
        // dispatch without ConcurrentModificationException.
        for (CacheUpdatedListener listener: mCacheUpdatedListeners) {
            listener.onCacheUpdated();
        }
    }

    /**
     * Adding marketplace Ids to the treatment cache keys helps us maintain a clear
     * seperation of all weblab treatments downloaded across different marketplaces
     * Also, as every weblab treatment is now uniquely identified via its weblab name
     * and marketplaceId, there is no risk of overwriting treatment downloaded for weblab A
     * from marketplace M by weblab B from marketplaceM`, if both weblabs share the same
     * weblab Name.
     * @param key - weblab name
     * @param marketplace - marketplace the treatment was downloaded for
     * @return - weblabName + "_" + marketplaceId
     */
    String wrapKeyWithMarketplace(String key, Marketplace marketplace) {
        return key + WeblabCacheManager.SPLIT + marketplace.getObfuscatedId();
    }

    private static final String TAG = WeblabCacheManager.class.getSimpleName();
    private static final String SPLIT = "_";
    private static WeblabCacheManager sWeblabCacheManager =
            new WeblabCacheManager();
    private final Set<CacheUpdatedListener> mCacheUpdatedListeners =
            Collections.newSetFromMap(new ConcurrentHashMap<CacheUpdatedListener, Boolean>());
    private Map<String, String> mTreatmentCache;
    private final Object mLock = new Object();

}
