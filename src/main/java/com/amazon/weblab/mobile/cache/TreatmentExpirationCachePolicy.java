/*
 * Asks the registered listener to refresh when a treatment's expiration date is already past. With
 * no listener set, nothing happens.
 */
package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;

public class TreatmentExpirationCachePolicy extends CachePolicy {
    TreatmentExpirationCachePolicy(int ttlMinutes) {
        super(ttlMinutes);
    }

    @Override
    public void applyPolicy(TreatmentAssignment treatment) {
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        }

        ICacheRefresher listener = getListener();
        if (listener != null && hasExpired(treatment)) {
            listener.refresh();
        }
    }

    @Override
    void applyPolicy(Collection<TreatmentAssignment> weblabs) {

        for (TreatmentAssignment t : weblabs) {
            ICacheRefresher listener = getListener();
            if (listener != null && hasExpired(t)) {
                listener.refresh();
                // Stops after the first expired item, so one call queues at most one refresh even
                // when several items have expired.
                break;
            }
        }
    }
}
