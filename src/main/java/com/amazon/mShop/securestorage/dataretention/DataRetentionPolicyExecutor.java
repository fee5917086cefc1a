/*
 * Finds the stored entries whose retention has run out as of the moment execute is called, counts
 * them per feature for metrics, and then asks the data store to mark them expired. The lookup, the
 * metrics and the marking all run as one task on the injected executor. execute therefore returns
 * at once and gives the caller no result or error.
 */
package com.amazon.mShop.securestorage.dataretention;

import android.util.Log;

import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.SecureEnvelope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Executes data retention policies. Finds the expired items and marks them.
 */
public class DataRetentionPolicyExecutor {
    private DataStore dataStore;
    private Executor executor;
    private MetricsHelper metricsHelper;

    @Inject
    public DataRetentionPolicyExecutor(DataStore dataStore, Executor executor,
                                       MetricsHelper metricsHelper) {
        this.dataStore = dataStore;
        this.executor = executor;
        this.metricsHelper = metricsHelper;
    }

    public void execute() {
        // The cutoff is taken on the calling thread before the handoff, so it is the time of the
        // call and not the time the executor gets to the task.
        final long currentTimeStamp = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<SecureEnvelope> secureEnvelopeList = dataStore.getExpiredEntriesInfo(currentTimeStamp);
                // Counts are published from the same list that is marked next, so the metrics
                // match exactly what is expired.
                publishMetrics(secureEnvelopeList);
                dataStore.markEntriesAsExpired(secureEnvelopeList);
            }
        });
    }

    /**
     * Tallies entries per feature id. For example, features [A, A, B] give A=2 and B=1, which
     * records one counter per feature. An empty list logs 0 and records no counter.
     */
    private void publishMetrics(List<SecureEnvelope> expiredEntries) {
        Log.i("DataRetentionPolicy", "Number of Entries which are being expired : " + expiredEntries.size());
        Map<String, Integer> itemsCountByFeatureMap = new HashMap<>();
        for (SecureEnvelope secureEnvelope : expiredEntries) {
            String featureId = secureEnvelope.getFeatureId();
            if (!itemsCountByFeatureMap.containsKey(featureId)) {
                itemsCountByFeatureMap.put(featureId, 0);
            }
            int count = itemsCountByFeatureMap.get(featureId);
            count++;
            itemsCountByFeatureMap.put(featureId, count);
        }
        //publish metrics so that we know how many items are getting expired.
        for (String featureId : itemsCountByFeatureMap.keySet()) {
            metricsHelper.recordCounterMetric(featureId, "EXPIRED_COUNT", itemsCountByFeatureMap.get(featureId));
        }
    }
}
