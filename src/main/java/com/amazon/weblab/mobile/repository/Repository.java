/*
 * Keeps weblab treatment assignments, the application version and the session info in memory, and
 * copies them to and from an IStorage backup. Treatments arrive through pushAll or restore and are
 * read back one at a time through getTreatmentAssignment, which passes each one through the cache
 * policy. save needs setApplicationVersion, setSessionInfo and a non-empty pushAll (or an earlier
 * restore) before it is called. It writes a StorageEntity snapshot, and restore reads one back.
 * Each storage call is timed and logged with a metric that is recorded in a finally block.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.metrics.IMobileWeblabMetric;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricsUtil;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of {@linkplain IRepository}
 * 
 */
class Repository implements IRepository {
    /**
     * clear() holds this lock while it resets the three state fields; no other method in this
     * class takes it.
     */
    Object mRestoreObject = new Object();

    /**
     * Keyed by weblab name. pushAll and restore add entries, and only clear() removes them.
     */
    private HashMap<String, TreatmentAssignment> mTreatments;

    private String mApplicationVersion;

    private SessionInfo mSessionInfo;

    private IStorage mStorage;

    private ICachePolicy mPolicy;

    private String mWeblabClientIdentifier;

    /**
     * Only policy and storage are checked. The identifier is not validated and is handed to the
     * metrics factory on every save, restore and lookup.
     */
    Repository(final ICachePolicy policy, final IStorage storage, String weblabClientIdentifier) {
        if (policy == null) {
            throw new IllegalArgumentException("policy can't be null");
        }

        if (storage == null) {
            throw new IllegalArgumentException("storage can't be null");
        }

        mPolicy = policy;
        mStorage = storage;
        mTreatments = new HashMap<String, TreatmentAssignment>();
        mWeblabClientIdentifier = weblabClientIdentifier;
    }

    @Override
    public void clear() {
        synchronized (mRestoreObject) {
            mApplicationVersion = null;
            mSessionInfo = null;
            // The map is emptied in place, so the field always points to the map created in the
            // constructor.
            mTreatments.clear();
        }
    }

    @Override
    public final void pushAll(final Map<String, TreatmentAssignment> map) {
        // An empty map is accepted and changes nothing.
        if (map == null) {
            throw new IllegalArgumentException("map can't be null");
        }

        // New treatments replace the ones already stored under the same weblab name.
        mTreatments.putAll(map);
    }

    @Override
    public void save() throws MobileWeblabException {
        // The checks run in a fixed order, so right after clear() save fails on the missing
        // application version first.
        if (mApplicationVersion == null || mApplicationVersion.isEmpty()) {
            throw new IllegalStateException("cannot save, the application version has not been set");
        }

        if (mSessionInfo == null) {
            throw new IllegalStateException("cannot save, the session info has not been set");
        }

        if (mTreatments.isEmpty()) {
            throw new IllegalStateException("cannot save, empty collection of weblabs");
        }

        // The data is copied so that writing to storage does not work on the live collection.
        Map<String, TreatmentAssignment> treatments = new HashMap<String, TreatmentAssignment>(mTreatments);

        // The session info is copied through its copy constructor. StorageEntity repeats the
        // non-null and non-empty checks, so the guards above keep its constructor from throwing
        // IllegalArgumentException.
        StorageEntity data = new StorageEntity(mApplicationVersion, new SessionInfo(mSessionInfo), treatments);

        final IMobileWeblabMetric metric = MobileWeblabMetricsUtil
                .createMobileWeblabMetric(mWeblabClientIdentifier);
        // The timer stops only after a successful write. On either failure it is removed, so a
        // failed write leaves no timing.
        try {
            metric.startTimer("RepositorySaveWriteBackupTime");
            mStorage.writeBackup(data);
            metric.stopTimer("RepositorySaveWriteBackupTime");
            metric.log("RepositorySaveWriteBackupSuccess");
        } catch (final IOException ioex) {
            metric.removeTimer("RepositorySaveWriteBackupTime");
            metric.logError("RepositorySaveWriteBackupIOError",
                    ioex.getMessage());
            throw new MobileWeblabException("An error ocurred while trying to write to storage", ioex);
        } catch (RuntimeException e) {
            // Catching Runtime exception when we try to serialize the StorageEntity obj.
            metric.removeTimer("RepositorySaveWriteBackupTime");
            metric.logError("RepositorySaveWriteBackupParseError",
                    e.getMessage());
            throw new MobileWeblabException("An error ocurred while parsing the data before writing to storage", e);
        } finally {
            // Runs whether the write succeeds or throws, so each save records exactly one metric.
            MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        }
    }

    @Override
    public void restore() throws MobileWeblabException {
        final IMobileWeblabMetric metric = MobileWeblabMetricsUtil.createMobileWeblabMetric(mWeblabClientIdentifier);
        try {
            metric.startTimer("RepositoryRestoreReadBackupTime");
            // If readBackup returns null, the next line throws NullPointerException, which the
            // RuntimeException branch reports as a parse error.
            StorageEntity data = mStorage.readBackup();
            metric.stopTimer("RepositoryRestoreReadBackupTime");

            // Version and session are replaced outright, but treatments are merged. For example,
            // memory {A, B} plus backup {B', C} gives {A, B', C}. If getTreatments throws, the
            // version and session are already overwritten.
            mApplicationVersion = data.getApplicationVersion();
            mSessionInfo = data.getSessionInfo();

            // Restored treatments are merged into the current collection instead of replacing it.
            mTreatments.putAll(data.getTreatments());

            metric.log("RepositoryRestoreReadBackupSuccess");
        } catch (final IOException ioex) {
            metric.removeTimer("RepositoryRestoreReadBackupTime");
            metric.logError("RepositoryRestoreReadBackupIOError",
                    ioex.getMessage());
            // IOException is wrapped so callers handle one checked exception type.
            throw new MobileWeblabException("An error ocurred while trying to read from", ioex);
        } catch (RuntimeException e) {
            metric.removeTimer("RepositoryRestoreReadBackupTime");
            metric.logError("RepositoryRestoreReadBackupParseError",
                    e.getMessage());
            throw new MobileWeblabException("An error ocurred while parsing the data from the storage", e);
        } finally {
            MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        }
    }

    @Override
    public final TreatmentAssignment getTreatmentAssignment(String weblabName) {

        final IMobileWeblabMetric metric = MobileWeblabMetricsUtil.createMobileWeblabMetric(mWeblabClientIdentifier);
        metric.startTimer("RepositoryGetTreatmentAssignmentTime");
        // t is null when the name is absent, and that null still goes through applyPolicy and back
        // to the caller.
        TreatmentAssignment t = mTreatments.get(weblabName);
        // The cache policy is applied to the treatment before it is returned
        mPolicy.applyPolicy(t);

        // Reached only if applyPolicy returns normally. An exception from it skips both the timer
        // stop and the metric recording.
        metric.stopTimer("RepositoryGetTreatmentAssignmentTime");
        MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        return t;
    }

    @Override
    public SessionInfo getSessionInfo() {
        // Null before setSessionInfo or restore, and after clear().
        return mSessionInfo;
    }

    @Override
    public void setSessionInfo(SessionInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("info can't be null");
        }
        // The reference is stored as given. Only save makes a copy.
        mSessionInfo = info;
    }

    @Override
    public boolean containsWeblab(String weblab) {
        return mTreatments.containsKey(weblab);
    }

    @Override
    public void setApplicationVersion(String applicationVersion) {
        // Uses the same non-null, non-empty rule that save enforces.
        if (applicationVersion == null || applicationVersion.isEmpty()) {
            throw new IllegalArgumentException("applicationVersion can't be null nor empty");
        }

        mApplicationVersion = applicationVersion;
    }

    @Override
    public boolean hasBackup() {
        // Reports what the storage holds, not whether the in-memory state has been saved.
        return mStorage.hasBackup();
    }

}
