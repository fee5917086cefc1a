/*
 * Runs a location-permission request as a state machine held in mPermissionRequestState. onCreate
 * picks the starting state from the arguments, any saved state and the current grant status.
 * onResume and onHiddenChanged call showFragment, which re-checks the grant and then calls
 * executeNextState to dispatch on the state. States lead to the system permission dialog, a
 * fallback interstitial with allow and deny buttons, this app's Android settings page, or a final
 * granted or denied outcome. The final outcome is sent through the ResultReceiver passed in the
 * arguments, followed by finish(), and LocationPermissionMetricLogger records each user decision.
 */
package com.amazon.android.address.lib;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.address.lib.metrics.LocationPermissionMetricLogger;
import com.amazon.android.address.lib.metrics.MetricEventRecorderFactory;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.amazon.mShop.rendering.MShopBaseFragment;

/**
 * Fragment class for permission request flow
 */
public class PermissionRequestFragment extends MShopBaseFragment {
  private static final String TAG = PermissionRequestFragment.class.getSimpleName();

  // RequestPermission callback value
  @VisibleForTesting static final int REQUEST_CODE = 1;

  /** Request Keys */
  public static final String REQUEST_KEY_RESULT_RECEIVER = "PermissionRequestFragment.Request.ResultReceiver";
  public static final String REQUEST_KEY_CLIENT_KEY = "PermissionRequestFragment.Request.ClientKey";
  public static final String REQUEST_KEY_INTERSTITIAL_CONFIGURATION = "PermissionRequestFragment.Request.InterstitialConfiguration";

  /** Result Keys */
  public static final String RESULT_KEY_USER_ACTION_ITEM = "PermissionRequestFragment.Result.userActionItem";

  /** Statuses */
  public static final int RESULT_CODE_USER_ACTION_TAKEN = 1;

  // Keys
  private static final String SAVED_INSTANCE_KEY_REQUEST_STATE = "PermissionRequestFragment.SavedInstance.RequestState";

  /** Android permission request parameter */
  @VisibleForTesting static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION};

  /**
   * Taken from the arguments when present, otherwise built in onCreate from string resources, so
   * it is non-null once onCreate returns.
   */
  private InterstitialConfiguration mPermissionFallbackInterstitial;
  /**
   * Both final outcomes call send on this receiver before finish(), so callers must supply it
   * under REQUEST_KEY_RESULT_RECEIVER.
   */
  private ResultReceiver mUserActionResultReceiver;
  /**
   * Saved in onSaveInstanceState and restored in onCreate, so a recreated fragment resumes the
   * same step, e.g. still SHOW_ANDROID_SETTINGS when the user returns from settings.
   */
  private PermissionRequestState mPermissionRequestState;

  private LocationPermissionMetricLogger mLocationPermissionMetricLogger;

  /**
   * INITIAL_REQUEST_ANDROID_PERMISSION and REQUEST_ANDROID_PERMISSION both show the system dialog;
   * they differ only in how a denial is handled in onRequestPermissionsResult.
   */
  private enum PermissionRequestState {
    // Initial permission request, no rationale shown before
    INITIAL_REQUEST_ANDROID_PERMISSION,
    REQUEST_ANDROID_PERMISSION,
    SHOW_FALLBACK_INTERSTITIAL,
    SHOW_ANDROID_SETTINGS,
    PERMISSIONS_GRANTED,
    PERMISSIONS_DENIED }

  /**
   * The Bundle must be non-null, because onCreate throws without arguments.
   */
  public static Fragment newInstance(Bundle args) {
    Fragment fragment = new PermissionRequestFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args == null) {
      throw new IllegalArgumentException("extra parameters are required for this fragment");
    }

    mUserActionResultReceiver = args.getParcelable(REQUEST_KEY_RESULT_RECEIVER);

    // The client key is used only to tag metrics.
    String clientKey = args.getString(REQUEST_KEY_CLIENT_KEY);
    mPermissionFallbackInterstitial = args.getParcelable(REQUEST_KEY_INTERSTITIAL_CONFIGURATION);

    if (mPermissionFallbackInterstitial == null) {
      mPermissionFallbackInterstitial = new InterstitialConfiguration.Builder()
          .interstitialTitle(getString(R.string.aal_permission_fallback_interstitial_title))
          .interstitialDescription(getString(R.string.aal_permission_fallback_interstitial_text))
          .interstitialAllowButtonText(getString(R.string.aal_app_settings))
          .interstitialDenyButtonText(getString(R.string.aal_deny_button))
          .build();
    }

    mLocationPermissionMetricLogger = new LocationPermissionMetricLogger(getContext(), clientKey,
        new MetricEventRecorderFactory());

    // A restored state takes priority over the fresh checks below.
    if (savedInstanceState != null) {
      mPermissionRequestState = (PermissionRequestState) savedInstanceState.getSerializable(SAVED_INSTANCE_KEY_REQUEST_STATE);
    }

    // On a fresh start: if already granted, go straight to PERMISSIONS_GRANTED. If a rationale is
    // due, the user denied before without never-ask-again, so use REQUEST. Otherwise use INITIAL,
    // which covers both a first request and a past never-ask-again. Only LOCATION_PERMISSION[0],
    // the fine permission, is checked for the rationale.
    if (mPermissionRequestState == null) {
      if (LocationUtil.isLocationPermissionGranted(getContext())) {
        mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;
      } else if (shouldShowRequestPermissionRationale(LOCATION_PERMISSION[0])) {
        mPermissionRequestState = PermissionRequestState.REQUEST_ANDROID_PERMISSION;
      } else {
        mPermissionRequestState = PermissionRequestState.INITIAL_REQUEST_ANDROID_PERMISSION;
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The fragment manager attaches the view, so it is not attached here.
    return inflater.inflate(R.layout.request_interstitial_fragment, container, false /* attachToRoot */);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putSerializable(SAVED_INSTANCE_KEY_REQUEST_STATE, mPermissionRequestState);
    super.onSaveInstanceState(outState);
  }

  /**
   * This method executes the next state depending on whether Location permissions are granted.
   * This method handles different flows:
   * 1. Initial permission Flow
   * 2. Permissions denied in the past and user had never seen SHOW_FALLBACK_INTERSTITIAL, show SHOW_FALLBACK_INTERSTITIAL
   * 3. Permissions denied in the past and user had seen SHOW_FALLBACK_INTERSTITIAL and navigated to settings and permissions are granted, execute Permissions granted logic
   * 4. Permissions denied in the past and user had seen SHOW_FALLBACK_INTERSTITIAL and navigated to settings and come back and permissions are still denied, show SHOW_FALLBACK_INTERSTITIAL
   */
  public void showFragment() {
    // The grant is read fresh on each call, because the user may have changed it in settings while
    // this fragment was paused.
    boolean permissionsGranted = LocationUtil.isLocationPermissionGranted(getContext());

    // Still being in SHOW_ANDROID_SETTINGS means the user just came back from the settings page
    // opened by executeShowAndroidSettings.
    if (mPermissionRequestState == PermissionRequestState.SHOW_ANDROID_SETTINGS) {
      if (permissionsGranted) {
        // This event is triggered only when a user navigates to settings from the fallback interstitial, then grants permissions and comes back
        mLocationPermissionMetricLogger.logPermissionsEnabledFromAndroidSettings();
      } else {
        // When the user navigates back from the Android settings, if permission are denied, we should display the fallback interstitial again
        mPermissionRequestState = PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL;
      }
    }

    // The permissions might have changed when the user navigates back from app settings, onResume would be called again and in this case we should check again and proceed
    if (permissionsGranted) {
      // A grant overrides any state, including SHOW_FALLBACK_INTERSTITIAL set just above, so a
      // grant made in settings ends the flow.
      mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;
    }

    executeNextState();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each resume, including the return from the settings activity, re-evaluates the state and
    // runs it.
    showFragment();
  }

  @Override
  public boolean onBackPressed() {
    // back button press should call onDenyButtonClicked() method
    onDenyButtonClicked();
    return true;
  }

  private void executeNextState() {
    // All six constants are handled; the default branch only guards against values added later.
    switch (mPermissionRequestState) {
      case INITIAL_REQUEST_ANDROID_PERMISSION:
      case REQUEST_ANDROID_PERMISSION:
        executeRequestLocationPermission();
        break;
      case SHOW_FALLBACK_INTERSTITIAL:
        executeShowFallbackInterstitial();
        break;
      case SHOW_ANDROID_SETTINGS:
        executeShowAndroidSettings();
        break;
      case PERMISSIONS_GRANTED:
        executePermissionsGranted();
        break;
      case PERMISSIONS_DENIED:
        executePermissionsDenied();
        break;
      default:
        throw new IllegalStateException("Unknown state encountered : " + mPermissionRequestState);
    }
  }

  private void executeRequestLocationPermission() {
    // The answer arrives asynchronously in onRequestPermissionsResult with REQUEST_CODE.
    requestPermissions(LOCATION_PERMISSION, REQUEST_CODE);
  }

  private void executeShowFallbackInterstitial() {
    // This check stops repeated showFragment calls, such as every resume while the state stays
    // SHOW_FALLBACK_INTERSTITIAL, from logging another impression and replaying the slide-in
    // animation.
    if (!isFallbackInterstitialVisible()) {
      mLocationPermissionMetricLogger.logFallbackInterstitialImpression();

      View fallbackInterstitialView = getView().findViewById(R.id.fallback_interstitial);
      setInterstitialView(fallbackInterstitialView);

      fallbackInterstitialView.setVisibility(View.VISIBLE);
      animateView(fallbackInterstitialView, R.anim.aal_bottom_sheet_animation_in, new Runnable() {
        @Override
        public void run() {
          fallbackInterstitialView.clearAnimation();
        }
      });
    }
  }

  /**
   * Fills the interstitial's title, description and button labels from
   * mPermissionFallbackInterstitial and wires allow and deny into the state machine.
   */
  private void setInterstitialView(final View fallbackInterstitialView) {
    Button allowButton = fallbackInterstitialView.findViewById(R.id.allow_access_button);
    allowButton.setText(mPermissionFallbackInterstitial.getAllowButtonText());
    allowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onAllowButtonClicked();
      }
    });

    Button denyButton = fallbackInterstitialView.findViewById(R.id.deny_access_button);
    denyButton.setText(mPermissionFallbackInterstitial.getDenyButtonText());
    denyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDenyButtonClicked();
      }
    });

    ((TextView)fallbackInterstitialView.findViewById(R.id.title)).setText(mPermissionFallbackInterstitial.getTitle());
    ((TextView)fallbackInterstitialView.findViewById(R.id.description)).setText(mPermissionFallbackInterstitial.getDescription());
  }

  /**
   * Loads the animation resource and runs onAnimationEnd, if non-null, when it finishes; start and
   * repeat events are ignored.
   */
  private void animateView(View animatableView, int animationId, final Runnable onAnimationEnd) {
    Animation animation =  AnimationUtils.loadAnimation(getContext(), animationId);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (onAnimationEnd != null) {
          onAnimationEnd.run();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    animatableView.startAnimation(animation);
  }

  private void executePermissionsGranted() {
    DebugUtil.Log.d(TAG, "executePermissionsGranted");
    // The granted outcome carries UserActionItem(1, 1); the denied one in
    // notifyCallbackPermissionsDenied carries (1, 2).
    UserActionItem userActionItem = new UserActionItem(1, 1);
    Bundle resultBundle = new Bundle();
    resultBundle.putParcelable(RESULT_KEY_USER_ACTION_ITEM, userActionItem);
    // The result is sent before finish(), so the receiver hears of the outcome before the fragment
    // goes away.
    mUserActionResultReceiver.send(RESULT_CODE_USER_ACTION_TAKEN, resultBundle);
    finish();
  }

  private void executePermissionsDenied() {
    DebugUtil.Log.d(TAG, "executePermissionsDenied");
    // A visible interstitial is first slid out, and the denial is reported only after the
    // animation ends and the view is hidden. With no interstitial showing, the denial is reported
    // at once.
    if (isFallbackInterstitialVisible()) {
      final View fallbackInterstitialView = getView().findViewById(R.id.fallback_interstitial);

      Runnable runOnAnimationEnd = new Runnable() {
        @Override
        public void run() {
          DebugUtil.Log.d(TAG, "executePermissionsDenied(), runOnAnimationEnd.run()");
          fallbackInterstitialView.setVisibility(View.GONE);
          notifyCallbackPermissionsDenied();
        }
      };

      animateView(fallbackInterstitialView, R.anim.aal_bottom_sheet_animation_out, runOnAnimationEnd);
    } else {
      notifyCallbackPermissionsDenied();
    }
  }

  private boolean isFallbackInterstitialVisible() {
    return getView().findViewById(R.id.fallback_interstitial).getVisibility() == View.VISIBLE;
  }

  private void notifyCallbackPermissionsDenied() {
    DebugUtil.Log.d(TAG, "notifyCallbackPermissionsDenied");
    UserActionItem userActionItem = new UserActionItem(1, 2);
    Bundle resultBundle = new Bundle();
    resultBundle.putParcelable(RESULT_KEY_USER_ACTION_ITEM, userActionItem);
    mUserActionResultReceiver.send(RESULT_CODE_USER_ACTION_TAKEN, resultBundle);

    finish();
  }

  /**
   * Opens this app's details page in system settings. The state stays SHOW_ANDROID_SETTINGS, so
   * the next showFragment knows the user is returning from it.
   */
  private void executeShowAndroidSettings() {
    DebugUtil.Log.d(TAG, "executeShowAndroidSettings");
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
    intent.setData(uri);
    startActivity(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_CODE) {
      // This is captured before the state is overwritten below, so the metrics reflect which kind
      // of request was made.
      boolean isInitialRequest = PermissionRequestState.INITIAL_REQUEST_ANDROID_PERMISSION == mPermissionRequestState;
      // The grant is read from LocationUtil rather than from grantResults.
      boolean isLocationPermissionGranted = LocationUtil.isLocationPermissionGranted(getContext());

      if (isLocationPermissionGranted) {
        // permissions have been granted, we should proceed
        DebugUtil.Log.d(TAG, "onRequestPermissionsResult, location permission granted");
        mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;
        logMetricsPostPermissionResultsReceived(isInitialRequest, false /* isNeverAskAgain */);
      } else {
        // This is false if the user has checked "never ask again"
        boolean showMessageForActionedPermission = shouldShowRequestPermissionRationale(LOCATION_PERMISSION[0]);
        // Example: after a denial with the box checked, shouldShowRequestPermissionRationale
        // returns false, so isNeverAskAgain becomes true.
        boolean isNeverAskAgain = showMessageForActionedPermission == false;

        // On the initial request "never ask again" was selected in the past, so the fallback interstitial is shown instead of failing
        if (isInitialRequest && isNeverAskAgain) {
          DebugUtil.Log.d(TAG, "onRequestPermissionsResult, never ask again selected in past, show fallback interstitial");
          // No dialog-click metric is logged on this branch. The interstitial logs its own
          // impression when shown.
          mPermissionRequestState = PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL;
        } else {
          DebugUtil.Log.d(TAG, "onRequestPermissionsResult, location permission denied");
          mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
          logMetricsPostPermissionResultsReceived(isInitialRequest, isNeverAskAgain);
        }
      }

      // Runs the state just chosen: finish with a result, or show the interstitial.
      executeNextState();
    }
  }

  /**
   * Valid only after the state is set to PERMISSIONS_GRANTED or PERMISSIONS_DENIED; any other
   * state throws, so callers must set the state first.
   */
  private void logMetricsPostPermissionResultsReceived(boolean isInitialRequest, boolean isNeverAskAgain) {
    switch (mPermissionRequestState) {
      case PERMISSIONS_GRANTED:
        mLocationPermissionMetricLogger.logSystemPermissionDialogClick(isInitialRequest, true /* isSuccess */);
        break;
      case PERMISSIONS_DENIED:
        mLocationPermissionMetricLogger.logSystemPermissionDialogClick(isInitialRequest, false /* isSuccess */);

        if (isNeverAskAgain) {
          mLocationPermissionMetricLogger.logDoNotAskAgainClicked();
        }
        break;
      default:
        throw new IllegalStateException("Unhandled state for metrics logging : " + mPermissionRequestState);
    }
  }

  /**
   * The Allow button leads to the settings page instead of the system dialog, since the dialog is
   * not shown again after never-ask-again.
   */
  private void onAllowButtonClicked() {
    DebugUtil.Log.d(TAG, "onAllowButtonClicked");
    mPermissionRequestState = PermissionRequestState.SHOW_ANDROID_SETTINGS;
    mLocationPermissionMetricLogger.logFallbackInterstitialClick(true /* isAllow */);

    executeNextState();
  }

  /**
   * This is reached from both the Deny button and the back key, and both end the flow as denied.
   */
  private void onDenyButtonClicked() {
    DebugUtil.Log.d(TAG, "onDenyButtonClicked");
    mLocationPermissionMetricLogger.logFallbackInterstitialClick(false /* isAllow */);

    mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
    executeNextState();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Being shown again after a hide re-checks the grant and runs the state, as onResume does.
    if(hidden == false) {
      showFragment();
    }
  }
}
