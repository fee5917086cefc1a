/*
 * Fetches the device's current geo-location for a caller. getCurrentLocation validates the request
 * on the calling thread and queues the rest on a shared two-thread pool, where the permission
 * check, Google API client connection, optional single location update, optional location-setting
 * prompt and the final location read run in that order. Each user prompt blocks the pool thread on
 * UserActionState until a UserActionStateReceiver stores the answer, and mUiRequestLock keeps one
 * prompt at a time per instance. The permission-failure path and the normal path each end with one
 * onLocationResult call, which logs metrics and invokes the callback.
 */
package com.amazon.android.address.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.amazon.android.address.lib.location.LocationHelper;
import com.amazon.android.address.lib.metrics.LibLocationAPIsMetricLogger;
import com.amazon.android.address.lib.metrics.LocationSettingMetricLogger;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.google.android.gms.location.LocationRequest;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

/**
 * API to get geo-location of the device.
 *
 */
class LocationAPIImpl implements LocationAPI {

    private static final String TAG = LocationAPIImpl.class.getSimpleName();

    /**
     * Shared by all instances: at most two requests run at once and further ones queue, which
     * matters because each request may block its worker thread while waiting for the user or
     * polling for a location.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Five minutes in milliseconds (300000); getRecentLocation treats a fix older than this as
     * stale.
     */
    private static final long ALLOWED_STALE_LOCATION_TIME_MILLIS = 5 * 60 * 1000;
    /**
     * Serialises this instance's two user-prompt handshakes, since both reuse the single
     * UserActionState slot; each instance creates its own lock object.
     */
    private Object mUiRequestLock;

    LocationAPIImpl() {
        this.mUiRequestLock = new Object();
    }

    @Override
    public void getCurrentLocation(final Context context, final GetLocationRequest locationRequest, final Activity activity, final LocationCallback locationCallback) {

        Preconditions.checkArgument(context != null, "Context can not be null");
        Preconditions.checkArgument(locationRequest != null, "locationRequest can not be null");
        Preconditions.checkArgument(locationCallback != null, "locationCallback can not be null");
        // Validation runs on the caller's thread, so bad input throws to the caller instead of
        // failing later on a pool thread.
        Preconditions.checkArgument(!TextUtils.isEmpty(locationRequest.getClientKey()), "Client key can not be null or empty");
        boolean isPermissionGranted = LocationHelper.getInstance().isLocationPermissionGranted(context);
        // An activity is needed only when a permission prompt can happen: permission missing,
        // consent already taken and auto-request on. For example, no activity, permission missing,
        // consent taken and auto-request true throws IllegalArgumentException; the same with
        // auto-request false passes.
        Preconditions.checkArgument(activity != null || isPermissionGranted || !locationRequest.hasUserConsentTaken()
                || !locationRequest.shouldAutoRequestLocationPermission(), "Activity can not be null");
        // With permission already granted and auto enable-location on, the settings prompt will
        // need an activity, so this throws IllegalStateException; when permission is missing at
        // this point the check passes and checkForLocationSetting repeats it later.
        Preconditions.checkState(activity != null || !isPermissionGranted
                || !locationRequest.shouldAutoRequestEnableLocation(), "Activity can not be null");

        DebugUtil.Log.d(TAG, "getCurrentLocation(), start");

        Runnable getCurrentLocationRunnable = new Runnable() {
            public void run() {
                getCurrentLocationAsync(context, locationRequest, activity, locationCallback);
            }
        };
        // Returns at once; the callback is invoked later from a pool thread, not from the caller's
        // thread.
        EXECUTOR.execute(getCurrentLocationRunnable);
    }

    /**
     * Runs on a pool thread and may block for user prompts, the Google API client connection and
     * location polling.
     */
    private void getCurrentLocationAsync(final Context context, final GetLocationRequest locationRequest, final Activity activity, final LocationCallback locationCallback) {
        DebugUtil.Log.d(TAG, "getCurrentLocationAsync(), start");
        boolean isSingleLocationRequested = false;
        new LibLocationAPIsMetricLogger(context, locationRequest.getClientKey()).logGetCurrentLocationAPIRequest();
        // When this is false the callback has already been invoked with a failure status inside
        // the check, so nothing more is done.
        if (isLocationPermissionOk(locationRequest, context, activity, locationCallback)) {
            LocationHelper locationHelper = LocationHelper.getInstance();
            // The client is connected before any location call and is disconnected in
            // processGetCurrentLocation once the location has been read.
            locationHelper.blockingConnectGoogleApiClient(context);

            // If in weblab T1 treatment we need to request for single location update.
            if ("T1".equals(Weblab.ANDROID_ADDRESS_LIB_SINGLE_LOCATION_UPDATE.getWeblab().getTreatmentAssignment())) {
                // The update is requested before the settings prompt, and the flag tells
                // processGetCurrentLocation to insist on a recent fix and to remove the update
                // afterwards.
                isSingleLocationRequested = true;
                locationHelper.requestSingleUpdate(context);
            }
            // Null unless the user was prompted to change the location setting and gave an action
            // other than 1.
            LocationStatus locationStatus = checkLocationSettingStatus(locationRequest, context, activity);
            DebugUtil.Log.d(TAG, "getCurrentLocationAsync(), locationSettingStatus: " + locationStatus);
            processGetCurrentLocation(context, locationRequest, locationStatus, locationCallback, isSingleLocationRequested);
        }
    }

    /**
     * A non-null locationSettingStatus overrides the outcome, but whatever location was read is
     * still passed to the callback with it.
     */
    private void processGetCurrentLocation(final Context context,
                                           final GetLocationRequest locationRequest,
                                           final @Nullable LocationStatus locationSettingStatus,
                                           final LocationCallback locationCallback,
                                           boolean isSingleLocationRequested) {
        DebugUtil.Log.d(TAG, "processGetCurrentLocation(), start");
        Location lastKnownLocation = null;
        LocationHelper locationHelper = LocationHelper.getInstance();
        if (isSingleLocationRequested) {
            lastKnownLocation = getRecentLocation(context, true);
            // Polling happens only while location is on; otherwise a missing recent fix goes
            // straight to the result.
            if (lastKnownLocation == null && locationHelper.isLocationOn(context)) {
                lastKnownLocation = waitAndRetryToGetLocation(locationRequest, context, true);
            }
            // Removes the single update requested earlier, whether or not a location was obtained.
            locationHelper.removeLocationUpdate(context);
        } else {
            // Without the single update any cached fix is accepted, however old.
            lastKnownLocation = locationHelper.getLastKnownLocation(context);
        }

        locationHelper.disconnectGoogleApiClient();

        // For example, no settings prompt and a null location gives LOCATION_NOT_FOUND, a location
        // gives SUCCESS, and a refused settings prompt gives
        // USER_DENIED_TO_UPDATE_LOCATION_SETTING regardless of the location.
        LocationStatus locationStatus = locationSettingStatus != null ? locationSettingStatus :
                ((lastKnownLocation == null) ? LocationStatus.LOCATION_NOT_FOUND : LocationStatus.SUCCESS);

        // onLocationResult() logs the result and returns it to the caller.
        onLocationResult(locationStatus, locationCallback, lastKnownLocation, locationRequest, context);
    }

    /**
     * Polls every 500 ms until a location is found or the request timeout passes, then falls back
     * to the last known location without the staleness filter, logging whether one was found and
     * the time spent.
     */
    private @Nullable
    Location waitAndRetryToGetLocation(final GetLocationRequest locationRequest, final Context context, boolean shouldIgnoreOlderLocation) {
        DebugUtil.Log.d(TAG, "waitAndRetryToGetLocation()");
        Location location = null;
        // How long to retry for.
        long timeRetryStarted = System.currentTimeMillis();
        long currentTime = timeRetryStarted;
        final long endTime = timeRetryStarted + locationRequest.getFetchGeoLocationTimeout();
        location = getRecentLocation(context, shouldIgnoreOlderLocation);

        long timeTaken;
        // The deadline is checked before each sleep and the clock read after it, so the wait can
        // exceed the timeout by up to one 500 ms sleep; with the default 5000 ms timeout this
        // gives about ten retries after the first attempt.
        while (location == null && currentTime < endTime) {
            // sleep for some time.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The interrupt status is restored and polling stops.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
            location = getRecentLocation(context, shouldIgnoreOlderLocation);
            currentTime = System.currentTimeMillis();
        }

        // When polling found nothing, any cached fix is accepted, even one older than five
        // minutes.
        if (location == null) {
            location = LocationHelper.getInstance().getLastKnownLocation(context);
        }
        // If the first attempt succeeds the loop never runs, currentTime still equals the start
        // time and timeTaken is 0.
        timeTaken = currentTime - timeRetryStarted;
        new LocationSettingMetricLogger(context, locationRequest.getClientKey()).logLocationFetchedAfterEnablingLocation(location != null, timeTaken);
        // The logged wait reduces to currentTime minus the start time, the same value as
        // timeTaken.
        DebugUtil.Log.d(TAG, "waitAndRetryToGetLocation(), waited for " + (locationRequest.getFetchGeoLocationTimeout() - (endTime - currentTime)) + " milliseconds to get geo-location");
        return location;
    }

    /**
     * Get latest location, optionally ignoring stale ones.
     */
    private @Nullable
    Location getRecentLocation(final Context context, boolean shouldIgnoreOlderLocation) {
        DebugUtil.Log.d(TAG, "getRecentLocation()");
        LocationHelper locationHelper = LocationHelper.getInstance();
        // discard locations older than ALLOWED_STALE_LOCATION_TIME_MILLIS
        Location location = locationHelper.getLastKnownLocation(context);
        if (location != null && shouldIgnoreOlderLocation) {
            long currentTime = new Date().getTime();
            long locationTime = location.getTime();
            DebugUtil.Log.d(TAG, "Difference is : " + (currentTime - locationTime));

            // The comparison is strict, so a fix exactly five minutes old is kept, while one taken
            // six minutes ago (locationTime plus 300000 lands one minute before now) is dropped.
            if (locationTime + ALLOWED_STALE_LOCATION_TIME_MILLIS < currentTime) {
                DebugUtil.Log.d(TAG, "Retrieved older location, ignoring.");
                // ignore the location as it's stale.
                location = null;
            }
        }
        return location;
    }

    /**
     * Returns true when permission is already granted or becomes granted after a prompt; on each
     * false return the failure has already been sent to the callback.
     */
    private boolean isLocationPermissionOk(final GetLocationRequest locationRequest, final Context context, final @Nullable Activity activity, final LocationCallback locationCallback) {
        DebugUtil.Log.d(TAG, "isLocationPermissionOk(), start");
        boolean isLocationPermissionOk = true;

        LocationHelper locationHelper = LocationHelper.getInstance();
        if (!locationHelper.isLocationPermissionGranted(context)) {
            // Only return permission user consent required if both below conditions are true.
            // 1. Permission is denied.
            // 2. Caller has not taken user consent.
            if (!locationRequest.hasUserConsentTaken()) {
                // No prompt is shown in this case; the caller gets USER_CONSENT_REQUIRED with a
                // null location.
                onLocationResult(LocationStatus.USER_CONSENT_REQUIRED, locationCallback, null, locationRequest, context);
                isLocationPermissionOk = false;
            } else {
                // Returns null without prompting when auto-request is off.
                UserActionItem userActionItem = checkForLocationPermission(activity, context, locationRequest);
                Preconditions.checkState(userActionItem == null || userActionItem.getRequestType() == 1,
                        "Permissions check, invalid request type found in UserActionItem ");

                // The prompt's answer is checked only for its request type; the permission is read
                // again so the outcome follows the actual grant state, including when no prompt
                // was shown.
                if (!LocationHelper.getInstance().isLocationPermissionGranted(context)) {
                    DebugUtil.Log.d(TAG, "isLocationPermissionOk(), location permission denied");
                    onLocationResult(LocationStatus.LOCATION_PERMISSION_DENIED, locationCallback, null, locationRequest, context);
                    isLocationPermissionOk = false;
                }
            }
        }
        return isLocationPermissionOk;
    }

    /**
     * Returns null when no prompt was needed or the user's action was 1, otherwise
     * USER_DENIED_TO_UPDATE_LOCATION_SETTING; a null return lets processGetCurrentLocation decide
     * the status from the location itself.
     */
    private @Nullable
    LocationStatus checkLocationSettingStatus(GetLocationRequest locationRequest, Context context, final @Nullable Activity activity) {
        LocationStatus locationStatus = null;
        UserActionItem userActionItem = checkForLocationSetting(activity, locationRequest);
        // The permission prompt's items are checked against request type 1 and this prompt's
        // against 2, so an item of the other type fails here.
        Preconditions.checkState(userActionItem == null || userActionItem.getRequestType() == 2,
                "Update location setting request, invalid request type found in UserActionItem");

        DebugUtil.Log.d(TAG, "checkLocationSettingStatus(), userActionLocationSetting: " + userActionItem);

        // Null means no prompt was shown or the receiver delivered no item, and in both cases the
        // status stays null.
        if (userActionItem != null) {
            int userActionResult = userActionItem.getAction();

            if (userActionResult == 1) {
                // If in weblab C treatment then we will try to get location for some time.
                if ("C".equals(Weblab.ANDROID_ADDRESS_LIB_SINGLE_LOCATION_UPDATE.getWeblab().getTreatmentAssignment())) {
                    waitAndRetryToGetLocation(locationRequest, context, false);
                }
            } else {
                locationStatus = LocationStatus.USER_DENIED_TO_UPDATE_LOCATION_SETTING;
            }
        }
        return locationStatus;
    }

    /**
     * Throws IllegalArgumentException if auto-request is on but no activity was given; prompts
     * only when auto-request is on.
     */
    private @Nullable
    UserActionItem checkForLocationPermission(final @Nullable Activity activity,
                                              Context context,
                                              final GetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "checkForLocationPermission(), start");
        UserActionItem userActionItem = null;
        boolean shouldRequestLocationPermission = false;
        if (locationRequest.shouldAutoRequestLocationPermission()) {
            Preconditions.checkArgument(activity != null, "Activity can not be null");
            shouldRequestLocationPermission = true;
        }
        if (shouldRequestLocationPermission) {
            userActionItem = requestForLocationPermission(activity, locationRequest);
        }
        DebugUtil.Log.d(TAG, "checkForLocationPermission(), end");
        return userActionItem;
    }

    /**
     * Blocks the calling pool thread until UserActionStateReceiver reports the user's answer from
     * PermissionRequestActivity.
     */
    private UserActionItem requestForLocationPermission(final Activity activity, final GetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "requestForLocationPermission(), start");
        UserActionItem userActionItem = null;
        synchronized (mUiRequestLock) {
            // Clears any item left by an earlier prompt so an old answer cannot be read as this
            // prompt's.
            UserActionState.setUserActionItem(null);
            Thread uiThread = new Thread() {
                public void run() {
                    while (!UserActionState.isWaitingForUserAction()) {
                        // wait for user action to start, so that notify() call goes to right thread.
                    }
                    DebugUtil.Log.d(TAG, "requestForLocationPermission(), starting PermissionRequestActivity");
                    Intent intent = new Intent(activity, PermissionRequestActivity.class);
                    // The receiver reads the answer from its result bundle under this key.
                    ResultReceiver resultReceiver = new UserActionStateReceiver("user_action_item");
                    intent.putExtra("PermissionRequestActivity.Request.ResultReceiver", resultReceiver);
                    intent.putExtra("PermissionRequestActivity.Request.ClientKey", locationRequest.getClientKey());
                    intent.putExtra("interstitial_configuration", locationRequest.getPermissionFallbackInterstitial());
                    activity.startActivity(intent);
                }
            };

            uiThread.start();
            // Setting the flag ends the helper thread's spin, so the activity is launched only
            // once this thread is about to wait.
            UserActionState.setWaitingForUserAction(true);
            UserActionState.waitForUserAction();
            // Null if the receiver got no bundle or no item under its key.
            userActionItem = UserActionState.getUserActionItem();
            DebugUtil.Log.d(TAG, "requestForLocationPermission(), end");
        }
        return userActionItem;
    }

    private @Nullable
    UserActionItem checkForLocationSetting(final Activity activity, final GetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "checkForLocationSetting");
        UserActionItem userActionItem = null;
        boolean shouldRequestToUpdateLocationSetting = locationRequest.shouldAutoRequestEnableLocation();

        if (shouldRequestToUpdateLocationSetting) {
            // Throws IllegalStateException rather than prompting without an activity.
            Preconditions.checkState(activity != null, "Activity can not be null");
            userActionItem = requestToUpdateLocationSetting(activity, locationRequest);
        }
        return userActionItem;
    }

    /**
     * Uses the same handshake as requestForLocationPermission, but the helper thread launches
     * LocationUpdateRequestActivity instead.
     */
    private @Nullable
    UserActionItem requestToUpdateLocationSetting(final Activity activity, final GetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "requestToUpdateLocationSetting(), start");
        UserActionItem userActionItem = null;
        synchronized (mUiRequestLock) {
            UserActionState.setUserActionItem(null);
            Thread uiThread = new Thread() {
                public void run() {
                    while (!UserActionState.isWaitingForUserAction()) {
                        // wait for user action to start, so that notify() call goes to right thread.
                    }
                    updateLocationSettingIfRequired(activity, locationRequest);
                }
            };

            uiThread.start();
            UserActionState.setWaitingForUserAction(true);
            UserActionState.waitForUserAction();
            userActionItem = UserActionState.getUserActionItem();
        }
        DebugUtil.Log.d(TAG, "requestToUpdateLocationSetting(), end");
        return userActionItem;
    }

    private void updateLocationSettingIfRequired(final Activity activity, final GetLocationRequest geoLocationRequest) {
        DebugUtil.Log.d(TAG, "updateLocationSettingIfRequired(), start");
        // A default LocationRequest is sent along under the key location_request.
        LocationRequest lr = new LocationRequest();
        Intent intent = new Intent(activity, LocationUpdateRequestActivity.class);
        intent.putExtra("location_request", lr);
        intent.putExtra("LocationUpdateRequestActivity.Request.ClientKey", geoLocationRequest.getClientKey());
        ResultReceiver receiver = new UserActionStateReceiver("user_action_item");
        intent.putExtra("result_receiver", receiver);
        // May be null when the caller set no interstitial for enabling location.
        intent.putExtra("interstitial_configuration", geoLocationRequest.getEnableLocationInterstitial());
        activity.startActivity(intent);
    }

    /**
     * The granular status goes only to the metrics log; the callback always receives the original
     * status. For example, LOCATION_NOT_FOUND with location mode 4 is logged as
     * LOCATION_STATE_OFF, and with another mode while offline as NETWORK_NOT_AVAILABLE.
     */
    private void onLocationResult(LocationStatus locationStatus, LocationCallback locationCallback, @Nullable Location location, GetLocationRequest locationRequest, Context context) {
        LocationStatus granularLocationStatus = locationStatus;
        // With a null context no mode lookup or metric happens, but the callback still runs.
        if (context != null) {
            int locationMode = LocationHelper.getInstance().getLocationMode(context);
            if (locationStatus == LocationStatus.LOCATION_NOT_FOUND) {
                if (locationMode == 4) {
                    granularLocationStatus = LocationStatus.LOCATION_STATE_OFF;
                } else if (!isNetworkAvailable(context)) {
                    granularLocationStatus = LocationStatus.NETWORK_NOT_AVAILABLE;
                }
            } else if (locationStatus == LocationStatus.LOCATION_PERMISSION_DENIED && !locationRequest.shouldAutoRequestLocationPermission()) {
                granularLocationStatus = LocationStatus.LOCATION_PERMISSION_NOT_AVAILABLE;
            }

            DebugUtil.Log.d(TAG, "onLocationResult(), granularLocationStatus: " + granularLocationStatus);
            new LibLocationAPIsMetricLogger(context, locationRequest.getClientKey()).logGetCurrentLocationAPIResult(granularLocationStatus, locationMode);
        }
        locationCallback.onLocationResult(locationStatus, location);
    }

    /**
     * True only when an active network exists and reports connected; a missing ConnectivityManager
     * counts as no network.
     */
    private static boolean isNetworkAvailable(Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null.");

        boolean isAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    /**
     * Receives the answer from a prompt activity, stores it in UserActionState and wakes the pool
     * thread waiting in waitForUserAction.
     */
    private static class UserActionStateReceiver extends ResultReceiver {
        private final String mResultKey;

        private UserActionStateReceiver(String resultKey) {
            // With no Handler, onReceiveResult runs directly on whichever thread sends the result
            // instead of being posted to a looper.
            super(null);
            mResultKey = resultKey;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A missing bundle stores null, and the waiting thread is still woken.
            final UserActionItem userActionItemParcel = resultData != null ? (UserActionItem) resultData.getParcelable(mResultKey) : null;
            DebugUtil.Log.d(TAG, "UserActionStateReceiver onReceiveResult(): " + userActionItemParcel);
            UserActionState.setUserActionItem(userActionItemParcel);
            UserActionState.notifyUserActionTaken();
        }
    }
}
