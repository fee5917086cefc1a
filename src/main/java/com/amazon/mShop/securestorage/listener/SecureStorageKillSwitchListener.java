/*
 * Handles a background command whose "featureIds" parameter holds a JSON array of feature ids. It
 * flips the matching switches on the shared KillSwitchLever and then hands deletion of the
 * affected data and keys to the injected executor. The id "ALL" disables secure storage globally
 * and clears everything; otherwise only the listed features are disabled and cleared. The lever is
 * updated on the calling thread before cleanup is queued, so it already reports the features as
 * unsupported while deletion may still be pending. Dependencies are injected again at the start of
 * every execute call.
 */
package com.amazon.mShop.securestorage.listener;

import android.util.Log;

import com.amazon.mShop.appgrade.AppgradeBackgroundCommand;
import com.amazon.mShop.securestorage.config.SecureStorageComponentProvider;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Disables secure storage through the {@link KillSwitchLever} for the given feature ids
 */
public class SecureStorageKillSwitchListener implements AppgradeBackgroundCommand {
    private static final String TAG = "KillSwitchListener";
    private static final String FEATURE_IDS = "featureIds";
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    @Inject
    MetricsHelper metricsHelper;
    @Inject
    KillSwitchLever killSwitchLever;
    @Inject
    Executor executor;
    @Inject
    SecureStorageCleaner secureStorageCleaner;

    private static final String ALL = "ALL";

    public SecureStorageKillSwitchListener() {
    }

    public SecureStorageKillSwitchListener(final MetricsHelper metricsHelper,
                                           final KillSwitchLever killSwitchLever,
                                           final Executor executor,
                                           final SecureStorageCleaner secureStorageCleaner) {
        this.metricsHelper = metricsHelper;
        this.killSwitchLever = killSwitchLever;
        this.executor = executor;
        this.secureStorageCleaner = secureStorageCleaner;
    }

    @Override
    public void execute(Map<String, String> parameters) {
        // Inject members
        SecureStorageComponentProvider.getComponent().inject(this);

        try {
            final String featureIdsString = parameters.get(FEATURE_IDS);
            // Expects input such as ["a","b"], which Jackson reads into a Set, so duplicate ids
            // collapse. Malformed JSON throws, skips all switching and cleanup, and lands in the
            // catch block below.
            final Set<String> featureIds = OBJECT_MAPPER.readValue(featureIdsString, Set.class);
            Log.i(TAG, "Executing Kill Switch on featureIds: " + featureIds.toString());

            // "ALL" takes precedence over any other ids, so ["ALL","x"] disables and clears
            // everything rather than just "x".
            if (featureIds.contains(ALL)) {
                killSwitchLever.disableSecureStorage();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        secureStorageCleaner.clearSecureStorageAndKeys();
                    }
                });
            } else {
                killSwitchLever.disableSecureStorageForFeatureIds(featureIds);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        secureStorageCleaner.clearFeatureStorageAndKeys(featureIds);
                    }
                });
            }
        } catch (Exception e) {
            // This counts only failures raised on this thread, from parsing, the lever or
            // scheduling. An exception thrown later inside a queued cleanup runs on the executor
            // and is not caught here.
            metricsHelper.recordCounterMetric("KILL_SWITCH_EXECUTION_ERROR", 1.0);
            Log.e(TAG, "Error occurred while executing kill switch.", e);
        } finally {
            // This counter is recorded on every call, so it includes the attempts that also
            // incremented the error counter.
            metricsHelper.recordCounterMetric("KILL_SWITCH_EXECUTION", 1.0);
        }
    }

    /**
     * This changes nothing. KillSwitchLever has no method to re-enable a switch once it is turned
     * off.
     */
    public void clear(Map<String, String> parameters) {
    }
}
