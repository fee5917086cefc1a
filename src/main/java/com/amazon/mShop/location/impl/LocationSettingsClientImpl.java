/*
 * Checks the device's location settings through Google Play services and reports the outcome to
 * one caller-supplied success listener and one failure listener. Construction logs a request
 * metric, obtains a SettingsClient and builds two reusable task listeners bound to this instance,
 * and checkLocationSettings attaches them to each new settings task. The outcome comes back
 * through postSuccess or postFailure, which hop to the main thread, log a metric and convert the
 * Play services result or error into this library's response or exception types. Listeners are
 * read only when the posted callback runs, so one registered before that moment is still used.
 */
package com.amazon.mShop.location.impl;

import android.content.Context;

import com.amazon.mShop.location.LocationErrorCode;
import com.amazon.mShop.location.LocationException;
import com.amazon.mShop.location.LocationMetricsLogger;
import com.amazon.mShop.location.LocationSettingsClient;
import com.amazon.mShop.location.LocationSettingsException;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.amazon.mShop.location.LocationSettingsResponseContext;
import com.amazon.mShop.location.LocationTask;
import com.amazon.mShop.location.LocationUtil;
import com.amazon.mShop.location.OnFailureListener;
import com.amazon.mShop.location.OnSuccessListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocationSettingsClientImpl implements LocationSettingsClient, LocationEventHandler.LocationEventListener<LocationTask, LocationException> {
    private static final String ERROR_MSG_GET_LOCATION_WITH_EXCEPTION = "Failed check location settings";
    private static final String CHECK_LOCATION_SETTINGS_TASK = "checkLocationSettingsTask";

    private String teamID;
    private LocationMetricsLogger locationMetricsLogger;
    private Context context;
    private SettingsClient settingsClient;
    private LocationEventHandler.LocationOnCompleteListener checkLocationSettingsCompleteListener;
    /**
     * Only one success listener is kept: each addOnSuccessListener call replaces the previous one,
     * and while it is null outcomes are logged but not delivered.
     */
    private OnSuccessListener<LocationSettingsResponseContext> successListener;
    private OnFailureListener<LocationSettingsException> failureListener;
    private LocationEventHandler.LocationOnFailureListener checkLocationSettignsFailureListener;

    LocationSettingsClientImpl(final Context context, final LocationMetricsLogger locationMetricsLogger, final String teamID) {
        this.context = context;
        this.teamID = teamID;
        settingsClient = LocationServices.getSettingsClient(context);
        this.locationMetricsLogger = locationMetricsLogger;
        // A request metric is logged on every construction, before any settings check is made.
        this.locationMetricsLogger.logLocationSettingsClientRequested(teamID);
        setUpListeners();
    }

    private void setUpListeners() {
        checkLocationSettingsCompleteListener = new LocationEventHandler
                .LocationOnCompleteListener(this, CHECK_LOCATION_SETTINGS_TASK);

        // The failure exception is built once with a null cause and the
        // CHECK_LOCATION_SETTINGS_EXCEPTION code, so every failure reported through this listener
        // carries the same message and code.
        checkLocationSettignsFailureListener = new LocationEventHandler
                .LocationOnFailureListener(this,
                new LocationException(ERROR_MSG_GET_LOCATION_WITH_EXCEPTION, null, LocationErrorCode.CHECK_LOCATION_SETTINGS_EXCEPTION));
    }

    @Nullable
    static LocationSettingsClientImpl createLocationSettingsClient(Context context,
            LocationMetricsLogger locationMetricsLogger,
            String teamID) {
        return new LocationSettingsClientImpl(context, locationMetricsLogger, teamID);
    }

    @Override
    public void checkLocationSettings(LocationSettingsRequestContext locationRequest) {
        // The request must be a LocationSettingsRequestImpl because it is cast to unwrap the Play
        // services request; any other LocationSettingsRequestContext throws ClassCastException
        // here. Each call starts a new task but reuses the same two listener objects.
        settingsClient
                .checkLocationSettings(((LocationSettingsRequestImpl) locationRequest).getGpsLocationSettingsRequest())
                .addOnCompleteListener(checkLocationSettingsCompleteListener)
                .addOnFailureListener(checkLocationSettignsFailureListener);
    }

    @Override
    public boolean postFailure(final LocationException e) {
        // Returns the result of posting to the main-thread handler, so true means the callback was
        // queued, not that a listener ran. The failure metric is logged inside the runnable
        // whether or not a failure listener is registered.
        return LocationUtil.getHandlerWithMainThreadLooper().post(new Runnable() {
            @Override
            public void run() {
                locationMetricsLogger.logCheckLocationSettingsFailure(teamID);
                if (failureListener == null) {
                    return;
                }
                // Message, cause and error code are copied so the caller receives the
                // settings-specific exception type.
                LocationSettingsException locationSettingsException = new LocationSettingsException(e.getErrorMessage(),
                        e.getCause(), e.getErrorCode());
                failureListener.onFailure(locationSettingsException);
            }
        });
    }

    @Override
    public boolean postSuccess(@Nonnull final LocationTask locationTask) {
        return LocationUtil.getHandlerWithMainThreadLooper().post(new Runnable() {
            @Override
            public void run() {
                locationMetricsLogger.logCheckLocationSettingsSuccess(teamID);
                if (successListener == null) {
                    return;
                }
                // The task result may arrive either as the Play services Task or as an already
                // unwrapped LocationSettingsResponse; both are wrapped in
                // LocationSettingsResponseImpl, and any other type, including null, reaches no
                // listener even though success was already logged.
                Object result = locationTask.getLocationTaskResult();
                if (result instanceof Task) {
                    // The cast is unchecked: the Task is taken to carry a
                    // LocationSettingsResponse, and its result is read directly.
                    Task<LocationSettingsResponse> locationSettingsResponse = (Task<LocationSettingsResponse>) result;
                    LocationSettingsResponseImpl locationSettingsResponseImpl =
                            new LocationSettingsResponseImpl(locationSettingsResponse.getResult());
                    successListener.onSuccess(locationSettingsResponseImpl);
                } else if (result instanceof LocationSettingsResponse) {
                    LocationSettingsResponseImpl locationSettingsResponseImpl =
                            new LocationSettingsResponseImpl((LocationSettingsResponse) result);
                    successListener.onSuccess(locationSettingsResponseImpl);
                }
            }
        });
    }

    @Override
    public LocationSettingsClient addOnSuccessListener(@Nonnull OnSuccessListener<LocationSettingsResponseContext> onSuccessListener) {
        // Replaces any earlier listener and returns this so registration calls can be chained.
        this.successListener = onSuccessListener;
        return this;
    }

    @Override
    public LocationSettingsClient addOnFailureListener(@Nonnull OnFailureListener<LocationSettingsException> onFailureListener) {
        // Same replacement rule as the success listener; returns this for chaining.
        this.failureListener = onFailureListener;
        return this;
    }
}
