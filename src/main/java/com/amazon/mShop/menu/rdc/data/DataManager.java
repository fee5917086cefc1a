package com.amazon.mShop.menu.rdc.data;

import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.processor.DataProcessor;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class completely decouples data source from data consumer
 * All DataManager knows is how to use the <b>data source</b> (reflected by rawItemManager and dataProcessor) with the given <b>data destination</b> (reflected by DataRequestContext).
 * And all it does is to process the data from the <b>data source</b>, and update its cache; and when cache updated, call onCachedPagesUpdated(). That's it.
 */
public class DataManager {
    /**
     * A cached version of the last-requested data
     */
    Map<String, Page> mCachedPages;

    /**
     * declare of the call back of DataManager
     */
    public interface Listener {
        /**
         * pages is an immutable copy taken at notification time, so later reloads do not change
         * it.
         */
        void onCachedPagesUpdated(DataManager dataManager, Map<String, Page> pages);
    }

    private RawItemManager mRawItemManager;

    /**
     * The data processor object, responsible for processing Raw data into polished pages
     */
    private DataProcessor mDataProcessor;

    /**
     * The current DataRequestContext, which will be used to determine if data needs to be refreshed.
     */
    private DataRequestContext mCurrentMenuContext;

    /**
     * A listener to notify when a cachedPages is updated
     */
    @Nullable
    private Listener mListener;

    public DataManager(@Nonnull RDCConfig cacheConfig, @Nullable ContextManager contextManager) {
        // The processor and the raw manager share the same config.
        this(cacheConfig.generateDataProcessorWithContextManager(contextManager), new RawItemManager(cacheConfig));
    }

    private DataManager(DataProcessor dataProcessor, @Nonnull RawItemManager rawItemManager){
        mDataProcessor = dataProcessor;
        mRawItemManager = rawItemManager;
    }

    /**
     * @param dataRequestContext Data request context
     * @return The most up-to-date Pages data
     */
    public Map<String, Page> getMenuData(DataRequestContext dataRequestContext) {
        reloadData(dataRequestContext);
        // Callers get an immutable copy, so they cannot alter the cache.
        return ImmutableMap.copyOf(mCachedPages);
    }

    /**
     * @return The most up-to-date Pages data
     */
    @Deprecated
    public Map<String, Page> getRefreshedMenuData() {
        refreshData();
        return mCachedPages == null ? ImmutableMap.<String, Page>of() : ImmutableMap.copyOf(mCachedPages);
    }

    /**
     * Preload cache for the provided context when provided.  Cache fetch and refresh will
     * still happen if provided dataRequestContext for context is different
     *
     * @param dataRequestContext new dataRequest context
     */
    public void preloadContext(DataRequestContext dataRequestContext) {
        // RawItemManager is switched to this context first, so the reload below finds it already
        // current and does not load it a second time.
        mRawItemManager.preloadContext(dataRequestContext);
        // initial fetch
        reloadData(dataRequestContext);
    }

    /**
     * Reloads the data corresponding to the given dataRequestContext and process it to {@link #mCachedPages}
     *
     * @param dataRequestContext data request context
     */
    public void reloadData(DataRequestContext dataRequestContext) {
        // Asking again for the current context while its pages are cached does no work and fires
        // no callback. On the first call mCurrentMenuContext is null, so the load always runs.
        if (dataRequestContext.equals(mCurrentMenuContext) && mCachedPages != null) {
            return;
        }

        Map<String, RawPage> rawPageMap = mRawItemManager.getMenuDataCopy(dataRequestContext);
        mCachedPages = mDataProcessor.process(rawPageMap, dataRequestContext);

        // The context is recorded only after processing. If loading or processing throws, the next
        // call for this context tries again.
        mCurrentMenuContext = dataRequestContext;
        if (mListener != null) {
            // The null-to-empty replacement only runs when a listener is set. Without one,
            // mCachedPages keeps whatever the processor returned.
            if (mCachedPages == null) {
                // this means that the context is not found, so we manual set mCachedPages to empty hashMap
                // to have empty data more efficiently return. The onCachedPagesUpdated usually call the getMenuData to get the cachedPages
                mCachedPages = new HashMap<>();
            }
            mListener.onCachedPagesUpdated(this, ImmutableMap.copyOf(mCachedPages));
        }
    }

    /**
     * Refresh data with current dataRequestContext, read raw from RawItemManager, and process them, and put the processed pages to {@link #mCachedPages}
     */
    public void refreshData() {
        // There is nothing to refresh until reloadData or preloadContext has recorded a context.
        if (mCurrentMenuContext == null) {
            return;
        }

        Map<String, RawPage> rawPageMap = mRawItemManager.getMenuDataCopy(mCurrentMenuContext);
        mCachedPages = mDataProcessor.process(rawPageMap, mCurrentMenuContext);
        if (mListener != null) {
            if (mCachedPages == null) {
                // this means that the context is not found, so we manual set mCachedPages to empty hashMap
                // to have empty data more efficiently return. The onCachedPagesUpdated usually call the getMenuData to get the cachedPages
                mCachedPages = new HashMap<>();
            }
            mListener.onCachedPagesUpdated(this, ImmutableMap.copyOf(mCachedPages));
        }
    }

    /**
     * This function updates the raw json data into rdc. Note: the rdc persistently store the raw json data.
     *
     * @param dataRequestContext the context of data being updated
     * @param mJsonObject the json object of data update
     */
    public void update(DataRequestContext dataRequestContext, JsonObject mJsonObject){
        // Before any context is loaded, updates are dropped entirely and are not persisted.
        if (mCurrentMenuContext == null) {
            return;
        }
        // update menu data in raw item manager
        mRawItemManager.updateRawData(mJsonObject, dataRequestContext);
        // Raw data for other contexts is handed to RawItemManager, but pages are rebuilt only for
        // the current one.
        if(dataRequestContext.equals(mCurrentMenuContext)) {
            // refresh data if it is in current context
            refreshData();
        }
    }

    /**
     * Clear the cached data for the device
     */
    public void clearCache() {
        // mCurrentMenuContext is kept. The next reloadData or refreshData rebuilds the pages
        // from RawItemManager's in-memory data, which this call does not clear.
        mCachedPages = null;
        mRawItemManager.clearAllRemoteCache();
    }

    /**
     * Sets the listener of this DataManager
     * @param listener the listener to callback on findings
     */
    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }
}
