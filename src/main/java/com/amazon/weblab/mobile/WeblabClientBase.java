package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.cache.CachePolicyFactory;
import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.cache.ICacheRefresher;
import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;
import com.amazon.weblab.mobile.metrics.IMobileWeblabMetric;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricsUtil;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.repository.IRepository;
import com.amazon.weblab.mobile.repository.RepositoryFactory;
import com.amazon.weblab.mobile.repository.RepositoryType;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.ITriggerRequestListener;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ServiceProxyFactory;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Client that keeps treatment assignments for one session in a file repository. mReadWriteLock
 * guards mSessionInfo and the repository contents, while locked treatments live in their own
 * concurrent map outside the lock.
 */
class WeblabClientBase implements IMobileWeblabClient {
    private ExecutorService mExecutor;

    private IServiceProxy mProxy;

    private IMobileWeblabRuntimeConfiguration mConfiguration;

    ReentrantReadWriteLock mReadWriteLock;

    IRepository mRepository;

    SessionInfo mSessionInfo;

    CustomerInfo mCustomerInfo;

    IMobileWeblabClientAttributes mClientAttributes;

    private ConcurrentHashMap<String, TreatmentAssignment> mLockedTreatments;

    private volatile Future<Boolean> mUpdateTask;

    /**
     * Base mobile weblab client initializer
     * @param clientAttr
     *            client attributes
     * @param config
     *            client runtime configurations
     * @param sessionId
     *            starting session identifier
     * @param marketplaceId
     *            starting marketplace identifier
     * @param directedId
     *            directed id of the signed-in customer, or null
     * @param context
     *            application context
     */
    WeblabClientBase(IMobileWeblabClientAttributes clientAttr, IMobileWeblabRuntimeConfiguration config,
            String sessionId, String marketplaceId, String directedId, Context context) {
        if (null == clientAttr) {
            throw new IllegalArgumentException("clientAttr can't be null");
        }
        if (null == config) {
            throw new IllegalArgumentException("config can't be null");
        }
        if (null == sessionId || sessionId.isEmpty()) {
            throw new IllegalArgumentException("sessionId can't be null nor empty");
        }
        if (null == marketplaceId || marketplaceId.isEmpty()) {
            throw new IllegalArgumentException("marketplaceId can't be null nor empty");
        }
        if (null == context) {
            throw new IllegalArgumentException("context can't be null");
        }

        mSessionInfo = new SessionInfo(sessionId, marketplaceId);
        mCustomerInfo = new CustomerInfo(directedId);
        mClientAttributes = clientAttr;
        mConfiguration = config;

        ApplicationContextHolder.setApplicationContext(context);

        initialize();

        initializeData(config.isCleanUpAtInitEnabled());

        // This runs only after initializeData has written the session into the repository, so the
        // update's pushAll compares against a settled state.
        if (config.isUpdateAtInitEnabled()) {
            updateAsync();
        }
    }

    /**
     * initialize the client state and dependent services
     */
    private void initialize() {
        CacheListener cacheListener = new CacheListener();

        // Tasks wait in an unbounded queue, and idle threads exit after 5000 ms. With a core size
        // of 0, ThreadPoolExecutor starts a thread only when none is running or when the queue
        // refuses a task, and an unbounded queue never refuses one.
        mExecutor =
                new ThreadPoolExecutor(0, mConfiguration.getMaxDegreeOfParallelism(), 5000, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());

        // The lock is fair, so a waiting writer such as a session flip is not starved by a steady
        // stream of readers.
        mReadWriteLock = new ReentrantReadWriteLock(true);

        mLockedTreatments = new ConcurrentHashMap<String, TreatmentAssignment>();

        ICachePolicy policy =
                CachePolicyFactory.createCachePolicy(mConfiguration.getCachePolicy(), mConfiguration.getTtl());

        // The listener is set after mExecutor exists, so a refresh that reaches updateAsync always
        // has an executor to submit to.
        policy.setListener(cacheListener);

        mRepository =
                RepositoryFactory.createRepository(RepositoryType.FILE, mConfiguration.getDirectory(),
                        mClientAttributes.getIdentifier(), policy);

        ServiceListener serviceListener = new ServiceListener();

        mProxy =
                ServiceProxyFactory.createServiceProxy(serviceListener, mClientAttributes,
                        mConfiguration);
    }

    /**
     * Initialize the data in the repository, it will refresh all weblabs if needed
     * @param cleanUpAtInit
     *            true if the client can clean up the repository, false otherwise
     */
    private void initializeData(boolean cleanUpAtInit) {
        // A restored backup keeps its assignments only when its session matches the current one. A
        // session flip, a failed restore or a missing backup all rebuild from defaults and clear
        // the repository.
        if (mRepository.hasBackup()) {
            try {
                mRepository.restore();

                if (hasSessionFlip(mRepository.getSessionInfo())) {
                    refreshRepository(false, true);
                } else {
                    refreshRepository(true, cleanUpAtInit);
                }
            } catch (MobileWeblabException e) {
                refreshRepository(false, true);
            }
        } else {
            refreshRepository(false, true);
        }
    }

    /**
     * refresh the repository's data by creating new treatment assignments
     * @param keepExisting
     *            true if there are assignments to preserve, false otherwise
     * @param cleanUp
     *            true if the repository can be cleaned up, false otherwise
     */
    private void refreshRepository(boolean keepExisting, boolean cleanUp) {
        // The new map is filled before clear() runs, because kept assignments are read out of the
        // repository and would be lost if it were cleared first.
        HashMap<String, TreatmentAssignment> newTreatments = new HashMap<String, TreatmentAssignment>();

        for (Map.Entry<String, String> weblab : mClientAttributes.getWeblabs().entrySet()) {
            if (mRepository.containsWeblab(weblab.getKey()) && keepExisting) {
                newTreatments.put(weblab.getKey(), mRepository.getTreatmentAssignment(weblab.getKey()));
            } else {
                newTreatments.put(weblab.getKey(), createDefaultTreatment(weblab.getKey(), weblab.getValue()));
            }
        }

        // With keepExisting true and cleanUp false, nothing is cleared, so stored weblabs that are
        // no longer registered stay in the repository.
        if (!keepExisting || cleanUp) {
            mRepository.clear();
        }

        mRepository.setSessionInfo(mSessionInfo);
        mRepository.setApplicationVersion(mClientAttributes.getApplicationVersion());
        mRepository.pushAll(newTreatments);
    }

    /**
     * Use to create a default treatment assignment.
     * @param weblab
     *            of the treatmentAssignment
     * @param value
     *            of the control treatment to use with the default treatment
     * @return The treatment created
     */
    final TreatmentAssignment createDefaultTreatment(String weblab, String value) {
        // Defaults carry the epoch (Date(0)) for both dates and are left unlocked.
        TreatmentAssignment t =
                new TreatmentAssignment(weblab, value, "com.amazon.weblab.mobile.version.Default", new Date(0),
                        new Date(0), false);

        t.setLocked(false);

        return t;
    }

    /**
     * validation used to compare the current session with the given session.
     * @param session
     *            to compare to the current session
     * @return true if the session has flip, false otherwise
     */
    private boolean hasSessionFlip(SessionInfo session) {
        // By the equals contract, a null session never equals the current one, so it always counts
        // as a flip.
        return !(mSessionInfo.equals(session));
    }

    /**
     * A thread used this method to update treatments if they have kept the same session.
     * @param sessionInfo
     *            the session info used to trigger in the service
     * @param customerInfo
     *            the customer info used in the request, or null to skip the customer check
     * @param treatments
     *            the list of treatment assignments received from the service
     * @throws MobileWeblabException
     *             if the repository can't be accessed
     */
    private void pushAll(SessionInfo sessionInfo, CustomerInfo customerInfo, Map<String, TreatmentAssignment> treatments)
            throws MobileWeblabException {
        boolean isSessionUpToDate;

        // The session check and the push share one write lock, so a session flip cannot slip in
        // between them and leave assignments from the old session in place.
        mReadWriteLock.writeLock().lock();
        try {
            // the session is up to date when the given and stored session are identical
            isSessionUpToDate = !hasSessionFlip(sessionInfo) && (customerInfo == null || mCustomerInfo.equals(customerInfo));

            if (isSessionUpToDate) {
                mRepository.pushAll(treatments);
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }

        // Saving happens under the read lock rather than the write lock. This lets getWeblab
        // readers go on during the write to disk, while a session flip, which needs the write
        // lock, still waits for the save.
        if (isSessionUpToDate) {
            mReadWriteLock.readLock().lock();
            try {
                mRepository.save();
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    /**
     * Method used to refresh the repository with new treatment assignment from the service
     * @return true if update was done, false otherwise
     * @throws MobileWeblabException
     *             In case the repository is unreachable
     */
    private boolean updateImpl() throws MobileWeblabException {
        // The session is copied under the lock, and the lock is released before the service call,
        // so a slow request never blocks readers or session changes.
        mReadWriteLock.readLock().lock();
        SessionInfo sessionInfo = mSessionInfo;
        CustomerInfo customerInfo = mCustomerInfo;
        Map<String, String> weblabs = new HashMap<String, String>(mClientAttributes.getWeblabs());
        mReadWriteLock.readLock().unlock();

        MobileWeblabGetTreatmentAssignmentResponse result =
                mProxy.getTreatmentAssignments(sessionInfo, customerInfo, weblabs.keySet());
        Map<String, TreatmentAssignment> response =
                new HashMap<String, TreatmentAssignment>(result.getTreatmentAssignments());
        // Deactivated weblabs fall back to the treatment they were registered with.
        for (Map.Entry<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder>
                deactivated : result.getDeactivatedWeblabs().entrySet()) {
            response.put(deactivated.getKey(), deactivated.getValue().build(weblabs.get(deactivated.getKey())));
        }

        // the list is not applied if the session or the customer changed in the meantime
        pushAll(sessionInfo, customerInfo, response);

        return true;
    }

    /**
     * Set the session only if the given session has flipped
     * @param info
     *            the info for the session to be set
     */
    private void setSessionInfo(SessionInfo info) {
        mReadWriteLock.writeLock().lock();
        // An unchanged session is a no-op and keeps the current assignments. A changed one resets
        // every registered weblab to its default under the write lock, so readers never see the
        // new session paired with old assignments. Locked treatments are not touched.
        try {
            if (hasSessionFlip(info)) {
                mSessionInfo = info;
                refreshRepository(false, true);
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#setSessionAndMarketplaceId(java.lang.String, java.lang.String)
     */
    @Override
    public void setSessionAndMarketplaceId(String session, String marketplace)
            throws IllegalArgumentException {
        SessionInfo info = new SessionInfo(session, marketplace);
        setSessionInfo(info);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#getSession()
     */
    @Override
    public String getSession() {
        return mSessionInfo.getSessionId();
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#getIMobileWeblabClientAttributes()
     */
    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mClientAttributes;
    }

    /**
     * Starts an update of the treatment assignments, or returns the one still running.
     * @return the pending update task
     */
    @Override
    public synchronized Future<Boolean> updateAsync() {
        Future<Boolean> mUpdateTask;

        if (this.mUpdateTask != null && !this.mUpdateTask.isDone()) {
            mUpdateTask = this.mUpdateTask;
        } else {
            this.mUpdateTask = mExecutor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return updateImpl();
                }
            });
            mUpdateTask = this.mUpdateTask;
        }

        return mUpdateTask;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#getWeblab(java.lang.String)
     */
    @Override
    public IMobileWeblab getWeblab(String weblabName)
            throws IllegalArgumentException, IllegalStateException {
        if (null == weblabName) {
            throw new IllegalArgumentException("weblabName can't be null");
        }
        if (weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be empty");
        }

        WeblabBase base;

        IMobileWeblabMetric metric =
                MobileWeblabMetricsUtil.createMobileWeblabMetric(mClientAttributes.getIdentifier());

        try {
            // An unregistered name fails with IllegalStateException, and the error metric is still
            // recorded by the outer finally.
            if (!mClientAttributes.getWeblabs().containsKey(weblabName)) {
                String errorMessage = "No registered weblab for " + weblabName;

                metric.logError("WeblabClientBaseGetWeblabNotRegistered", errorMessage);

                throw new IllegalStateException(errorMessage);
            }

            // A locked treatment overrides the repository and is read without taking the read
            // lock.
            if (mLockedTreatments.containsKey(weblabName)) {
                metric.log("WeblabClientBaseGetWeblabLockedWeblab");

                return new WeblabBase(mLockedTreatments.get(weblabName), mSessionInfo, mCustomerInfo, mExecutor,
                        mProxy,
                        mClientAttributes.getIdentifier());
            }

            mReadWriteLock.readLock().lock();
            try {
                base =
                        new WeblabBase(mRepository.getTreatmentAssignment(weblabName), mSessionInfo,
                                mCustomerInfo, mExecutor, mProxy, mClientAttributes.getIdentifier());

                metric.log("WeblabClientBaseGetWeblabSuccess");
            } catch (IllegalArgumentException e) {
                metric.logError("WeblabClientBaseGetWeblabFailure", e.getMessage());

                throw e;
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        } finally {
            MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        }

        return base;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#lockWeblab(java.lang.String, java.lang.String)
     */
    @Override
    public void lockWeblab(String weblab, String treatment) {
        if (null == weblab || weblab.isEmpty()) {
            throw new IllegalArgumentException("weblab can't be null nor empty");
        }

        if (!mClientAttributes.getWeblabs().containsKey(weblab)) {
            throw new IllegalStateException("given weblab is not registered");
        }

        // Locked treatments are held only in memory and are never written to the repository.
        // Locking the same weblab again replaces the earlier treatment.
        TreatmentAssignment t = createDefaultTreatment(weblab, treatment);

        t.setLocked(true);

        mLockedTreatments.put(t.getWeblabName(), t);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#unlockWeblab(java.lang.String)
     */
    @Override
    public void unlockWeblab(String weblab) {
        if (null == weblab || weblab.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be null nor empty");
        }

        // Unlocking a weblab that is not locked does nothing.
        if (mLockedTreatments.containsKey(weblab)) {
            mLockedTreatments.remove(weblab);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#setSessionId(java.lang.String)
     */
    @Override
    public void setSessionId(String session)
            throws IllegalArgumentException {
        SessionInfo info = new SessionInfo(session, mSessionInfo.getMarketplaceId());
        setSessionInfo(info);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.weblab.mobile.IMobileWeblabClient#setMarketplaceId(java.lang.String)
     */
    @Override
    public void setMarketplaceId(String marketplaceId)
            throws IllegalArgumentException {
        SessionInfo info = new SessionInfo(mSessionInfo.getSessionId(), marketplaceId);
        setSessionInfo(info);
    }

    @Override
    public void addWeblab(String weblabName, String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        mReadWriteLock.writeLock().lock();
        try {
            // A registered weblab keeps its assignment; a new one starts with its default.
            if (mClientAttributes.getWeblabs().containsKey(weblabName)) {
                return;
            }
            mClientAttributes.addWeblab(weblabName, defaultTreatment);
            HashMap<String, TreatmentAssignment> treatment = new HashMap<String, TreatmentAssignment>();
            treatment.put(weblabName, createDefaultTreatment(weblabName, defaultTreatment));
            mRepository.pushAll(treatment);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public String getMarketplace() {
        return mSessionInfo.getMarketplaceId();
    }

    @Override
    public String getDirectedId() {
        return mCustomerInfo.getDirectedId();
    }

    /**
     * A new customer gets the default treatments until the next update, as a session flip does.
     */
    @Override
    public void setDirectedId(String directedId) {
        CustomerInfo info = new CustomerInfo(directedId);
        mReadWriteLock.writeLock().lock();
        try {
            if (!mCustomerInfo.equals(info)) {
                mCustomerInfo = info;
                refreshRepository(false, true);
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.amazon.weblab.mobile.IMobileWeblabClient#isWeblabLocked(java.lang.String)
     */
    @Override
    public boolean isWeblabLocked(String weblab) {
        // ConcurrentHashMap rejects a null key, so a null name throws NullPointerException here.
        return mLockedTreatments.containsKey(weblab);
    }

    /**
     * Service listener used to process events from the service.
     */
    private class ServiceListener implements ITriggerRequestListener {
        /*
         * (non-Javadoc)
         * @see com.amazon.weblab.mobile.service.ITriggerRequestListener#notifyMismatchAllocation(com.amazon.weblab.mobile
         * .model.SessionInfo, java.util.Map)
         */
        @Override
        public void notifyMismatchAllocation(SessionInfo sessionInfoUsedToTrigger,
                Map<String, TreatmentAssignment> treatments) {
            try {
                // Mismatch results pass through the same session check as updates. If pushing them
                // fails, the repository keeps its previous assignments.
                pushAll(sessionInfoUsedToTrigger, null, treatments);
            } catch (MobileWeblabException e) {
                // The repository was not updated even after a mismatch of session was notified from the service.
            }
        }
    }

    /**
     * Cache listener used to process events internally generated from the cache infrastructure of the library.
     */
    private class CacheListener implements ICacheRefresher {
        /*
         * (non-Javadoc)
         * @see com.amazon.weblab.mobile.cache.ICacheRefresher#refresh()
         */
        @Override
        public void refresh() {
            // A cache miss starts an update, or joins the one already running, and records one
            // metric per refresh.
            updateAsync();
            recordRefresh();
        }

        private void recordRefresh() {
            IMobileWeblabMetric metric =
                    MobileWeblabMetricsUtil.createMobileWeblabMetric(mClientAttributes
                            .getIdentifier());
            metric.log("WeblabClientBaseCacheListenerRefreshOnCacheMiss");
            MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        }
    }
}
