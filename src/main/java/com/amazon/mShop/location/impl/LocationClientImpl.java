/*
 * Gets the device location through the Play Services fused provider, either as the cached last
 * known fix or as a fresh single update that expires after 3000 ms. The constructor builds the
 * LocationEventHandler objects once, each given this instance as its listener, and attaches them
 * to the provider's tasks and callback. postSuccess and postFailure post to the main thread, log a
 * metric, and hand a Location or LocationException to the single listener set through the add
 * methods. The posted runnable reads the listener field when it runs, so whichever listener is set
 * at that moment receives the result.
 */
package com.amazon.mShop.location.impl;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.amazon.mShop.location.LocationClient;
import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationMetricsLogger;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationTask;
import com.amazon.mShop.location.LocationUtil;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements LocationEventListener so the handler objects built in setUpListeners can use this
 * instance as their listener.
 */
public class LocationClientImpl
    implements LocationClient, LocationEventHandler.LocationEventListener<LocationTask, LocationException> {


  static final String TAG = LocationClientImpl.class.getSimpleName();

  /**
   * Passed to the complete listener to mark which task it is attached to.
   */
  private static final String LAST_KNOWN_LOCATION_TASK = "lastKnownLocationTask";
  private static final String ERROR_MSG_REQUEST_LOCATION_WITH_EXCEPTION = "Failed request location, task failed";

  private Context context;
  private OnSuccessListener<Location> successListener;
  private OnFailureListener<LocationException> failureListener;

  private FusedLocationProviderClient fusedLocationProviderClient;

  /**
   * Built once in setUpListeners and reused on every getLastKnownLocation call.
   */
  LocationEventHandler.LocationOnSuccessListener lastKnownLocationSuccessListener;
  LocationEventHandler.LocationOnCompleteListener lastKnownLocationCompleteListener;
  LocationEventHandler.LocationOnFailureListener lastKnownLocationFailureListener;
  /**
   * Built with a fixed LocationException with a null cause, created once and shared by every
   * requestLocation call.
   */
  private LocationEventHandler.LocationOnFailureListener requestLocationFailureListener;
  /**
   * Registered with requestLocationUpdates, so fresh fixes arrive here on the main looper.
   */
  private LocationEventHandler.LocationClientCallback locationCallback;

  private LocationMetricsLogger locationMetricsLogger;
  private String teamID;

  private static final String ERROR_MSG_GET_LOCATION_WITH_EXCEPTION = "Failed to get last known location";
  /** update requests for location a number of times for the location request */
  public static final int LOCATION_REQUEST_NUM_UPDATE = 1;

  /**
   * Duration deadline from a location update request in mills.
   */
  public static final long LOCATION_REQUEST_TIME_OUT = 3000;

  LocationClientImpl(
      @Nonnull Context context,
      @Nonnull LocationMetricsLogger locationMetricsLogger,
      @Nonnull String teamID) {
    this.context = context;
    this.teamID = teamID;
    // The provider client is bound to the context given here, which LocationServiceImpl supplies
    // as the application context.
    this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    this.locationMetricsLogger = locationMetricsLogger;

    locationMetricsLogger.logLocationClientRequested(teamID);
    // Each request method attaches these objects, so they must exist before either method is
    // called. That is why they are built in the constructor.
    setUpListeners();
  }

  private void setUpListeners() {

    lastKnownLocationSuccessListener = new LocationEventHandler.LocationOnSuccessListener(this);
    lastKnownLocationCompleteListener = new LocationEventHandler.LocationOnCompleteListener(
        this, LAST_KNOWN_LOCATION_TASK);
    lastKnownLocationFailureListener = new LocationEventHandler.LocationOnFailureListener(
        this,
        new LocationException(
            ERROR_MSG_GET_LOCATION_WITH_EXCEPTION, null,
            LocationErrorCode.GET_LAST_KNOWN_LOCATION_FAILED_WITH_EXCEPTION));
    requestLocationFailureListener = new LocationEventHandler.LocationOnFailureListener(this,
        new LocationException(
            ERROR_MSG_REQUEST_LOCATION_WITH_EXCEPTION, null,
            LocationErrorCode.REQUEST_LOCATION_FAILED_WITH_EXCEPTION));
    locationCallback = new LocationEventHandler.LocationClientCallback(this);
  }

  @Nullable
  static LocationClientImpl createLocationClient(
      @Nonnull Context context,
      @Nonnull LocationMetricsLogger locationMetricsLogger,
      @Nonnull String teamID) {
    return new LocationClientImpl(context, locationMetricsLogger, teamID);
  }

  @Override
  public LocationClient getLastKnownLocation() {
    // Returns at once. The result arrives later through the three pre-built listeners, and Play
    // Services can complete successfully with a null Location when no fix is cached.
    fusedLocationProviderClient
        .getLastLocation()
        .addOnSuccessListener(lastKnownLocationSuccessListener)
        .addOnFailureListener(lastKnownLocationFailureListener)
        .addOnCompleteListener(lastKnownLocationCompleteListener);

    return this;
  }

  @Override
  public LocationClient requestLocation(LocationRequestContext locationRequest) {
    // Locations arrive through locationCallback on the main looper. Only a failure to register the
    // request is caught by the listener attached here.
    fusedLocationProviderClient.requestLocationUpdates(
        processLocationRequestContextAndGetLocationRequest(locationRequest), locationCallback, Looper
            .getMainLooper())
        .addOnFailureListener(requestLocationFailureListener);
    return this;
  }


  /**
   * Forces one update and a 3000 ms expiration onto the caller's request by changing it in place,
   * replacing any values the caller set. The cast accepts only contexts created as
   * LocationRequestImpl; any other implementation throws ClassCastException.
   */
  private LocationRequest processLocationRequestContextAndGetLocationRequest(
      LocationRequestContext context) {
    ((LocationRequestImpl) context).setNumUpdates(LOCATION_REQUEST_NUM_UPDATE);
    ((LocationRequestImpl) context).setExpirationDuration(LOCATION_REQUEST_TIME_OUT);
    return ((LocationRequestImpl) context).getLocationRequest();
  }

  @Override
  public boolean postFailure(final LocationException exception) {
    // The boolean from post is returned unchanged, so false means the runnable was never queued.
    return LocationUtil.getHandlerWithMainThreadLooper().post(new Runnable() {
      @Override
      public void run() {
        // Logged before the listener check, so failures count even with no listener set.
        locationMetricsLogger.logGetLocationFailure(teamID);

        if (failureListener == null) {
          return;
        }

        failureListener.onFailure(exception);
      }
    });
  }

  @Override
  public boolean postSuccess(@Nonnull final LocationTask task) {
    return LocationUtil.getHandlerWithMainThreadLooper().post(new Runnable() {
      @Override
      public void run() {
        locationMetricsLogger.logGetLocationSuccess(teamID);

        if (successListener == null) {
          return;
        }

        // The result is either the Task from getLastLocation or a LocationResult from the update
        // callback. Any other type calls no listener, though the success metric has already been
        // logged.
        Object locationTaskResult = task.getLocationTaskResult();
        if (locationTaskResult instanceof Task) {
          // getResult gives the cached Location, which may be null when no fix exists.
          Task<Location> requestLocationTaskResult = (Task<Location>) locationTaskResult;
          // Post the response to the main thread
          successListener.onSuccess(requestLocationTaskResult.getResult());
        } else if (locationTaskResult instanceof LocationResult) {
          LocationResult locationResult = (LocationResult) locationTaskResult;
          // Because each request asks for one update, the last location is the single fix
          // delivered.
          successListener.onSuccess(locationResult.getLastLocation());
        }
      }
    });
  }

  @Override
  public LocationClient addOnSuccessListener(@Nonnull OnSuccessListener<Location> onSuccessListener) {
    // Replaces any earlier listener. The runnables read this field when they run, not when they
    // are posted.
    this.successListener = onSuccessListener;

    return this;
  }

  @Override
  public LocationClient addOnFailureListener(
      @Nonnull OnFailureListener<LocationException> failureListener) {
    this.failureListener = failureListener;

    return this;
  }
}
