package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/**
 * Decides when the treatment assignments held by a repository must be refreshed from the service.
 */
public interface ICachePolicy {
    /**
     * Applies the refresh policy to a treatment assignment that is about to be read.
     * @param treatment treatment assignment to check
     */
    void applyPolicy(TreatmentAssignment treatment);

    /**
     * Sets the listener told when a refresh is due.
     * @param refresher listener
     */
    void setListener(ICacheRefresher refresher);
}
