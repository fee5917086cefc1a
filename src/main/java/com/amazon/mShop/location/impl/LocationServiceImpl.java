/*
 * Hands out location, geocoder and settings clients, plus request and settings-request builders.
 * Each create method checks its preconditions on the calling thread, then either passes a
 * LocationException to the failure listener or passes a new client to the success listener. One
 * metrics logger is made per service instance and shared by every client it creates. Each client
 * receives the application context, not the context passed in.
 */
package com.amazon.mShop.location.impl;

import android.content.Context;

import com.amazon.mShop.location.GeocoderClient;
import com.amazon.mShop.location.LocationClient;
import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationMetricsLogger;
import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationService;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.amazon.mShop.location.LocationUtil;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;

import javax.annotation.Nonnull;

public class LocationServiceImpl implements LocationService {

  private static final String ERROR_MSG_NO_LOCATION_PERMISSION = "Location permission not granted";
  private static final String ERROR_MSG_GPS_NOT_FOUND = "Google Play Service not found";
  private static final String ERROR_MSG_GET_GEOCODER_CLIENT = "GeoCoderCreation Failed";
  private static final String TAG = LocationServiceImpl.class.getSimpleName();
  /**
   * Shared by every client this service creates, so their metrics go through one logger.
   */
  private LocationMetricsLogger mLocationMetricsLogger;

  public LocationServiceImpl() {
    this.mLocationMetricsLogger = new LocationMetricsLogger();
  }

  @Override
  public void createLocationClient(
      @Nonnull Context context,
      @Nonnull String teamID,
      @Nonnull OnSuccessListener<LocationClient> onSuccessListener,
      @Nonnull OnFailureListener<LocationException> failureListener) {
    // Supplies the default permission key for callers that give none.
    this.createLocationClient(
        context, teamID, "location_permission", onSuccessListener, failureListener);
  }


  /**
   * Play Services is checked before permission, so a device lacking both reports
   * GOOGLE_PLAY_SDK_NOT_INSTALLED. Each call invokes exactly one of the two listeners.
   */
  @Override
  public void createLocationClient(
          Context context,
          String teamID,
          String permissionKey,
          @Nonnull OnSuccessListener<LocationClient> onSuccessListener,
          @Nonnull OnFailureListener<LocationException> failureListener) {


    /*
     * Check if google play service is installed before requesting
     * GPS.
     */
    if (!LocationUtil.hasGooglePlayServices(context.getApplicationContext())) {
      // Only the missing Play Services case logs a metric here; a missing permission logs none.
      mLocationMetricsLogger.logGPSMissing(teamID);
      failureListener.onFailure(new LocationException(ERROR_MSG_GPS_NOT_FOUND, new Throwable(
              ERROR_MSG_GPS_NOT_FOUND), LocationErrorCode.GOOGLE_PLAY_SDK_NOT_INSTALLED));
      return;
    }

    if (!LocationUtil
        .hasLocationPermissions(context.getApplicationContext(), teamID, permissionKey)) {
      failureListener.onFailure(new LocationException(
          ERROR_MSG_NO_LOCATION_PERMISSION, new Throwable(ERROR_MSG_NO_LOCATION_PERMISSION),
          LocationErrorCode.LOCATION_PERMISSION_MISSING));
      return;
    }

    // With the application context, the client's references do not keep the caller's Activity
    // alive.
    LocationClient locationClient =
        LocationClientImpl.createLocationClient(
            context.getApplicationContext(), mLocationMetricsLogger, teamID);

    onSuccessListener.onSuccess(locationClient);
  }


  @Override
  public void createGeocoderClient(
      @Nonnull Context context,
      @Nonnull String teamID,
      @Nonnull OnSuccessListener<GeocoderClient> onSuccessListener,
      @Nonnull OnFailureListener<LocationException> failureListener) {

    // Only NullPointerException is caught, for example from a null context. Any other exception
    // reaches the caller, and neither listener is called.
    try {
      GeocoderClient geoCoderClient =
          GeocoderClientImpl.createGeocoderClientImpl(
              context.getApplicationContext(), mLocationMetricsLogger, teamID);
      onSuccessListener.onSuccess(geoCoderClient);
    } catch (NullPointerException ne) {
      failureListener.onFailure(new LocationException(ERROR_MSG_GET_GEOCODER_CLIENT, null,
          LocationErrorCode.GEOCODER_CLIENT_CREATE_FAILED));
    }
  }

  /**
   * Checks only for Play Services; unlike createLocationClient there is no permission check.
   */
  @Override
  public void createSettingsClient(
      @Nonnull Context context, @Nonnull String teamID,
      @Nonnull OnSuccessListener onSuccessListener,
      @Nonnull OnFailureListener failureListener) {
    /*
     * Check if google play service is installed before requesting GPS.
     */
    if (!LocationUtil.hasGooglePlayServices(context.getApplicationContext())) {
      mLocationMetricsLogger.logGPSMissing(teamID);
      failureListener.onFailure(
          new LocationException(
              ERROR_MSG_GPS_NOT_FOUND, new Throwable(ERROR_MSG_GPS_NOT_FOUND),
              LocationErrorCode.GOOGLE_PLAY_SDK_NOT_INSTALLED));
      return;
    }

    // The settings client also receives the application context and the shared logger.
    onSuccessListener.onSuccess(LocationSettingsClientImpl
        .createLocationSettingsClient(context.getApplicationContext(), mLocationMetricsLogger,
            teamID));
  }

  @Override
  public LocationRequestContext getLocationRequestContext() {
    // Each call returns a new request, so callers never share settings, including the values
    // LocationClientImpl forces.
    return new LocationRequestImpl();
  }

  @Override
  public LocationSettingsRequestContext.Builder getLocationSettingsRequestBuilder() {
    // Returns a new builder on each call.
    return new LocationSettingsRequestImpl.Builder();
  }

}
