package com.amazon.android.address.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.address.lib.metrics.LocationSettingMetricLogger;
import com.amazon.android.address.lib.metrics.MetricEventRecorderFactory;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.amazon.mShop.rendering.MShopBaseFragment;

/**
 * A {@link Fragment} subclass that asks the user to turn on the location setting, showing an
 * interstitial with an option to go to Android Settings.
 */

public class LocationUpdateRequestFragment extends MShopBaseFragment {

    private static final String TAG = LocationUpdateRequestFragment.class.getSimpleName();

    /**
     * Request bundle key for Location Update Request. Argument passes to fragment.
     */
    public static final String REQUEST_KEY_RESULT_RECEIVER =
            "LocationUpdateRequestFragment.Request.resultReceiver";

    /**
     * Request bundle key for client key. Argument passes to fragment.
     */
    public static final String REQUEST_KEY_CLIENT_KEY =
            "LocationUpdateRequestFragment.Request.ClientKey";

    /**
     * Request bundle key for interstitial object. Argument passes to fragment.
     */
    public static final String REQUEST_KEY_INTERSTITIAL_CONFIGURATION =
            "LocationUpdateRequestFragment.Request.interstitialConfiguration";

    /**
     * Result code to indicate that user performed a action.
     */
    public static final int RESULT_CODE_USER_ACTION_TAKEN = 1;

    /**
     * Bundle Key for the object {@link UserActionItem} This key passes in result bundle to
     * mUserActionResultReceiver when result code is RESULT_CODE_USER_ACTION_TAKEN.
     */
    public static final String RESULT_KEY_USER_ACTION_ITEM =
            "LocationUpdateRequestFragment.Result.userActionItem";

    /**
     * Used to save {@link LocationRequestState} to bundle on configuration change (Screen
     * rotation)
     */
    private static final String SAVED_INSTANCE_KEY_REQUEST_STATE = "LocationUpdateRequestFragment"
            + ".SavedInstance.RequestState";

    /**
     * Taken from the arguments without a null check; notifyCallbackWithAction dereferences it, so
     * a missing receiver fails only when a result is sent.
     */
    private ResultReceiver mUserActionResultReceiver;

    private InterstitialConfiguration mEnableLocationInterstitial;

    /**
     * Keeps the current location setting state
     */
    private boolean mIsLocationEnabled = false;

    /**
     * Used to keep track of state of the fragment (started, stopped, paused & resumed). We need to
     * ignore the location event changes when fragment is hidden.
     */
    private boolean mIsResumed = false;

    /**
     * Instance of {@link LocationSettingMetricLogger} used to log metrics related to location
     * setting preference.
     */
    private LocationSettingMetricLogger mLocationSettingMetricLogger;

    /**
     * Current state of the location request.
     */
    private LocationRequestState mLocationRequestState;

    /**
     * Returns a new instance of this fragment. Use this method to create instance of the fragment.
     */
    public static Fragment newInstance(final Bundle arguments) {
        // The arguments must contain the result receiver; onCreate throws if the bundle itself is
        // null.
        final LocationUpdateRequestFragment fragment = new LocationUpdateRequestFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Receives location provider changes. If the fragment is resumed and the location setting
     * has just been turned on, the request is treated as granted.
     */
    private BroadcastReceiver mLocationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            DebugUtil.Log.d(TAG,"onReceive, mLocationBroadcastReceiver, start");

            // Don't do anything if fragment is not resumed currently. Multiple "location off
            // to on" broadcasts may arrive, so ignore them once the on event is processed.
            if (mIsResumed && !mIsLocationEnabled && LocationUtil.isLocationOn(context)) {
                // Setting the flag first makes any further "on" broadcasts fail the check above,
                // so the callback fires once.
                mIsLocationEnabled = true;
                mLocationRequestState = LocationRequestState.UPDATE_LOCATION_GRANTED;
                executeNextState();
            }

            DebugUtil.Log.d(TAG,"onReceive, mLocationBroadcastReceiver, end");
        }
    };

    /**
     * We provide only one layout to be shown.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_interstitial_fragment, container, false);
    }

    /**
     * Called when the fragment is created. Parses and gets the mandatory arguments needed for
     * the operation.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DebugUtil.Log.d(TAG, "onCreate()");

        final Bundle args = getArguments();

        // Mandatory params checks.
        if (args == null) {
            // Without arguments there is no result receiver to report to, so creation fails fast.
            throw new IllegalArgumentException("extra parameters are required for this fragment");
        }

        mUserActionResultReceiver =
                args.getParcelable(REQUEST_KEY_RESULT_RECEIVER);

        final String clientKey =
                args.getString(REQUEST_KEY_CLIENT_KEY);

        mEnableLocationInterstitial =
                args.getParcelable(REQUEST_KEY_INTERSTITIAL_CONFIGURATION);

        // Only a missing configuration falls back to the built-in texts; a supplied one is used as
        // is.
        if (mEnableLocationInterstitial == null) {
            // Client hasn't provided the InterstitialConfiguration to display the Interstitial, so
            // using the default config as a fall back.
            mEnableLocationInterstitial = new InterstitialConfiguration.Builder()
                    .interstitialTitle(getString(R.string.aal_update_location_fallback_title))
                    .interstitialDescription(getString(R.string.aal_update_location_fallback_text))
                    .interstitialAllowButtonText(getString(R.string.aal_location_settings))
                    .interstitialDenyButtonText(getString(R.string.aal_deny_button))
                    .build();
        }

        // clientKey is null when the key is absent from the arguments; it is passed through
        // unchanged.
        mLocationSettingMetricLogger = new LocationSettingMetricLogger(getContext(), clientKey,
                new MetricEventRecorderFactory());

        // Restoring the state lets handleRequest_r21 recognise a return from Settings even after
        // the fragment was recreated; without it the state is null and the enabled-from-settings
        // metric is lost.
        if (savedInstanceState != null) {
            mLocationRequestState = (LocationRequestState) savedInstanceState.getSerializable(
                    SAVED_INSTANCE_KEY_REQUEST_STATE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state is null until the first evaluation; putSerializable stores the null as well.
        outState.putSerializable(SAVED_INSTANCE_KEY_REQUEST_STATE, mLocationRequestState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handle the request to update the location. We check the location master setting and if it
     * is on, the callback is informed that location is granted. In case the location setting is
     * off, we show the interstitial which asks to go to Android Settings. On clicking the allow
     * button we go to Android Settings.
     * The {@link LocationManager#PROVIDERS_CHANGED_ACTION} system broadcast will be received on
     * the location setting change. In the broadcast receiver callback of this we will proceed
     * further to notify callback.
     */
    private void handleRequest_r21() {

        DebugUtil.Log.d(TAG, "handleRequest_r21()");

        // This is re-read on every show, which is how a return from Android Settings is detected.
        mIsLocationEnabled = LocationUtil.isLocationOn(getContext());

        if (mIsLocationEnabled) {
            // The enabled metric is logged only when the previous step sent the user to Settings,
            // not when location was already on.
            if (mLocationRequestState == LocationRequestState.SHOW_ANDROID_SETTINGS) {
                // User has clicked the allow button, gone to Android Settings and enabled the
                // location there. Log that the location setting got enabled.
                mLocationSettingMetricLogger.logLocationEnabledFromAndroidSettings();
            }
            mLocationRequestState = LocationRequestState.UPDATE_LOCATION_GRANTED;
        } else {
            // Location setting is off, show the interstitial to go to Android Settings.
            mLocationRequestState = LocationRequestState.SHOW_INTERSTITIAL;
            // The impression is logged every time the check runs with location off, including each
            // resume.
            mLocationSettingMetricLogger.logInterstitialImpression();
        }
        executeNextState();
    }

    /**
     * Handler for handling the enable location request.
     * Registers for location provider changes and evaluates the location setting.
     */
    public void showFragment() {

        // mIsResumed gates the broadcast receiver; events that arrive while hidden are ignored.
        mIsResumed = true;

        // Listen for location provider changes.
        final Activity activity = getActivity();
        if (activity != null) {
            // Each showFragment registers the receiver and must be matched by exactly one
            // hideFragment; onResume/onPause and onHiddenChanged both drive this pair.
            activity.registerReceiver(mLocationBroadcastReceiver,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }

        DebugUtil.Log.d(TAG, "onResume");
        handleRequest_r21();
    }

    /**
     * On unregister the broadcast when fragment is hidden.
     */
    public void hideFragment() {

        if (!mIsResumed) {
            // Already hidden; the receiver is not registered.
            return;
        }
        mIsResumed = false;

        // Unregister the location change broadcasts, no longer going to listen for changes.
        final Activity activity = getActivity();
        if (activity != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not currently
            // registered, so calls must stay paired with registration.
            activity.unregisterReceiver(mLocationBroadcastReceiver);
        }
    }

    /**
     * Overriding method since we need to evaluate the location setting on every onResume.
     * After the activity comes to same page after allow button click, we need to check for
     * the setting again.
     */
    @Override
    public void onResume() {
        super.onResume();
        showFragment();
    }

    /**
     * Overriding the onPause method. Cleans up the resources initialized on the
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideFragment();
    }

    /**
     * This handles back button press on Framework. Back press is treated as a click on the
     * deny button so that the response is sent back.
     *
     * @return returns true as the back press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        // Back is treated as a denial so the caller always gets a result; returning true stops the
        // default back handling.
        onDenyButtonClicked();
        return true;
    }

    /**
     * Handles the location request state once any user action is performed on
     * fragment.
     */
    private void executeNextState() {

        DebugUtil.Log.d(TAG, "executeNextState: mLocationRequestState: " + mLocationRequestState);

        switch (mLocationRequestState) {
            case SHOW_INTERSTITIAL:
                executeShowInterstitial();
                break;
            case SHOW_ANDROID_SETTINGS:
                executeShowAndroidSettings();
                break;
            case UPDATE_LOCATION_GRANTED:
                // The granted path reports action 1, and both denied paths report 2.
                notifyCallbackWithAction(1);
                break;
            case UPDATE_LOCATION_DENIED:
                executeUpdateLocationDenied();
                break;
            default:
                throw new IllegalStateException("Unknown state encountered : "
                        + mLocationRequestState);
        }
    }

    /**
     * Shows the location page of android settings.
     */
    private void executeShowAndroidSettings() {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // No result is awaited; the setting is checked again in onResume when the user comes back.
        startActivity(intent);
    }

    /**
     * Calls {@link #mUserActionResultReceiver} with the given action and finish the activity.
     *
     * @param action Action value reported to the receiver
     */
    private void notifyCallbackWithAction(int action) {
        DebugUtil.Log.d(TAG, "notifyCallbackWithAction(), action " + action);

        final UserActionItem userActionItem = new UserActionItem(2, action);
        final Bundle resultBundle = new Bundle();
        resultBundle.putParcelable(RESULT_KEY_USER_ACTION_ITEM, userActionItem);

        // The receiver is notified before finish(), so the result is sent even though the screen
        // closes immediately.
        mUserActionResultReceiver.send(RESULT_CODE_USER_ACTION_TAKEN, resultBundle);
        finish();
    }

    private boolean isInterstitialVisible() {
        // getView() is non-null only after onCreateView; this method is reached only from handlers
        // that run once the view exists.
        return getView().findViewById(R.id.fallback_interstitial).getVisibility() == View.VISIBLE;
    }

    /**
     * This will show the interstitial. If it is already visible then this will be ignored.
     */
    private void executeShowInterstitial() {

        // Check if interstitial is already visible. If it is already visible
        // then nothing to be done here.
        if (isInterstitialVisible()) {
            // This avoids rebinding the listeners and replaying the slide-in on every resume while
            // location is still off.
            return;
        }
        final View interstitial = getView().findViewById(R.id.fallback_interstitial);
        // The view is made visible before the animation, so a later isInterstitialVisible()
        // already sees it as shown.
        setInterstitialView(interstitial);
        animateView(interstitial, R.anim.aal_bottom_sheet_animation_in, new Runnable() {
            @Override
            public void run() {
                // The slide-in animation is cleared once it ends, leaving the view in its final
                // laid-out position.
                interstitial.clearAnimation();
            }
        });
    }

    /**
     * Hides the interstitial with an animation if it is shown, else directly passes the result to
     * {@link #notifyCallbackWithAction(int)}
     */
    private void executeUpdateLocationDenied() {

        if (isInterstitialVisible()) {
            // Animate the interstitial out before notifying
            final View interstitial = getView().findViewById(R.id.fallback_interstitial);
            final Runnable runOnAnimationEnd = new Runnable() {
                @Override
                public void run() {
                    DebugUtil.Log.d(TAG, "executeUpdateLocationDenied(), " +
                            "runOnAnimationEnd.run()");
                    // The view is hidden before notifying so that isInterstitialVisible() is false
                    // from then on.
                    interstitial.setVisibility(View.GONE);
                    notifyCallbackWithAction(2);
                }
            };
            animateView(interstitial, R.anim.aal_bottom_sheet_animation_out, runOnAnimationEnd);
        } else {
            // With nothing on screen there is nothing to animate, so the result is sent straight
            // away.
            notifyCallbackWithAction(2);
        }
    }

    /**
     * On clicking the "deny button" the interstitial is hidden and result is sent back.
     * Also the metric will be logged for the event.
     */
    private void onDenyButtonClicked() {
        DebugUtil.Log.d(TAG, "onDenyButtonClicked");

        // false marks a deny click; the allow button logs true.
        mLocationSettingMetricLogger.logInterstitialClick(false);

        mLocationRequestState = LocationRequestState.UPDATE_LOCATION_DENIED;
        executeNextState();
    }

    /**
     * Initialises the view with the required data.
     *
     * @param view This view in which these data will be bound.
     */
    private void setInterstitialView(final View view) {
        // Visibility is set here, and isInterstitialVisible() relies on it to detect an
        // interstitial that is already shown.
        view.setVisibility(View.VISIBLE);

        // Set button labels with on click listener
        final Button allowButton = (Button) view.findViewById(R.id.allow_access_button);
        allowButton.setText(mEnableLocationInterstitial.getAllowButtonText());
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.Log.d(TAG, "onClick(), allowButton");
                // User clicks allow button - we need to show the Android Settings page.
                // State machine takes appropriate action by showing the android settings.
                mLocationRequestState = LocationRequestState.SHOW_ANDROID_SETTINGS;

                mLocationSettingMetricLogger.logInterstitialClick(true);
                // SHOW_ANDROID_SETTINGS is set before leaving, so on return handleRequest_r21 can
                // log that location was enabled from Settings.
                executeNextState();
            }
        });
        final Button denyButton = (Button) view.findViewById(R.id.deny_access_button);
        denyButton.setText(mEnableLocationInterstitial.getDenyButtonText());
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.Log.d(TAG, "onClick(), denyButton");
                onDenyButtonClicked();
            }
        });

        // Set the title and description for the interstitial.
        final TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(mEnableLocationInterstitial.getTitle());
        final TextView descriptionTextView = (TextView) view.findViewById(R.id.description);
        descriptionTextView.setText(mEnableLocationInterstitial.getDescription());
    }

    /**
     * Animates the view with the given resource id. Runnable provided will run on animation end.
     *
     * @param view           The view that we want to animate.
     * @param resourceId     The animation resource id
     * @param runOnAnimationEnd Runnable block which gets executed when the animation ends.
     */
    private void animateView(final View view, final int resourceId, final Runnable
            runOnAnimationEnd) {
        DebugUtil.Log.d(TAG, "animateView()");
        final Animation anim = AnimationUtils.loadAnimation(getContext(),
                resourceId);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null runnable is allowed and simply means no end action.
                if (runOnAnimationEnd != null) {
                    runOnAnimationEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing.
            }
        });
        view.startAnimation(anim);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume or onPause, so the receiver and the
        // gate are toggled here as well.
        if (hidden) {
            hideFragment();
        } else {
            showFragment();
        }
    }

    /**
     * Saved into instance state as a Serializable enum, which is restored by constant name, so
     * renaming a constant breaks restoring saved state.
     */
    private enum LocationRequestState {
        /**
         * Location services are off, show the interstitial first and then take next steps.
         */
        SHOW_INTERSTITIAL,
        /**
         * Show the location page of Android Settings.
         */
        SHOW_ANDROID_SETTINGS,
        /**
         * Location services are on. Update current location.
         */
        UPDATE_LOCATION_GRANTED,
        /**
         * Location services are not on. Do not update location.
         */
        UPDATE_LOCATION_DENIED
    }
}
