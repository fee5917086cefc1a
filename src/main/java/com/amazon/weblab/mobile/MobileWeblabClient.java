package com.amazon.weblab.mobile;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides access to Weblabs.
 */
public class MobileWeblabClient {

    /////////////////////////////////////////////////////////////////
    // Data members
    //
    // mSession - current session information
    //
    // mClientAttributes - current instance attributes
    //
    // mConfiguration - represents current client's configuration
    //
    // mRepository - MWRepository for current client
    //
    // mExecutor - background executor that is used to detach
    // the service calls from current foreground thread
    //
    // mProxy - client's connection to the Mobile Weblabs service
    //
    /////////////////////////////////////////////////////////////////

    private MobileWeblabRuntimeConfiguration mConfiguration;
    private MobileWeblabRepository mRepository;
    private ExecutorService mExecutor;
    private MobileWeblabSessionInfo mSessionInfo;
    private MobileWeblabClientAttributes mClientAttributes;

    private MobileWeblabServiceProxy mProxy;

    private CacheListener mCacheListener;

    /**
     * Closure for currently registered policy for in-memory caching. Triggers
     * an asynchronous refresh whenever the a cache item has expired.
     */
    private class CacheListener implements MobileWeblabCacheRefresher
    {
        /**
         * Assigned by the client constructor to the client itself before the listener is
         * registered with the cache policy.
         */
        private MobileWeblabClient mClient;

        public void refresh()
        {
            // The returned Future is dropped, so update failures are not reported back to the
            // policy.
            mClient.updateAsync();
        }
    }

    /**
     * Loads default values - call during initialization. If configured
     * persisted data cannot be loaded default values will be applied for
     * current assigned weblabs, defaults to no triggering capabilities, no
     * locked treatments, and current session information.
     */
    private void loadDefaultValues()
    {
        // Set only when loading fails with IOException. Other exceptions propagate out of the
        // constructor.
        boolean isDefaultDataNeeded = false;
        try
        {
            // Attempt to load data from persisted weblab data

            mRepository.loadPersistedWeblabData();
        }
        catch (IOException exception)
        {
            isDefaultDataNeeded = true;
        }

        // Defaults are written only when no persisted data was loaded. Loaded data is kept as is.
        if (isDefaultDataNeeded || mRepository.isEmpty())
        {
            HashMap<String, TreatmentAssignment> defaults = new HashMap<String, TreatmentAssignment>();

            for (Map.Entry<String, String> weblabs : mClientAttributes.getWeblabs().entrySet())
            {
                // Each default gets a fixed version marker and an expiration at epoch 0, so
                // hasExpired treats it as already expired.
                TreatmentAssignment assignment = new TreatmentAssignment(weblabs.getKey(), weblabs.getValue(),
                        "com.amazon.weblab.mobile.version.Default", new Date((long) 0));
                // Defaults cannot trigger, so recordTrigger reports OVERRIDDEN for them without
                // calling the service.
                assignment.setCanTrigger(false);
                assignment.setLocked(false);

                defaults.put(assignment.getWeblabName(), assignment);
            }

            mRepository.pushAll(mSessionInfo, defaults);
        }
    }

    private boolean updateImpl() throws IOException
    {
        MobileWeblabServiceProxy.MobileWeblabServiceProxyResponse result = mProxy.getTreatmentAssignments(mSessionInfo);


        // Only the Auto policy takes its TTL from the service response. Other policies keep the
        // configured TTL.
        if(mConfiguration.getCachePolicy() == MobileWeblabCachePolicyType.Auto)
        {
            mRepository.getMobileWeblabCachePolicy().setTtl(result.getMinutesTtl());
        }
        // Treatments are pushed and then flushed. A failure in either call fails the Future
        // returned by updateAsync.
        mRepository.pushAll(mSessionInfo, result.getTreatments());
        mRepository.flush();

        // Always true when the method returns; a failure shows up as an exception instead.
        return true;
    }

    /**
     * Constructs a <see cref="MobileWeblabClient"/> instance.
     *
     * @param clientAttr   {@link MobileWeblabClientAttributes} instance
     *                                 describing current client's attributes.
     * @param config                   A valid instance of
     *                                 <see cref
     *                                 ="MobileWeblabRuntimeCOnfiguration"/>
     *                                 class that defines the client's current
     *                                 runtime configuration.
     * @param sessionId                String identifier of current client
     *                                 session.
     * @param marketplaceId            Marketplace identifier for current
     *                                 client session.
     * @throws IllegalArgumentException If some of the provided parameters are invalid
     * @see MobileWeblabClientAttributes
     * @see MobileWeblabRuntimeConfiguration
     */
    public MobileWeblabClient(MobileWeblabClientAttributes clientAttr,
                              MobileWeblabRuntimeConfiguration config, String sessionId, String marketplaceId)
    {
        // The public constructor builds the prototype factory from the same config and attributes.
        // The package-private constructor accepts any other factory.
        this(clientAttr, config, sessionId, marketplaceId, new MobileWeblabPrototypeFactory(config, clientAttr));
    }

    /**
     * Constructs a <see cref="MobileWeblabClient"/> instance.
     *
     * @param clientAttr               {@link MobileWeblabClientAttributes} instance
     *                                 describing current client's attributes.
     * @param config                   A valid instance of MobileWeblabRuntimeCOnfiguration
     *                                 class that defines the client's current
     *                                 runtime configuration.
     * @param sessionId                String identifier of current client
     *                                 session.
     * @param marketplaceId            Marketplace identifier for current
     *                                 client session.
     *
     * @param factory                  "Implementation for MobileWeblabService
     *                                 proxy and repositories injector"
     *                                 description="A concrete factory
     *                                 implementation that provides all the
     *                                 required objects to boot strap any
     *                                 client".
     * @throws IllegalArgumentException If some of the provided parameters are invalid.
     * @see MobileWeblabClientAttributes
     * @see MobileWeblabRuntimeConfiguration
     */
    MobileWeblabClient(MobileWeblabClientAttributes clientAttr,
                       MobileWeblabRuntimeConfiguration config, String sessionId, String marketplaceId, MobileWeblabClientAbstractFactory factory)
    {
        if (clientAttr == null)
        {
            throw new IllegalArgumentException("clientAttr can't be null");
        }

        // At least one weblab must be registered, because defaults are built from them and
        // getWeblab serves only registered names.
        if (clientAttr.getWeblabs().isEmpty())
        {
            throw new IllegalArgumentException("clientAttr has no registered weblabs");
        }

        if (config == null)
        {
            throw new IllegalArgumentException("config can't be null");
        }

        if (sessionId == null || sessionId.isEmpty())
        {
            throw new IllegalArgumentException("sessionId can't be null nor empty");
        }

        if (marketplaceId == null || marketplaceId.isEmpty())
        {
            throw new IllegalArgumentException("marketplaceId can't be null nor empty");
        }

        // This session info is shared with every MobileWeblab created later, so setSession also
        // affects weblabs that already exist.
        mSessionInfo = new MobileWeblabSessionInfo(sessionId, marketplaceId);
        mClientAttributes = clientAttr;
        mConfiguration = config;

        // Background task execution

        ThreadPoolExecutor executor = new ThreadPoolExecutor(mConfiguration.getMinDegreeOfParallelism(),
                mConfiguration.getMaxDegreeOfParallelism(), 5000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;

        // The listener must point at this client before it is registered with the repository's
        // cache policy below.
        mCacheListener = new CacheListener();
        mCacheListener.mClient = this;

        // Inject constructor weblab service proxy and repository

        mProxy = factory.createMobileWeblabServiceProxy();
        // Created after the proxy. The repository's cache policy must exist here because the
        // listener is registered on it next.
        mRepository = factory.createMobileWeblabRepository();

        // Register in-memory cache listener

        mRepository.getMobileWeblabCachePolicy().setListener((MobileWeblabCacheRefresher) mCacheListener);

        // Load defaults until service call is made
        this.loadDefaultValues();
    }

    /**
     * Sets session id for client to request treatment assignments for.
     *
     * @param session A valid session identifier
     * @throws IllegalArgumentException If {@code session} is {@code null}
     * @throws IllegalArgumentException If {@code session} is empty
     */
    public void setSession(String session) throws IllegalArgumentException
    {
        // Only the stored id changes. Cached treatments stay as they are until updateAsync runs.
        mSessionInfo.setSessionId(session); // Throwing
    }

    /**
     * Gets session for client to request treatment assignments for.
     *
     * @return A string containing current session identifier
     */
    public String getSession()
    {
        return mSessionInfo.getSessionId();
    }

    /**
     * Asynchronously refreshes treatment assignments from the service.
     *
     * @return A Future that yields {@code true} once the assignments are stored
     * @see #getWeblab
     */
    public Future<Boolean> updateAsync()
    {
        final MobileWeblabClient self = this;
        // Runs updateImpl on the client's executor. An IOException from the service makes the
        // Future fail.
        Future<Boolean> task = mExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return self.updateImpl();
            }
        });

        return task;
    }

    /**
     * Queries underlying cache treatment assignments for existing weblab.
     *
     * @param weblabName Weblab name to query for
     * @return Treatment Assignment for {@code weblabName}
     *
     * @throws IllegalArgumentException                If {@code weblab} is {@code null}
     * @throws IllegalArgumentException                If {@code weblab} is empty
     * @throws IllegalStateException                   If {@code weblab} is not registered
     * @see #updateAsync
     */
    public MobileWeblab getWeblab(String weblabName) throws IllegalArgumentException, IllegalStateException
    {
        // Validate weblab is not null nor empty and is registered
        if (weblabName == null)
            throw new IllegalArgumentException("weblabName can't be null");
        if (weblabName.isEmpty())
            throw new IllegalArgumentException("weblabName can't be empty");
        // Only names registered in the attributes are served, even if the repository holds others.
        if (!mClientAttributes.getWeblabs().containsKey(weblabName))
            throw new IllegalStateException("No registered weblab for " + weblabName);

        // A new MobileWeblab is built on every call, sharing this client's session info, executor
        // and proxy.
        MobileWeblab result = new MobileWeblab((TreatmentAssignment) mRepository
                .getTreatmentAssignment(weblabName).clone(), mSessionInfo, mExecutor, mProxy);

        return result;
    }
}
