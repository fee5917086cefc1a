/*
 * Maps the module's LocationRequestContext interface onto one Play Services LocationRequest. It
 * converts the priority enum to and from the provider's integer constants and passes the other
 * settings straight through. Setters change the single wrapped request and return this for
 * chaining. LocationClientImpl later sets the update count and expiration and reads the wrapped
 * request through getLocationRequest.
 */
package com.amazon.mShop.location.impl;

import com.amazon.mShop.location.LocationRequestContext;
import com.google.android.gms.location.LocationRequest;

public class LocationRequestImpl implements LocationRequestContext {
  /**
   * Created in the constructor and never replaced, so every setter changes the same object.
   */
  private LocationRequest locationRequest;

  /**
   * Package-private; callers get instances from LocationServiceImpl.getLocationRequestContext.
   */
  LocationRequestImpl() {
    locationRequest = new LocationRequest();
  }

  public LocationRequest getLocationRequest() {
    return locationRequest;
  }

  @Override
  public LocationRequestContext setPriority(LocationRequestPriority priority) {
    // A null priority throws NullPointerException from the enum switch before any case is checked.
    switch (priority) {
      case PRIORITY_HIGH_ACCURACY:
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        break;
      case PRIORITY_BALANCED_POWER_ACCURACY:
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        break;
      case PRIORITY_LOW_POWER:
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        break;
      case PRIORITY_NO_POWER:
        locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        break;
    }
    return this;
  }

  @Override
  public LocationRequestPriority getPriority() {
    int priority = locationRequest.getPriority();
    // A constant with no matching case, such as one set on the wrapped request directly, reads
    // back as PRIORITY_NO_POWER.
    switch (priority) {
      case LocationRequest.PRIORITY_HIGH_ACCURACY:
        return LocationRequestPriority.PRIORITY_HIGH_ACCURACY;
      case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
        return LocationRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY;
      case LocationRequest.PRIORITY_LOW_POWER:
        return LocationRequestPriority.PRIORITY_LOW_POWER;
      case LocationRequest.PRIORITY_NO_POWER:
        return LocationRequestPriority.PRIORITY_NO_POWER;
      default:
        return LocationRequestPriority.PRIORITY_NO_POWER;
    }
  }


  @Override
  public LocationRequestContext setInterval(long interval) {
    locationRequest.setInterval(interval);
    return this;
  }

  @Override
  public LocationRequestContext setMaxWaitTime(long paramLong) {
    locationRequest.setMaxWaitTime(paramLong);
    return this;
  }

  @Override
  public long getMaxWaitTime() {
    return locationRequest.getMaxWaitTime();
  }


  @Override
  public LocationRequestContext setFastestInterval(long fastestInterval) {
    locationRequest.setFastestInterval(fastestInterval);
    return this;
  }

  @Override
  public long getFastestInterval() {
    return locationRequest.getFastestInterval();
  }

  @Override
  public LocationRequestContext setSmallestDisplacement(float smallestDisplacementMeters) {
    locationRequest.setSmallestDisplacement(smallestDisplacementMeters);
    return this;
  }

  @Override
  public float getSmallestDisplacement() {
    return locationRequest.getSmallestDisplacement();
  }

  /**
   * Not part of LocationRequestContext; LocationClientImpl sets it to one before each request.
   */
  public void setNumUpdates(int numUpdates) {
    locationRequest.setNumUpdates(numUpdates);
  }

  /**
   * LocationClientImpl sets this to 3000, so the request expires 3000 ms after it is made.
   */
  public void setExpirationDuration(long expirationDuration) {
    locationRequest.setExpirationDuration(expirationDuration);
  }
}
