package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * Base class for cache expiration implementations
 */
abstract class CachePolicy implements ICachePolicy {
    private ICacheRefresher mCachePolicyListener;
    private long mTtlmilliseconds;

    /**
     * Constructs a <see cref="MWCachePolicyBase"/> instance.
     *
     * @param ttlMinutes Time to live, in minutes.
     * @throws IllegalArgumentException If {@code value} is less than 0.
     */
    CachePolicy(int ttlMinutes)
    {
        setTtl(ttlMinutes);
    }

    /**
     * Determines if a Weblab treatment has expired.
     *
     * @param treatment Treatment assignments for which to check the expiration.
     *
     * @return {@code true} if expiration date has passed, {@code false} otherwise.
     *
     * @throws IllegalArgumentException If {@code value} is {@code null}.
     */
    boolean hasExpired(TreatmentAssignment treatment)
    {
        if (treatment == null)
        {
            throw new IllegalArgumentException("treatment can't be null");
        }

        // A null expiration date makes the comparison below throw NullPointerException.
        Date dt = treatment.getExpirationDate() ;
        Date now = Calendar.getInstance().getTime() ;
        // Only dates strictly before now count as expired. For example, a treatment dated at epoch
        // 0 is always expired.
        return dt.before(now);
    }

    /**
     * Sets internal listener for cache updates.
     * @param refresher Listener implementation to be used
     */
    @Override
    public void setListener(ICacheRefresher refresher)
    {
        mCachePolicyListener = refresher;
    }

    /**
     * Gets internal listener for cache updates.
     * @return Current listener implementation
     */
    protected ICacheRefresher getListener()
    {
        return mCachePolicyListener;
    }

    /**
     * Applies refresh policy to given collection of weblab treatment assignments.
     * @param weblabs Collection of valid {@link TreatmentAssignment} to analyze for
     * refresh policy enforcment.
     */
    abstract void applyPolicy(Collection<TreatmentAssignment> weblabs);

    /**
     * Applies refresh policy to given treatment assignment.
     * @param weblab A valid {@link TreatmentAssignment} instance to analyze for
     * refresh policy enforcment.
     */
    @Override
    public abstract void applyPolicy(TreatmentAssignment weblab);

    void setTtl(int value) {
        // Zero is accepted; only negative values are rejected.
        if (value < 0)
            throw new IllegalArgumentException("ttl must be greater than 0");
        // The product is computed in int before widening. For example, 30 minutes gives 1,800,000
        // ms. Values above 35,791 minutes overflow int.
        mTtlmilliseconds = value * 60 * 1000;
    }

}
