package com.amazon.mShop.weblab;

import android.os.SystemClock;

import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabTreatmentAndTriggerResult;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Weblab wrapper which logs the first access to each weblab treatment
 * through the backing weblab.
 */
public class AccessTrackingWeblab implements IMobileWeblab {
    private static final String TAG = AccessTrackingWeblab.class.getSimpleName();

    /**
     * Static, so accesses are shared by every wrapper instance in the process. LinkedHashSet keeps
     * insertion order, which the cutoff loop relies on.
     */
    private static final Set<WeblabAccess> sAccessedWeblabs;
    /**
     * Holds ids of callers whose last fetch still matches the access set; logTreatment empties it
     * on every new access.
     */
    private static final Set<String> mCurrentCallerIds;
    private final IMobileWeblab mBackingWeblab;
    private final StartupLatencyLogger mEventLogger;

    static {
        sAccessedWeblabs = Collections.synchronizedSet(new LinkedHashSet<WeblabAccess>());
        mCurrentCallerIds = new HashSet<String>();
    }

    public AccessTrackingWeblab(final IMobileWeblab weblab, final StartupLatencyLogger eventLogger) {
        // Fails at construction rather than on the first delegated call.
        if (weblab == null) {
            throw new NullPointerException("weblab cannot be null");
        }
        mBackingWeblab = weblab;
        // May be null; logTreatment then records accesses without marking events.
        mEventLogger = eventLogger;
    }

    public String getName() {
        return mBackingWeblab.getName();
    }

    public String getTreatmentAssignment() {
        final String treatmentAssignment = mBackingWeblab.getTreatmentAssignment();
        logTreatment(getName(), treatmentAssignment, mEventLogger);
        return treatmentAssignment;
    }

    public Future<MobileWeblabTriggerResult> recordTrigger()
            throws RejectedExecutionException {
        // Passes straight through without logging, since no treatment is read here.
        return mBackingWeblab.recordTrigger();
    }

    @Override
    public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException {

        final IMobileWeblabTreatmentAndTriggerResult weblabTriggerResult =
                mBackingWeblab.getTreatmentAndRecordTrigger();

        // A null result is returned unchanged; any other result is wrapped so that reading its
        // treatment is logged.
        return weblabTriggerResult == null
                ? weblabTriggerResult
                : new LoggingWeblabTreatmentAndTriggerResult(weblabTriggerResult, mEventLogger);
    }

    /**
     * Logs treatment access, if it is the first access.
     *
     * @param weblabName Name of the weblab being accessed.
     * @param treatment Treatment assignment for the weblab.
     */
    private static void logTreatment(final String weblabName, final String treatment,
            final StartupLatencyLogger eventLogger) {
        // weblabName and treatment must be non-null, because WeblabAccess.hashCode and equals
        // dereference both when the access is added.
        final WeblabAccess access = new WeblabAccess(weblabName, treatment);
        synchronized (sAccessedWeblabs) {
            // add returns false for a weblab and treatment pair already seen, so each pair is
            // marked only once and keeps the timestamp of its first access.
            if (sAccessedWeblabs.add(access)) {
                // When a new access is added, clear all the callers, so that the previous caller's
                // {@link #getAccessedWeblabs} call will again return the weblab accesses including
                // the new access, otherwise the caller will miss this access, since the caller
                // would have cached the result, which by now represents an older state which is
                // smaller than the current state.
                mCurrentCallerIds.clear();
                if (eventLogger != null) {
                    eventLogger.mark("Weblab." + weblabName + ":" + treatment);
                }
            }
        }
    }

    /**
     * @return Returns the weblabs that have been accessed so far.
     */
    public static Map<String, String> getAccessedWeblabs() {
        // Uses the current time as the cutoff, so an access stamped in the same millisecond is
        // included.
        return getAccessedWeblabs(SystemClock.elapsedRealtime());
    }

    /**
     * @param callerId Unique identifier for the caller.
     * @return Returns the weblabs that have been accessed so far.
     */
    public static Map<String, String> getAccessedWeblabs(String callerId) {
        // Registers the caller before reading. Any later new access clears the registration, so
        // isCurrent then returns false for this caller.
        synchronized (sAccessedWeblabs) {
            mCurrentCallerIds.add(callerId);
            return getAccessedWeblabs();
        }
    }

    /**
     * @param timeCutoff Maximum time to which to include the weblabs.
     * @return Returns the weblabs that were accessed at or before the given time.
     */
    public static Map<String, String> getAccessedWeblabs(final long timeCutoff) {
        // A HashMap keyed by weblab name, so when one weblab was seen with T1 and then with T2,
        // the result holds T2.
        final Map<String, String> result = new HashMap<String, String>();

        synchronized (sAccessedWeblabs) {
            for (WeblabAccess access : sAccessedWeblabs) {
                final String weblabName = access.mWeblabName;

                if (access.mTimestamp > timeCutoff) {
                    // Accesses are kept in insertion order, so all following ones are past the cutoff too.
                    break;
                }

                // A later access of the same weblab overrides the treatment of the earlier one.
                result.put(weblabName, access.mTreatment);
            }
        }

        return result;
    }

    /**
     * @param callerId Unique identifier for the caller.
     * @return Returns a boolean indicating whether the given {@param callerId} can retrieve the most
     *         up-to-date map of all accessed weblabs.
     */
    public static boolean isCurrent(final String callerId) {
        return mCurrentCallerIds.contains(callerId);
    }

    /**
     * Captures a single weblab access.
     */
    private static class WeblabAccess {
        /**
         * Taken when the access object is created, which is also when duplicate accesses are
         * created and then dropped.
         */
        private final long mTimestamp = SystemClock.elapsedRealtime();
        private final String mWeblabName;
        private final String mTreatment;

        WeblabAccess(final String weblabName, final String treatment) {
            mWeblabName = weblabName;
            mTreatment = treatment;
        }

        @Override
        public int hashCode() {
            // Timestamp is left out of equals and hashCode, so repeated reads of the same
            // treatment count as one access.
            return mWeblabName.hashCode() + mTreatment.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof WeblabAccess)) {
                return false;
            }
            final WeblabAccess other = (WeblabAccess) o;
            return mWeblabName.equals(other.mWeblabName) && mTreatment.equals(other.mTreatment);
        }
    }

    /**
     * Not static, because getTreatment needs the enclosing wrapper's getName.
     */
    private final class LoggingWeblabTreatmentAndTriggerResult
            implements IMobileWeblabTreatmentAndTriggerResult {

        private final IMobileWeblabTreatmentAndTriggerResult mBackingTriggerResult;
        private final StartupLatencyLogger mEventLogger;


        LoggingWeblabTreatmentAndTriggerResult(
                final IMobileWeblabTreatmentAndTriggerResult triggerResult,
                final StartupLatencyLogger eventLogger) {

            if (triggerResult == null) {
                throw new NullPointerException("triggerResult cannot be null");
            }
            mBackingTriggerResult = triggerResult;
            mEventLogger = eventLogger;
        }

        @Override
        public String getTreatment() {
            final String treatment = mBackingTriggerResult.getTreatment();
            // Logs on every getTreatment call; logTreatment drops repeats.
            logTreatment(AccessTrackingWeblab.this.getName(), treatment, mEventLogger);
            return treatment;
        }

    }
}
