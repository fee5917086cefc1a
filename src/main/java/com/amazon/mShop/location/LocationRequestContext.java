package com.amazon.mShop.location;

/**
 * How a location is requested: its priority, and the update intervals the request may use.
 * Setters return this request.
 */
public interface LocationRequestContext {

    enum LocationRequestPriority {
        PRIORITY_HIGH_ACCURACY,
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_LOW_POWER,
        PRIORITY_NO_POWER
    }

    LocationRequestContext setPriority(LocationRequestPriority priority);

    LocationRequestPriority getPriority();

    LocationRequestContext setInterval(long interval);

    LocationRequestContext setMaxWaitTime(long maxWaitTime);

    long getMaxWaitTime();

    LocationRequestContext setFastestInterval(long fastestInterval);

    long getFastestInterval();

    LocationRequestContext setSmallestDisplacement(float smallestDisplacementMeters);

    float getSmallestDisplacement();
}
