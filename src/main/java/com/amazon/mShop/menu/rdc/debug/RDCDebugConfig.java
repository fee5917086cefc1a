/*
 * Wraps an existing RDCConfig so that debug attributes saved through RDCDebugService can override
 * remote-data use, the endpoint and the fetch and process intervals, and records load and fetch
 * outcomes in an RDCDebugState. The constructor copies the wrapped config's values into the
 * superclass, wraps its remote fetch config, and registers with the service. Registration may call
 * onAttributesUpdated at once with stored attributes, and the initial state is then saved. Each
 * RDCListener callback forwards to the wrapped listener first and then updates the shared state
 * object, saving it through the service.
 */
package com.amazon.mShop.menu.rdc.debug;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.network.NetworkUtils;
import com.amazon.mShop.menu.platform.config.NavMenuRDCListener;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.config.RemoteFetchConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.processor.DataProcessor;
import com.google.gson.JsonElement;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Helper configuration class to add in hooks for listening
 * to events on the remote data controller.
 */
public class RDCDebugConfig extends RDCConfig implements RDCDebugService.RDCDebugServiceAttributesListener {

    /**
     * Returned in place of the wrapped config's intervals while the matching override flag in the
     * attributes is set.
     */
    int DEBUG_DATA_PROCESS_INTERVAL = 10;
    int DEBUG_REMOTE_FETCH_INTERVAL = 20;

    @Inject
    NetworkUtils networkUtils;

    /**
     * Returned by getListener in place of the wrapped config's listener, so every RDC event passes
     * through here before reaching wrappedListener.
     */
    RDCDebugListener listener;
    /**
     * Falls back to a NavMenuRDCListener when the wrapped config has none, so forwarding never
     * calls a null listener.
     */
    RDCListener wrappedListener;
    /**
     * Still supplies the data process interval when there is no override, and always supplies the
     * data processor.
     */
    RDCConfig wrappedConfig;
    RDCDebugService debugService;
    /**
     * Null until the service delivers attributes; while null, every value comes from the wrapped
     * config.
     */
    RDCDebugAttributes debugAttributes;
    /**
     * One instance for the whole lifetime. It is mutated in place and handed to saveRDCState again
     * after each change.
     */
    RDCDebugState currentState;
    RDCInternalRemoteFetchConfig internalRemoteFetchConfig;

    public RDCDebugConfig(RDCConfig config) {
        // The wrapped config's own remote fetch config is not passed up. The wrapper built below
        // is served through the getRemoteFetchConfig override instead.
        super(config.getContext(),
                config.getMenuName(),
                config.getGroupName(),
                config.getTreeName(),
                config.getRequiredServices(),
                config.getBundledDataConfig(),
                null,
                config.getListener()
        );

        // Must exist before setup() runs, because registration can call onAttributesUpdated, which
        // writes into this wrapper.
        internalRemoteFetchConfig = new RDCInternalRemoteFetchConfig(config.getRemoteFetchConfig());
        currentState = new RDCDebugState(config.getGroupName(), config.getMenuName(), config.getTreeName());
        debugService = config.getRequiredServices().getRDCDebugService();
        listener = new RDCDebugListener();
        wrappedListener = config.getListener() == null ? new NavMenuRDCListener():config.getListener();
        wrappedConfig = config;

        // Runs last, after every field is assigned, because the service may call back into this
        // object during registration.
        setup();
    }

    private void setup() {
        // Read before registration, so it comes from the wrapped fetch config, or is false if that
        // is null, not from stored debug attributes.
        currentState.supportsRemoteFetch = internalRemoteFetchConfig.getShouldUseRemoteData();
        currentState.lastKnownDataState = RDCDebugState.RDCDebugDataState.RDCDebugStateUnknown;
        currentState.lastErrorState = RDCDebugState.RDCDebugErrorState.RDCDebugErrorNoError;

        // If the service already holds attributes for this group and menu, onAttributesUpdated
        // runs right here, before the constructor returns.
        debugService.registerDebugAttributeListener(getGroupName(), getMenuName(), this);
        // Publishes the initial unknown, no-error state to any state listener registered for this
        // key.
        debugService.saveRDCState(currentState);
    }

    @Override
    public RemoteFetchConfig getRemoteFetchConfig() {
        return internalRemoteFetchConfig;
    }

    @Override
    public RDCListener getListener() {
        return listener;
    }

    @Override
    public void onAttributesUpdated(RDCDebugAttributes attributes) {
        // Both copies must be set: the interval override reads this field, and the fetch settings
        // read the wrapper's own field.
        this.debugAttributes = attributes;
        this.internalRemoteFetchConfig.debugAttributes = attributes;
        RemoteDataController rdc = getRemoteDataController();
        // If a controller exists, its cache is cleared and it restarts so the new overrides take
        // effect. Without a controller, the overrides apply when values are next read.
        if(rdc != null){
            rdc.clearCacheAndRestart();
        }
    }

    @Override
    public int getDataProcessInterval(){
        // For example, if the attributes set the refresh override, the result is 10 whatever the
        // wrapped config returns; otherwise the wrapped value is used.
        if(debugAttributes != null && debugAttributes.shouldOverrideRefreshInterval()){
            return DEBUG_DATA_PROCESS_INTERVAL;
        }
        return wrappedConfig.getDataProcessInterval();
    }

    @Nonnull
    @Override
    public DataProcessor generateDataProcessorWithContextManager(ContextManager contextManager) {
        // Data processing is delegated unchanged; debug attributes do not affect it.
        return wrappedConfig.generateDataProcessorWithContextManager(contextManager);
    }

    /**
     * Wraps the internal RemoteFetchConfig implementation to allow for us
     * to use debug attributes in life to override config values for debugging
     */
    private class RDCInternalRemoteFetchConfig implements RemoteFetchConfig {
        /**
         * May be null; the methods that check it return false or null in that case.
         */
        private RemoteFetchConfig wrappedFetchConfig;
        /**
         * Kept separate from the outer field but assigned together with it in onAttributesUpdated.
         */
        private RDCDebugAttributes debugAttributes;

        private RDCInternalRemoteFetchConfig(RemoteFetchConfig remoteFetchConfig) {
            wrappedFetchConfig = remoteFetchConfig;
        }

        @Override
        public boolean getShouldUseRemoteData() {
            // Once attributes exist, their flag wins even when it is false. For example,
            // attributes with remote data off return false even if the wrapped config says true.
            if (debugAttributes != null) {
                return debugAttributes.shouldUseRemoteData();
            } else if (wrappedFetchConfig != null) {
                return wrappedFetchConfig.getShouldUseRemoteData();
            }
            return false;
        }

        @Override
        public int getRemoteFetchInterval() {
            // The override returns the fixed 20 only when attributes exist and their flag is set.
            if(debugAttributes != null && debugAttributes.shouldOverrideRemoteFetchInterval()){
                return DEBUG_REMOTE_FETCH_INTERVAL;
            }
            return wrappedFetchConfig.getRemoteFetchInterval();
        }

        @Override
        public String getDebugRemoteEndpoint(Marketplace marketplace, Locale locale, RDCEndpoint ep, String customHost, String sandbox) {
            // Without a wrapped config there is nothing to build a URL from, so the result is
            // null.
            if (wrappedFetchConfig == null) {
                return null;
            }
            return wrappedFetchConfig.getDebugRemoteEndpoint(marketplace, locale, ep, customHost, sandbox);
        }

        @Override
        public String getRemoteEndpoint(Marketplace marketplace, Locale locale) {
            // Once attributes exist, the endpoint comes from the debug endpoint, host and
            // sandbox, with PROD by default. It is null when there is no wrapped fetch config.
            if (debugAttributes != null) {
                return this.getDebugRemoteEndpoint(marketplace, locale,
                        debugAttributes.getEndpoint(),
                        debugAttributes.getCustomHost(),
                        debugAttributes.getSandboxId());
            } else if (wrappedFetchConfig != null) {
                return wrappedFetchConfig.getRemoteEndpoint(marketplace, locale);
            }
            return null;
        }
    }

    /**
     * Internal class for listening to events and storing latest known state
     */
    private class RDCDebugListener implements RDCListener {
        @Override
        public void onLoadFromBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onLoadFromBundledData(rdc, marketplace, locale);
            // The error state is set first because only updateNewDataState saves, and that single
            // save carries both changes.
            updateNewErrorState(RDCDebugState.RDCDebugErrorState.RDCDebugErrorNoError);
            updateNewDataState(RDCDebugState.RDCDebugDataState.RDCDebugStateBundledData);
        }

        @Override
        public void onLoadFromRemoteCache(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onLoadFromRemoteCache(rdc, marketplace, locale);
            updateNewErrorState(RDCDebugState.RDCDebugErrorState.RDCDebugErrorNoError);
            updateNewDataState(RDCDebugState.RDCDebugDataState.RDCDebugStateCachedRemoteData);
        }

        @Override
        public void onFetch(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onFetch(rdc, marketplace, locale);
            // The host is resolved and saved first, then a no-error, fresh-data state is saved a
            // second time.
            updateNewHostForMarketplace(marketplace, locale);
            updateNewErrorState(RDCDebugState.RDCDebugErrorState.RDCDebugErrorNoError);
            updateNewDataState(RDCDebugState.RDCDebugDataState.RDCDebugStateFreshRemoteData);
        }

        @Override
        public void onFetchDataReceived(RemoteDataController rdc, Marketplace marketplace, Locale locale, long fetchSize) {
            // Only forwarded; the fetch size does not change the recorded state.
            wrappedListener.onFetchDataReceived(rdc, marketplace, locale, fetchSize);
        }

        @Override
        public void onFailToParseRemoteItemMissingData(RemoteDataController rdc, JsonElement item, JsonElement droppedItem, String errorMsg) {
            wrappedListener.onFailToParseRemoteItemMissingData(rdc, item, droppedItem, errorMsg);
            // Sets the error without saving, so the service sees it at the next save triggered by
            // another callback.
            updateNewErrorState(RDCDebugState.RDCDebugErrorState.RDCDebugErrorLiveParseFail);
        }

        @Override
        public void onFailToParseRemoteItemMissingDefaultAttributes(RemoteDataController rdc, RawItem item, String errorMsg) {
            wrappedListener.onFailToParseRemoteItemMissingDefaultAttributes(rdc, item, errorMsg);
            updateNewErrorState(RDCDebugState.RDCDebugErrorState.RDCDebugErrorLiveParseFail);
        }

        @Override
        public void onFailToParseBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e) {
            wrappedListener.onFailToParseBundledData(rdc, marketplace, locale, e);
            // Failure callbacks like this one only refresh the host. The recorded error and data
            // states keep their previous values.
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFindBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e) {
            wrappedListener.onFailToFindBundledData(rdc, marketplace, locale, e);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToParseRemoteCache(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e) {
            wrappedListener.onFailToParseRemoteCache(rdc, marketplace, locale, e);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onTryToFetchWithInvalidUrl(RemoteDataController rdc, String url, Marketplace marketplace, Locale locale) {
            wrappedListener.onTryToFetchWithInvalidUrl(rdc, url, marketplace, locale);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFetchForUpdateNotModified(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onFetchForUpdateNotModified(rdc, marketplace, locale);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFetchWithParsingError(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e) {
            wrappedListener.onFailToFetchWithParsingError(rdc, marketplace, locale, e);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFetchWithNoMenuError(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onFailToFetchWithNoMenuError(rdc, marketplace, locale);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFetchWithVolleyResponseNull(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onFailToFetchWithVolleyResponseNull(rdc, marketplace, locale);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFetchWithEmptyResponseError(RemoteDataController rdc, Marketplace marketplace, Locale locale, int status) {
            wrappedListener.onFailToFetchWithEmptyResponseError(rdc, marketplace, locale, status);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onFailToFetchWithNetworkError(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e, int status) {
            wrappedListener.onFailToFetchWithNetworkError(rdc, marketplace, locale, e, status);
            updateNewHostForMarketplace(marketplace, locale);
        }

        @Override
        public void onAppVersionExpiredFetchIntercepted(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
            wrappedListener.onAppVersionExpiredFetchIntercepted(rdc, marketplace, locale);
            updateNewHostForMarketplace(marketplace, locale);
        }

        /**
         * The only state update that also sets the data state, and it saves right away.
         */
        private void updateNewDataState(RDCDebugState.RDCDebugDataState newState) {
            currentState.lastKnownDataState = newState;
            debugService.saveRDCState(currentState);
        }

        /**
         * Changes the shared object only; it does not call saveRDCState.
         */
        private void updateNewErrorState(RDCDebugState.RDCDebugErrorState newState) {
            currentState.lastErrorState = newState;
        }

        private void updateNewHostForMarketplace(Marketplace marketplace, Locale locale) {
            // Resolved through the wrapper, so it reflects the debug endpoint, host and sandbox
            // once attributes exist. It may be null.
            currentState.currentHost = internalRemoteFetchConfig.getRemoteEndpoint(marketplace, locale);
            debugService.saveRDCState(currentState);
        }
    }
}
