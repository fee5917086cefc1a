/*
 * Implements the cache invalidation service. It decides which web resource URLs to tag and appends
 * a ci_tag query parameter whose value comes from WebResourceCacheRegistry. When server-side
 * invalidation is enabled, it runs a PollingObserver whose request parameters are built from the
 * registry's resource ids and whose responses go to ResponseCallback. Page loads can move the next
 * poll earlier through refreshState, rate-limited on a single background thread. Client-side
 * invalidation events are passed on to ClientSideInvalidation. All collaborators come from
 * Dependencies, so substitutes can be injected.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.core.services.cacheinvalidation.CacheInvalidation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.core.features.cacheinvalidation.service.ResourceVersionsRequest;
import com.amazon.mShop.core.features.observing.PollingObserver;
import com.amazon.mShop.core.features.wrappers.CookieBridgeWrapper;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.platform.service.ShopKitProvider;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// public API functions, also implements InternalCacheInvalidation for internal operations
public final class CacheInvalidationImpl implements CacheInvalidation, InternalCacheInvalidation {

    public static final String CI_METRIC_GROUP = "CacheInvalidation";
    static final String URL_PARAMETER_TAG = "ci_tag";
    private static final String TAG = CacheInvalidationImpl.class.getSimpleName();
    private final CacheInvalidationConfig config;
    private final WebResourceCacheRegistry webResourceCacheRegistry;
    private final PollingObserver pollingObserver;
    private final MetricsHelper metricsHelper;
    private final Executor executorService;
    // client side
    private final ClientSideInvalidation clientSideInvalidation;

    /**
     * Package-private so collaborators can be injected; it records init latency measured from
     * Dependencies.startTimeNano, which covers building the dependencies as well as this object.
     */
    CacheInvalidationImpl(Dependencies dependencies) {
        this.webResourceCacheRegistry = dependencies.webResourceCacheRegistry;
        this.config = dependencies.config;
        this.pollingObserver = dependencies.pollingObserver;
        this.executorService = dependencies.executorService;
        this.metricsHelper = dependencies.metricsHelper;
        this.clientSideInvalidation = dependencies.clientSideInvalidation;
        logLatencyInMicroseconds(MetricName.INITIATE_CACHE_INVALIDATION_LATENCY, dependencies.startTimeNano); // time CacheInvalidation init takes
    }

    public CacheInvalidationImpl() {
        this(new Dependencies());
    }

    /**
     * Only refreshStateSync touches this, and with the default single-thread executor those runs
     * never overlap. Because it starts at 0, the first eligible path sees a huge elapsed time and
     * passes the rate check.
     */
    private long lastRefreshTimestamp = 0;

    /**
     * Returns at once; it does nothing when server-side invalidation is off or when uri is null.
     */
    public void refreshState(Uri uri) {
        // make sure we should and could refresh state
        if (config.isServerSideInvalidationEnabled()) {
            if (uri != null) {
                executorService.execute(() -> refreshStateSync(uri));
            }
        }
    }

    private void refreshStateSync(Uri uri) {
        // check uri against tagging config allow/denylist
        final String path = uri.getPath();

        // Deny wins over allow: a path that appears on both lists is never refreshed.
        if (config.isPathDenied(path)) {
            return;
        }

        // Allowed paths bypass rate control entirely.
        boolean isAllowed = config.isPathAllowed(path);

        // check if time passed from last refresh is bigger than configured delay time
        final long timeSinceLastRefreshMS = System.currentTimeMillis() - lastRefreshTimestamp;
        final boolean hasRefreshTimeElapsed = config.hasRefreshTimeElapsed(timeSinceLastRefreshMS);

        // refresh if the path is allowed in config or the delay time has elapsed
        if (isAllowed || hasRefreshTimeElapsed) {
            // reset the polling time countdown to begin on the delay time
            pollingObserver.observeAfter(config.getRefreshStateDelaySeconds());
            // The timestamp is taken after the poll is rescheduled, so the next path that isn't
            // allowed must wait the rate-control delay from now; for example, with a 3 s delay,
            // another page 2 s later is skipped.
            lastRefreshTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public boolean shouldManipulateUri(final Uri uri){
        // uri must be non-null because its path is read directly.
        long startNano = System.nanoTime();
        boolean result = config.shouldIntercept(uri.getPath());
        logLatencyInMicroseconds(MetricName.SHOULD_INTERCEPT_LATENCY, startNano);
        return result;
    }

    @Override
    public Uri manipulateUri(Uri uri) {
        final long startNano = System.nanoTime();

        final CacheInvalidationConfig.OnboardedExperienceConfig experience = config.getOnboardedExperienceConfig(uri.getPath());
        // Only the lookup is timed here, under the same metric that shouldManipulateUri reports.
        logLatencyInMicroseconds(MetricName.SHOULD_INTERCEPT_LATENCY, startNano);
        if (experience == null) {
            return uri;
        }

        // Resources the registry doesn't know are left untagged.
        final String webResourceId = webResourceCacheRegistry.getWebResourceId(uri);
        if (TextUtils.isEmpty(webResourceId)) {
            return uri;
        }

        final String tag = webResourceCacheRegistry.getTag(webResourceId, experience);

        // Keeps any existing query parameters and adds the tag at the end: /page?a=1 becomes
        // /page?a=1&ci_tag=<tag>.
        Uri taggedUri = uri.buildUpon().appendQueryParameter(URL_PARAMETER_TAG, tag).build();
        metricsHelper.logCounter(MetricName.TAG_APPENDED_TO_URL);
        // Timed from the same start, so this figure includes the lookup, the registry calls and
        // building the URI.
        logLatencyInMicroseconds(MetricName.MANIPULATE_URI_LATENCY, startNano);
        return taggedUri;
    }

    @Override
    public void initiateObserver() {
        // A no-op after the first load; forceInitialization reloads the config before calling
        // this.
        config.initiateCacheInvalidationConfig();
        // remove invalid resources from the registry
        webResourceCacheRegistry.clearInvalidResources();
        // Polling starts only when acisEnabled is true; otherwise only the registry cleanup above
        // takes effect.
        if (config.isServerSideInvalidationEnabled()) {
            pollingObserver.observe(
                new ResponseCallback(
                    webResourceCacheRegistry,
                    metricsHelper
                ),
                this::getParamsForResourceVersions
            );
        }
    }

    public void forceInitialization() {
        config.forceConfigInitialization();
        initiateObserver();
    }

    /**
     * Supplies the polling request body as JSON for a ResourceVersionsRequest over the server-side
     * ids. It also returns null when serialization fails, after logging a counter.
     */
    String getParamsForResourceVersions() {
        try {
            final List<String> allWebResourcesIdInRegistry = webResourceCacheRegistry.getServerSideInvalidationWebResourceIds();
            if (allWebResourcesIdInRegistry.isEmpty()) {
                return null; // No web resources to track, no need to poll
            }
            final ResourceVersionsRequest resourceVersionsRequest = new ResourceVersionsRequest(allWebResourcesIdInRegistry);
            return new ObjectMapper().writeValueAsString(resourceVersionsRequest);
        } catch (JsonProcessingException e) {
            Log.d(TAG, "Converting ResourceVersionsRequest Error: " + e.getMessage());
            metricsHelper.logCounter(MetricName.RESOURCE_VERSIONS_REQUEST_CONVERTING_ERROR);
            return null;
        }
    }

    @Override
    public void clearCacheRegistry() {
        webResourceCacheRegistry.clearRegistry();
    }

    @Override
    public void clearClientCache(String eventId) {
        this.clientSideInvalidation.clearClientCache(eventId);
    }

 // -------------------------------------------------------------- HELPER METHODS -------------------------------------------------------------------------------------------------------
    private void logLatencyInMicroseconds(final MetricName metricName, final long startNano) {
        // Integer division truncates; for example, 2,499,999 ns is logged as 2499 µs.
        final long latency = (System.nanoTime() - startNano) / 1000;
        metricsHelper.logTimer(metricName, latency);
    }

    /**
     * CacheInvalidationConfig's handler also loads the config on this event; whichever runs first
     * does the load, and the other finds it already done.
     */
    public static final class AppStartHandler extends AppStartupListener {

        @Override
        public void onReadyForUserInteraction() {
            // the registered CacheInvalidation service also implements InternalCacheInvalidation
            ((InternalCacheInvalidation) ShopKitProvider.getService(CacheInvalidation.class)).initiateObserver();
        }
    }

    /**
     * Fields initialize in declaration order, and startTimeNano comes first so that the init
     * latency spans building everything below.
     */
    static class Dependencies {
        // used for recording latency of initialization
        long startTimeNano = System.nanoTime();
        // metricsHelper specified to right group
        MetricsHelper metricsHelper = new MetricsHelper(CI_METRIC_GROUP);
        WebResourceCacheRegistry webResourceCacheRegistry = new WebResourceCacheRegistry(
                ShopKitProvider.getService(ContextService.class).getAppContext(),
                new CookieBridgeWrapper(),
                metricsHelper);
        /**
         * The shared singleton; PollingObserver reads its polling period from it.
         */
        CacheInvalidationConfig config = CacheInvalidationConfig.getInstance();
        PollingObserver pollingObserver = new PollingObserver(config);
        /**
         * A single thread keeps refreshStateSync runs from overlapping.
         */
        Executor executorService = Executors.newSingleThreadExecutor();
        /**
         * Builds its own registry, metrics helper and runtime-config-backed rules, separate from
         * the instances above.
         */
        ClientSideInvalidation clientSideInvalidation = new ClientSideInvalidation();
    }
}
