/*
 * Decides whether a location request may proceed by checking permission and consent, and shows
 * permission or location-setting prompts on the caller's behalf. A prompt is a blocking handshake.
 * The calling thread clears the shared UserActionState, then starts a helper thread. The helper
 * waits until the caller has marked itself as waiting, then navigates to the request activity and
 * hands it a ResultReceiver. The caller blocks until that receiver stores the user's
 * UserActionItem and notifies. A single lock per instance, and one shared instance, keep prompts
 * from running at the same time.
 */
package com.amazon.android.address.lib.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.amazon.android.address.lib.LocationUpdateRequestActivity;
import com.amazon.android.address.lib.LocationUpdateRequestFragmentGenerator;
import com.amazon.android.address.lib.PermissionRequestActivity;
import com.amazon.android.address.lib.PermissionRequestFragmentGenerator;
import com.amazon.android.address.lib.UserActionItem;
import com.amazon.android.address.lib.UserActionState;
import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

/**
 * Single shared instance; the holder class creates it lazily and thread-safely when getInstance
 * first loads it.
 */
public class LocationConfigurationHelper {
    private static final String TAG = LocationConfigurationHelper.class.getSimpleName();

    /**
     * Serializes prompts, because UserActionState is static state shared by every prompt.
     */
    private final Object mUiRequestLock = new Object();

    private LocationConfigurationHelper() {
    }

    public static LocationConfigurationHelper getInstance() {
        return LocationConfigurationHelperHolder.INSTANCE;
    }

    public boolean isLocationPermissionOk(IGetLocationRequest locationRequest, LocationCallback locationCallback, @Nullable Activity activity, Context context) {
        DebugUtil.Log.d(TAG, "isLocationPermissionOk(), start");
        // With permission already granted, the method returns true without any prompt or callback.
        if (!LocationUtil.isLocationPermissionGranted(context)) {
            // Without the client's recorded consent, the library stops before prompting and
            // reports USER_CONSENT_REQUIRED.
            if (!locationRequest.hasUserConsentTaken()) {
                locationCallback.onLocationResult(LocationStatus.USER_CONSENT_REQUIRED, null);
                return false;
            }

            // May block this thread until the user answers the permission prompt. It returns null
            // without prompting when the request does not allow auto-requesting.
            UserActionItem userActionLocationPermission = checkForLocationPermission(activity, locationRequest);
            // A permission prompt must answer with request type 1; any other type throws
            // IllegalStateException.
            Preconditions.checkState(userActionLocationPermission == null || userActionLocationPermission.getRequestType() == 1, "Permissions check, invalid request type found in UserActionItem ");

            // The grant is re-read from the system instead of trusting the returned action, so the
            // outcome reflects the real permission state.
            if (!LocationUtil.isLocationPermissionGranted(context)) {
                //Location permission is denied
                DebugUtil.Log.d(TAG, "isLocationPermissionOk(), location permission denied");
                locationCallback.onLocationResult(LocationStatus.LOCATION_PERMISSION_DENIED, null);
                return false;
            }
        }

        return true;
    }

    /**
     * Asks the user to turn on the location setting if the request allows it.
     * Returns null if the user chose to update the setting, otherwise the status describing why not.
     */
    @Nullable
    public LocationStatus checkLocationSettingStatus(@Nullable Context context, IGetLocationRequest locationRequest) {
        // May block until the user answers the setting prompt; request type 2 is expected.
        UserActionItem userActionLocationSetting = checkForLocationSetting(context, locationRequest);
        Preconditions.checkState(userActionLocationSetting == null || userActionLocationSetting.getRequestType() == 2, "Update location setting request, invalid request type found in UserActionItem");
        DebugUtil.Log.d(TAG, "checkLocationSettingStatus(), userActionLocationSetting: " + userActionLocationSetting);
        LocationStatus locationSettingStatus = null;
        // Example: no item (auto-enable not allowed) gives LOCATION_STATE_OFF. Action 1 gives
        // null. Any other action gives USER_DENIED_TO_UPDATE_LOCATION_SETTING.
        if (userActionLocationSetting != null) {
            int action = userActionLocationSetting.getAction();
            if (action != 1) {
                locationSettingStatus = LocationStatus.USER_DENIED_TO_UPDATE_LOCATION_SETTING;
            }
        } else {
            locationSettingStatus = LocationStatus.LOCATION_STATE_OFF;
        }
        return locationSettingStatus;
    }

    /**
     * Requests the location permission from the user if the request allows it automatically.
     * Returns the user's action, or null if no request was made.
     */
    @Nullable
    private UserActionItem checkForLocationPermission(@Nullable Context context, IGetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "checkForLocationPermission(), start");

        boolean shouldRequestLocationPermission = locationRequest.shouldAutoRequestLocationPermission();
        if (shouldRequestLocationPermission) {
            // The context is required only when a prompt will be shown.
            Preconditions.checkArgument(context != null, "Context can not be null");
        }
        UserActionItem result = shouldRequestLocationPermission ? requestForLocationPermission(context, locationRequest) : null;

        DebugUtil.Log.d(TAG, "checkForLocationPermission(), end");
        return result;
    }

    /**
     * Take permission from user by calling device activity.
     */
    private UserActionItem requestForLocationPermission(final Context context, final IGetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "requestForLocationPermission(), start");
        synchronized (mUiRequestLock) {
            // Clears any item left by an earlier prompt, so a stale answer cannot be read back if
            // no new one arrives.
            UserActionState.setUserActionItem(null);
            // The helper thread launches the UI only after this thread has set the waiting flag,
            // so the receiver's notify cannot come before the wait starts.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    // waiting for UI to be ready to handle user action
                    while (!UserActionState.isWaitingForUserAction()) {

                    }
                    DebugUtil.Log.d(TAG, "requestForLocationPermission(), starting PermissionRequestActivity");
                    Intent intent = new Intent(context, PermissionRequestActivity.class);
                    // The receiver pulls the user's answer from the result bundle under the key
                    // passed here.
                    intent.putExtra("PermissionRequestFragment.Request.ResultReceiver",
                            new UserActionStateReceiver("PermissionRequestFragment.Result.userActionItem"));
                    intent.putExtra("PermissionRequestFragment.Request.ClientKey",
                            locationRequest.getClientKey());
                    intent.putExtra("PermissionRequestFragment.Request.InterstitialConfiguration",
                            (Parcelable) locationRequest.getPermissionFallbackInterstitial());
                    Bundle extras = intent.getExtras();
                    PermissionRequestFragmentGenerator fragmentGenerator = new PermissionRequestFragmentGenerator(extras);
                    // Navigation is done on the helper thread, because the calling thread is about
                    // to block.
                    ShopKitProvider.getService(NavigationService.class).navigate(context, intent, fragmentGenerator);
                }
            };
            thread.start();


            // waiting for user action taken by UI
            UserActionState.setWaitingForUserAction(true);
            UserActionState.waitForUserAction();

            // May be null if the UI sent back no result bundle.
            UserActionItem userActionItem = UserActionState.getUserActionItem();
            DebugUtil.Log.d(TAG, "requestForLocationPermission(), end");
            return userActionItem;
        }
    }

    /**
     * Asks the user to turn on the location setting if the request allows it automatically.
     * Returns the user's action, or null if no request was made.
     */
    @Nullable
    private UserActionItem checkForLocationSetting(Context context, IGetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "checkForLocationSetting");
        boolean shouldAutoRequestEnableLocation = locationRequest.shouldAutoRequestEnableLocation();
        if (shouldAutoRequestEnableLocation) {
            // Uses checkState, so a null context here throws IllegalStateException rather than
            // IllegalArgumentException.
            Preconditions.checkState(context != null, "Context can not be null");
        }
        return shouldAutoRequestEnableLocation ? requestToUpdateLocationSetting(context, locationRequest) : null;
    }

    @Nullable
    private UserActionItem requestToUpdateLocationSetting(final Context context, final IGetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "requestToUpdateLocationSetting(), start");
        synchronized (mUiRequestLock) {
            UserActionState.setUserActionItem(null);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    while (!UserActionState.isWaitingForUserAction()) {

                    }

                    updateLocationSettingIfRequired(context, locationRequest);
                }
            };
            thread.start();
            UserActionState.setWaitingForUserAction(true);
            UserActionState.waitForUserAction();
            UserActionItem userActionItem = UserActionState.getUserActionItem();
            DebugUtil.Log.d(TAG, "requestToUpdateLocationSetting(), end");
            return userActionItem;
        }
    }

    /**
     * Runs on the helper thread and starts the location-setting UI with the client key, the result
     * receiver and the client's interstitial configuration.
     */
    private void updateLocationSettingIfRequired(final Context context, IGetLocationRequest locationRequest) {
        DebugUtil.Log.d(TAG, "updateLocationSettingIfRequired(), start");
        Intent intent = new Intent(context, LocationUpdateRequestActivity.class);
        intent.putExtra("LocationUpdateRequestFragment.Request.ClientKey", locationRequest.getClientKey());
        intent.putExtra("LocationUpdateRequestFragment.Request.resultReceiver",
                new UserActionStateReceiver("LocationUpdateRequestFragment.Result.userActionItem"));
        intent.putExtra("LocationUpdateRequestFragment.Request.interstitialConfiguration",
                locationRequest.getEnableLocationInterstitial());
        Bundle extras = intent.getExtras();
        LocationUpdateRequestFragmentGenerator fragmentGenerator = new LocationUpdateRequestFragmentGenerator(extras);
        ShopKitProvider.getService(NavigationService.class).navigate(context, intent, fragmentGenerator);

    }

    /**
     * A null handler makes onReceiveResult run directly on whichever thread sends the result.
     */
    private static class UserActionStateReceiver extends ResultReceiver {
        private final String mResultKey;

        private UserActionStateReceiver(String resultKey) {
            super(null /* handler */);
            mResultKey = resultKey;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            UserActionItem userActionItem = null;
            // A missing bundle is passed on as a null item.
            if (resultData != null) {
                userActionItem = (UserActionItem) resultData.getParcelable(mResultKey);
            }
            DebugUtil.Log.d(TAG, "UserActionStateReceiver onReceiveResult(): " + userActionItem);
            // The item is stored before notifying, so the woken thread reads this answer and not
            // the cleared value.
            UserActionState.setUserActionItem(userActionItem);
            UserActionState.notifyUserActionTaken();
        }
    }

    private static class LocationConfigurationHelperHolder {
        private static final LocationConfigurationHelper INSTANCE = new LocationConfigurationHelper();
    }
}
