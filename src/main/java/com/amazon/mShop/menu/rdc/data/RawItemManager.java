package com.amazon.mShop.menu.rdc.data;

import android.os.Handler;
import android.os.Looper;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.conditions.ConditionsFactory;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataOrigin;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.parser.RawItemParser;
import com.amazon.mShop.menu.rdc.parser.RawItemParserListener;
import com.amazon.mShop.menu.rdc.utils.AppVersionSupportStatus;
import com.amazon.mShop.menu.rdc.utils.CacheFileUtils;
import com.amazon.mShop.menu.rdc.utils.RemoteFetchSunsetter;
import com.amazon.mShop.weblab.WeblabHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.google.gson.JsonObject;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * This class manages raw data. Its functionality is similar to DataManager, but it only deals with Raw data.
 * This class is supposed to deal with raw json, parse to RawPage, and load the parsed raw data from cache file;
 * Data manager will use this class to manage adding menu data & retrieving data
 */
public class RawItemManager {
    
    /** Map from context identifier to current raw cached pages. */
	@Nonnull
	private Map<String, Map<String, RawPage>> mCachedData;

    /** The RDCConfig for how the caching will be done */
    @Nonnull
    private RDCConfig mCacheConfig;

    /** The RemoteFetchSunsetter */
    @Nonnull
    private RemoteFetchSunsetter mSunsetter;

    /** The listener for RDC events */
    @Nullable
    private RDCListener mListener;

    /** The object that handles interaction with the file cache */
    @Nonnull
    private CacheFileUtils mFileUtils;

    /**
     * Parse results arrive only through RawItemParserListener callbacks. Every write to
     * mCachedData happens inside them.
     */
    @Nonnull
    private RawItemParser mParserController;

    /**
     * The current menu context
     */
    @Nullable
    private DataRequestContext mCurrentMenuContext;

    /**
     * Initialize the raw item manager with the provided config
     */
    public RawItemManager(RDCConfig cacheConfig) {
        // The sunsetter comes from the config's required services; the file utils and the parser
        // are created per instance.
        this(cacheConfig,
                new CacheFileUtils(cacheConfig),
                cacheConfig.getRequiredServices().getRemoteFetchSunsetter(),
                new RawItemParser(cacheConfig, new ConditionsFactory()));
    }

    private RawItemManager(@Nonnull RDCConfig cacheConfig,
                           @Nonnull CacheFileUtils fileUtils,
                           @Nonnull RemoteFetchSunsetter sunsetter,
                           @Nonnull RawItemParser parserController) {
        mCacheConfig = cacheConfig;
        mListener = cacheConfig.getListener();
        mFileUtils = fileUtils;
        mSunsetter = sunsetter;
        mParserController = parserController;
        mCachedData = new HashMap<>();
    }

    /**
     * Preload cache for the provided context when provided.  Cache fetch and refresh will
     * still happen if provided dataRequestContext for context is different
     *
     * @param dataRequestContext new dataRequest context
     */
    public void preloadContext(DataRequestContext dataRequestContext) {
        // A missing remote fetch config counts as disabled here, and persisted remote cache files
        // are deleted before loading.
        if (mCacheConfig.getRemoteFetchConfig() == null || !mCacheConfig.getRemoteFetchConfig().getShouldUseRemoteData()) {
            clearAllRemoteCache();
        }
        // Always reloads, even for the current context.
        reloadCache(dataRequestContext);
    }

    /**
     * Updates the raw json data into rdc. This function will parse the json as well.
     * Note: the rdc persistently store the raw json data.
     *
     * @param mJsonObject            the json object of data update
     * @param dataRequestContext the context of data being updated
     */
    public void updateRawData(JsonObject mJsonObject, DataRequestContext dataRequestContext) {

        // Unlike preloadContext, a null remote fetch config does not block updates; only an
        // explicit false does.
        if (mCacheConfig.getRemoteFetchConfig() != null && !mCacheConfig.getRemoteFetchConfig().getShouldUseRemoteData()) {
            // remote data is currently disabled, so nothing is done
            return;
        }

        // Updates for any context other than the current one, or arriving before any context is
        // set, are neither parsed nor persisted.
        if (shouldReloadData(dataRequestContext)) {
            // if we do not care about data for current context, then return
            return;
        }
        final Marketplace marketplace = dataRequestContext.getMarketplace();
        final Locale locale = dataRequestContext.getLocale();
        mParserController.generateMenuFromJSONData(mJsonObject, false, DataOrigin.REMOTE, dataRequestContext, new RawItemParserListener() {
            @Override
            public void onSuccess(Map<String, RawPage> rawPageMap, String minSupportedAppVersion) {
                AppVersionSupportStatus appVersionSupportStatus = mSunsetter.onMinSupportedAppVersionReceived(minSupportedAppVersion,
                        mCacheConfig.getGroupName(), mCacheConfig.getMenuName(), dataRequestContext);
                // The version check runs before anything is stored. NOT_SUPPORTED leaves the file,
                // the memory cache and the listener untouched.
                if (appVersionSupportStatus == AppVersionSupportStatus.NOT_SUPPORTED) {
                    // if the app version is not supported for this sunsetter, then return and do not cache the data.
                    return;
                }

                // The file keeps the raw JSON, while memory keeps the parsed pages under the
                // context's cached data key.
                mFileUtils.writeCachedDataToFile(mJsonObject, dataRequestContext);
                mCachedData.put(dataRequestContext.getCachedDataKey(), rawPageMap);
                if (mListener != null) {
                    // Listener callbacks are always posted to the main thread, whatever thread the
                    // parser calls back on. Marketplace and locale were captured before parsing.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFetch(mCacheConfig.getRemoteDataController(), marketplace, locale);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (mListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailToFetchWithParsingError(mCacheConfig.getRemoteDataController(), marketplace, locale, e);
                        }
                    });
                }
            }
        });

    }

    /**
     * Get a copy of parsed Pages for the given data context
     *
     * @param dataRequestContext data request context
     * @return The most up-to-date Pages data
     */
    public Map<String, RawPage> getMenuDataCopy(DataRequestContext dataRequestContext) {
        // Switching context discards the entries of every other context, because reloadCache
        // replaces the whole map.
        if (shouldReloadData(dataRequestContext)) {
            reloadCache(dataRequestContext);
        }

        // This is null when nothing was stored for the key, for example when bundled data is
        // missing or failed to parse. DataManager passes the null on to the processor.
        if (mCachedData.get(dataRequestContext.getCachedDataKey()) == null) {
            return null;
        }

        Map<String, RawPage> rawPageMap = mCachedData.get(dataRequestContext.getCachedDataKey());
        // Each page goes through deepCopy, so the returned map is separate from the cache.
        Map<String, RawPage> mapCopy = new HashMap<>();
        for (Map.Entry<String, RawPage> entry : rawPageMap.entrySet()) {
            mapCopy.put(entry.getKey(), entry.getValue().deepCopy());
        }
        return mapCopy;
    }


    /**
     * Clear the cached data for the device
     */
    public boolean clearAllRemoteCache() {
        // Only persisted files are cleared; mCachedData in memory is left as is.
        return mFileUtils.clearAllRemoteCache();
    }

    /**
     * Retrieve cache data from specified file. If no file can be found, attempt to load data from bundles.
     * If the parsing fails, it will load data in from the bundles.
     *
     * @param dataRequestContext the context of the data to load
     */
    private void loadData(final DataRequestContext dataRequestContext) {
        final Marketplace marketplace = dataRequestContext.getMarketplace();
        final Locale locale = dataRequestContext.getLocale();
        final String filePath = mFileUtils.getFilePathForCachedData(dataRequestContext);

        //clear the cache and use the bundled data when the app is in safe mode.
        if (ShopKitProvider.getService(ApplicationInformation.class).isSafeMode()) {
            LogMetricsUtil logMetricsUtil = LogMetricsUtil.getInstance();
            logMetricsUtil.logRefMarker("an_crm_start");
            if (WeblabHelper.isCRMEnabled()) {
                logMetricsUtil.logRefMarker("an_crm_bundle_" + mCacheConfig.getMenuName());
                //The safemode triggers a CRM, we'll clean all the remote cache.
                this.clearAllRemoteCache();
                loadBundledData(dataRequestContext);
                return;
            }
        }

        // No cached file path means there is no remote cache for this context.
        if (StringUtils.isEmpty(filePath)) {
            loadBundledData(dataRequestContext);
            return;
        }

        mParserController.generateMenuFromFile(filePath, dataRequestContext, new RawItemParserListener() {
            @Override
            public void onSuccess(Map<String, RawPage> rawPageMap, String minSupportedAppVersion) {
                // The minimum supported app version is not checked when reading from cache.
                mCachedData.put(dataRequestContext.getCachedDataKey(), rawPageMap);

                if (mListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadFromRemoteCache(mCacheConfig.getRemoteDataController(), marketplace, locale);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // re-attempt to reload the data from the bundled data
                mFileUtils.clearCachedData(dataRequestContext);
                loadBundledData(dataRequestContext);


                if (mListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailToParseRemoteCache(mCacheConfig.getRemoteDataController(), marketplace, locale, e);
                        }
                    });
                }
            }
        });
    }

    private void loadBundledData(final DataRequestContext dataRequestContext) {
        final Marketplace marketplace = dataRequestContext.getMarketplace();
        final Locale locale = dataRequestContext.getLocale();

        int bundledResource = mFileUtils.getResourceIdForBundledData(dataRequestContext);
        // A resource id of 0 means no bundled data was found. Nothing is stored, so
        // getMenuDataCopy returns null for this context.
        if (bundledResource == 0) {
            // if we end up here, then probably there is an issue with bundled data.
            String errorMessage = MessageFormat.format("Bundled LinkTree manifest not found for group: {0} locale: {1}",
                    mCacheConfig.getMenuName(), LanguageTag.toLocaleString(locale));
            final Exception exception = new Exception(errorMessage);
            if (mListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFailToFindBundledData(mCacheConfig.getRemoteDataController(), marketplace, locale, exception);
                    }
                });
            }

            // we do not load any failed data in this case
            return;
        }

        mParserController.generateMenuFromBundledResource(bundledResource, dataRequestContext, new RawItemParserListener() {
            @Override
            public void onSuccess(Map<String, RawPage> rawPageMap, String minSupportedAppVersion) {
                // no need to verify the minimum support version since it is always going to be supported as it is bundled.
                mCachedData.put(dataRequestContext.getCachedDataKey(), rawPageMap);

                if (mListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadFromBundledData(mCacheConfig.getRemoteDataController(), marketplace, locale);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Exception e) {
                // Since the data parsed failed. This means data is corrupted. Only the listener is notified.
                if (mListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailToParseBundledData(mCacheConfig.getRemoteDataController(), marketplace, locale, e);
                        }
                    });
                }
            }
        });

    }

    /**
     * True when no context has been loaded yet, or when the given one is not equal to the current
     * one.
     */
    private boolean shouldReloadData(DataRequestContext dataRequestContext){
        if(mCurrentMenuContext == null){
            return true;
        }
        return mCurrentMenuContext.equals(dataRequestContext) ? false : true;
    }

    private void reloadCache(DataRequestContext dataRequestContext){
        // Only one context's data is kept at a time.
        mCachedData = new HashMap<>();
        loadData(dataRequestContext);
        // Set after loadData, so while it runs shouldReloadData still compares against the
        // previous context.
        mCurrentMenuContext = dataRequestContext;
    }

}
