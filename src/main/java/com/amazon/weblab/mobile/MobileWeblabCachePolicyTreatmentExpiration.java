package com.amazon.weblab.mobile;

import java.util.Collection;

public class MobileWeblabCachePolicyTreatmentExpiration extends MobileWeblabCachePolicy {
    MobileWeblabCachePolicyTreatmentExpiration(int ttlMinutes) {
        super(ttlMinutes);
    }

    @Override
    protected void applyPolicy(TreatmentAssignment treatment) {
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        }

        MobileWeblabCacheRefresher listener = getListener();
        // Without a listener, expired treatments are left alone.
        if (listener != null && hasExpired(treatment)) {
            listener.refresh();
        }
    }

    @Override
    void applyPolicy(Collection<TreatmentAssignment> weblabs) {

        // Stops at the first expired entry, so one refresh covers the whole collection. A null
        // collection throws NullPointerException.
        for (TreatmentAssignment t : weblabs) {
            MobileWeblabCacheRefresher listener = getListener();
            if (listener != null && hasExpired(t)) {
                listener.refresh();
                break;
            }
        }
    }
}
