package com.amazon.mShop.util;

import com.amazon.platform.extension.weblab.NoSuchWeblabException;
import com.amazon.platform.extension.weblab.Weblabs;

public class CacheTTLState<T>
{
    private static final String TAG = CacheTTLState.class.getSimpleName();
    // The maximum time to wait for a previous async request before making a new one.
    int maxAsyncWaitTime = 5 * 1000;
    private final Class<T> clazz;
    // ID of weblab controlling TTL value
    int ttlWeblabId;
    // Callback to translate weblab treatments to TTL
    TreatmentToTTLMillisCallback treatmentToTTLCallback;
    // Fixed TTL if weblab not specified
    int fixedTTLMillis;
    // Time of last asynchronous refresh in Millis
    long lastAsyncRefreshTime;
    // ID of the Request which is still pending
    long lastAsyncRefreshRequestId;
    // Time the data was last set in Millis
    long lastDataSetTime;

    /**
     * Provides basic functionality around determining, on a TTL basis, when the data needs to be refreshed,
     * when an async request for new data should be made and when that new data should be set.  All
     * functions are to be called on the thread in charge of the caching.
     * @param clazz type of the cached data
     */
    public CacheTTLState(Class<T> clazz)
    {
        if (null == clazz)
        {
            throw new IllegalArgumentException("Instantiate with an instance of the cached data type");
        }
        this.clazz = clazz;
    }

    /**
     * Set the callback which translates weblab treatment to a TTL and specify the
     * weblab controlling the TTL value.
     * @param weblabId Weblab ID specifying the treatment
     * @param treatmentToTTL callback mapping treatments to a TTL value
     */
    public void setTreatmentToTTLCallback(int weblabId, TreatmentToTTLMillisCallback treatmentToTTL)
    {
        // 0 is the "no weblab" marker that getTTLValue checks. Accepting it would leave the
        // callback unused.
        if (weblabId == 0)
        {
            throw new IllegalArgumentException("weblabId cannot be 0");
        }
        if (null == treatmentToTTL)
        {
            throw new IllegalArgumentException("treatmentToTTLMillisCallback cannot be null");
        }
        this.ttlWeblabId = weblabId;
        this.treatmentToTTLCallback = treatmentToTTL;
    }

    /**
     * @return true if TTL value of the cache has been reached
     */
    public boolean isTimeToRefresh()
    {
        long now = System.currentTimeMillis();
        // The TTL is read before the pending-request check, so with a weblab set it is triggered
        // on every call, even when this method returns false early.
        int cacheTTL = getTTLValue();
        long lastAsyncRefreshRequest = lastAsyncRefreshRequestId;
        long lastAsyncRefreshRequestTime = lastAsyncRefreshTime;
        // A pending request (non-zero id) suppresses refreshing only until it is maxAsyncWaitTime
        // old, so a stuck request cannot block the cache for good. Example: requested at 1000 ms,
        // now 4000 ms gives 3000 < 5000, so false; at 6500 ms a new request may go out.
        if (lastAsyncRefreshRequest != 0 &&  (now - lastAsyncRefreshRequestTime < maxAsyncWaitTime))
        {
            return false;
        }
        long lastUpdateTime = lastDataSetTime;

        // A zero timestamp means setDataIsRefreshed has never run, so refresh whatever the TTL.
        if (lastUpdateTime == 0)
        {
            return true;
        }
        // Refresh this cache whenever cacheTTL == 0
        return ((cacheTTL == 0) || (now - lastUpdateTime >= cacheTTL));
    }
    /**
     * @return the current TTL value in Millis
     */
    public int getTTLValue()
    {
        // Zero means no weblab. setTreatmentToTTLCallback rejects 0, so fixedTTLMillis applies
        // until a callback is set. Left at 0, it makes every check ask for a refresh.
        if (ttlWeblabId == 0)
        {
            return fixedTTLMillis;
        }
        String ttlWeblabTreatment = null;
        try
        {
            ttlWeblabTreatment = Weblabs.getWeblab(ttlWeblabId).triggerAndGetTreatment();
        }
        catch (NoSuchWeblabException e)
        {
            DebugUtil.Log.d(TAG,
                    "No such weblabId: " + ttlWeblabId,
                    e);
        }
        // An unknown weblab and a null treatment both fall back to "C", so the callback never
        // receives null.
        if (null == ttlWeblabTreatment)
        {
            DebugUtil.Log.d(TAG,
                    "No weblab treatment for weblabId: " + ttlWeblabId + ", defaulting to C");
            ttlWeblabTreatment = "C";
        }
        int ttl = treatmentToTTLCallback.getTTLMillisForWeblabTreatment(ttlWeblabId, ttlWeblabTreatment);
        DebugUtil.Log.d(TAG,
                "TTL for weblab treatment " + ttlWeblabTreatment + ": " + ttl + " millis");
        return ttl;
    }
    /*
     * Function should be called by the cache when it has updated its value.
     */
    public void setDataIsRefreshed()
    {
        // Record current system time
        lastDataSetTime = System.currentTimeMillis();
    }
    public interface TreatmentToTTLMillisCallback
    {
        /**
         * Returns TTL for the given treatment of the given weblab.
         * @param weblabId
         * @param treatment
         * @return TTL in Millis
         */
        public int getTTLMillisForWeblabTreatment(int weblabId, String treatment);
    }
}
