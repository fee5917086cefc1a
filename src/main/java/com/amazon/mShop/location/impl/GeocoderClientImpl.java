/*
 * Wraps the platform Geocoder for reverse lookups (coordinates to addresses) and forward lookups
 * (a name to addresses). Results go to one success listener and errors to one failure listener,
 * and each outcome logs a metric tagged with the team ID. Callers set listeners first through the
 * add methods, which return this for chaining. The lookup methods then run the Geocoder on the
 * calling thread and report through whatever listeners are set at that moment. Construction also
 * logs a client-requested metric.
 */
package com.amazon.mShop.location.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amazon.mShop.location.GeocoderClient;
import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationMetricsLogger;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeocoderClientImpl implements GeocoderClient {

  private static final String ERROR_MSG_GET_FROM_LOCATION_IO =
      "GeoCoder, get from location failed: IOException";
  private static final String ERROR_MSG_GET_FROM_LOCATION_ILLEGAL_ARG =
      "GeoCoder, get from location failed: IllegalArgument";
  private static final String ERROR_MSG_GET_LOCATION_FROM_NAME_IO =
      "GeoCoder, get location from name: IOException ";
  private static final String ERROR_MSG_GET_LOCATION_FROM_NAME_ILLEGAL_ARG =
      "GeoCoder, get location from name: IllegalArgument ";

  /**
   * Bound to the context given at construction.
   */
  private Geocoder geocoder;
  /**
   * Only one listener is held, and a later add call replaces it. If it is null when a lookup runs,
   * the Geocoder call is skipped but the success metric is still logged.
   */
  private OnSuccessListener<List<Address>> successListener;
  /**
   * When null, failures are still logged as metrics but reported to no one.
   */
  private OnFailureListener<LocationException> failureListener;
  private LocationMetricsLogger locationMetricsLogger;
  private Context context;
  private String teamID;

  /**
   * Package-private, so outside this package clients come from the static factory.
   */
  GeocoderClientImpl(
      @Nonnull Context context,
      @Nonnull LocationMetricsLogger locationMetricsLogger,
      @Nonnull String teamID) {
    this.context = context;
    this.teamID = teamID;
    this.geocoder = new Geocoder(context);
    this.locationMetricsLogger = locationMetricsLogger;

    // Logged on every construction, so each factory call counts as one request.
    locationMetricsLogger.logLocationGeoCoderClientRequested(teamID);
  }

  /**
   * Builds a new client on each call; nothing is cached or shared between callers.
   */
  @Nullable
  static GeocoderClientImpl createGeocoderClientImpl(
      @Nonnull Context context,
      @Nonnull LocationMetricsLogger locationMetricsLogger,
      @Nonnull String teamID) {
    return new GeocoderClientImpl(context, locationMetricsLogger, teamID);
  }

  @Override
  public void getFromLocation(double latitude, double longitude, int maxResults) {
    // The lookup and the success callback both run on the calling thread, and the success metric
    // is logged only after the listener returns.
    try {
      if (successListener != null) {
        // Geocoder throws IllegalArgumentException for a latitude outside -90..90 or a longitude
        // outside -180..180. For example, latitude 95.0 takes the first catch below.
        successListener.onSuccess(geocoder.getFromLocation(latitude, longitude, maxResults));
      }

      locationMetricsLogger.logLocationGeoCoderGetFromLocationSuccess(teamID);
    } catch (IllegalArgumentException e) {
      if (failureListener != null) {
        // Only the cause of the caught exception is passed on, and both catches use the same error
        // code, so listeners tell the two cases apart only by the message.
        LocationException exception =
            new LocationException(
                ERROR_MSG_GET_FROM_LOCATION_ILLEGAL_ARG,
                e.getCause(),
                LocationErrorCode.GEOCODER_GET_FROM_LOCATION_FAILED);
        failureListener.onFailure(exception);
      }
      locationMetricsLogger.logLocationGeoCoderGetFromLocationFailed(teamID);
    } catch (IOException e) {
      if (failureListener != null) {
        LocationException exception =
            new LocationException(
                ERROR_MSG_GET_FROM_LOCATION_IO,
                e.getCause(),
                LocationErrorCode.GEOCODER_GET_FROM_LOCATION_FAILED);
        failureListener.onFailure(exception);
      }

      locationMetricsLogger.logLocationGeoCoderGetFromLocationFailed(teamID);
    }
  }

  @Override
  public void getFromLocationName(String locationName, int maxResults) {
    try {
      if (successListener != null) {
        // Geocoder throws IllegalArgumentException for a null locationName, which the second catch
        // handles.
        successListener.onSuccess(geocoder.getFromLocationName(locationName, maxResults));
      }

      locationMetricsLogger.logLocationGeoCoderGetFromLocationNameSuccess(teamID);
    } catch (IOException e) {
      // Here the exception is built before the listener check, unlike the other handlers. What
      // listeners receive is the same either way.
      LocationException exception =
          new LocationException(
              ERROR_MSG_GET_LOCATION_FROM_NAME_IO,
              e.getCause(),
              LocationErrorCode.GEOCODER_GET_LOCATION_FROM_NAME_FAILED);
      if (failureListener != null) {
        failureListener.onFailure(exception);
      }

      locationMetricsLogger.logLocationGeoCoderGetFromLocationNameFailed(teamID);
    } catch (IllegalArgumentException e) {
      if (failureListener != null) {
        LocationException exception =
            new LocationException(
                ERROR_MSG_GET_LOCATION_FROM_NAME_ILLEGAL_ARG,
                e.getCause(),
                LocationErrorCode.GEOCODER_GET_LOCATION_FROM_NAME_FAILED);
        failureListener.onFailure(exception);
      }

      locationMetricsLogger.logLocationGeoCoderGetFromLocationNameFailed(teamID);
    }
  }

  @Override
  public GeocoderClient addOnSuccessListener(
      @Nonnull OnSuccessListener<List<Address>> onSuccessListener) {
    // Overwrites any earlier listener instead of adding a second one.
    this.successListener = onSuccessListener;

    return this;
  }

  @Override
  public GeocoderClient addOnFailureListener(
      @Nonnull OnFailureListener<LocationException> failureListener) {
    this.failureListener = failureListener;

    return this;
  }
}
