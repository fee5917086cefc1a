/*
 * Runs a runtime-permission request as a small state machine. onCreate reads the request from
 * intent extras and picks a starting state. Each later event (resume, a button tap, back, or the
 * system dialog result) updates mPermissionRequestState and then calls executeNextState to act on
 * it. Acting means calling requestPermissions, inflating an information or fallback screen from an
 * optional InterstitialConfiguration, opening this app's system settings page, or ending. Every
 * path ends by sending a result code to the caller's ResultReceiver and finishing, with the
 * still-missing permissions attached on denial; metrics go through MetricLogger and per-request
 * counters through SharedPreferencesHelper.
 */
package com.amazon.mShop.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.metrics.MetricLogger;
import com.amazon.mShop.permission.service.InterstitialConfiguration;
import com.amazon.mShop.permission.util.CollectionUtils;
import com.amazon.mShop.permission.util.SharedPreferencesHelper;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * An activity to show the information interstitial above the dangerous level Android permissions dialog. Also shows the fallback interstitial once a
 * dangerous level Android permission is denied and we have to show the Android app settings.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionRequestActivity extends Activity {
    /**
     * Intent extra keys the launching code must use. The request id, the permission array and the
     * result receiver are required; the two configurations and the optional flag are not.
     */
    private static final String REQUEST_ID                             = "PermissionRequestActivity.Request.RequestId";
    private static final String PERMISSIONS_TO_REQUEST                 = "PermissionRequestActivity.Request.PermissionsRequested";
    private static final String INFORMATION_INTERSTITIAL_CONFIGURATION = "PermissionRequestActivity.Request.InformationInterstitialConfiguration";
    private static final String FALLBACK_INTERSTITIAL_CONFIGURATION    = "PermissionRequestActivity.Request.FallbackInterstitialConfiguration";
    private static final String PERMISSION_RESULT_RECEIVER             = "PermissionRequestActivity.Request.ResultReceiver";
    private static final String IS_OPTIONAL_PERMISSION                 = "PermissionRequestActivity.Request.IsOptionalPermission";

    /**
     * Bundle key under which only the state enum is saved across recreation.
     */
    private static final String PERMISSION_REQUEST_STATE               = "PermissionRequestActivity.SavedInstance.RequestState";

    /**
     * Result bundle key holding the permissions still not granted when the request ends as denied.
     */
    private static final String PERMISSIONS_DENIED                     = "PermissionRequestActivity.Results.PermissionsDenied";

    /**
     * Result codes passed to ResultReceiver.send: 0 when everything is granted, 1 when the request
     * is denied.
     */
    private static final int OPERATION_SUCCESS = 0;
    private static final int OPERATION_FAILED  = 1;

    /**
     * The INITIAL_ variants mark a first-time request. onRequestPermissionsResult reads
     * INITIAL_REQUEST_ANDROID_PERMISSION to decide whether a do-not-ask-again denial leads to the
     * fallback screen or straight to denial.
     */
    private enum PermissionRequestState {
        INITIAL_SHOW_INFORMATION_INTERSTITIAL,
        INITIAL_REQUEST_ANDROID_PERMISSION,
        REQUEST_ANDROID_PERMISSION,
        SHOW_INFORMATION_INTERSTITIAL,
        SHOW_FALLBACK_INTERSTITIAL,
        SHOW_ANDROID_SETTINGS,
        PERMISSIONS_GRANTED,
        PERMISSIONS_DENIED
    }

    private String mRequestId;
    /**
     * Starts as the full intent list and may be narrowed to the ungranted or denied permissions.
     * The narrowed list is what gets re-requested, re-checked after settings and reported on
     * denial.
     */
    private String[] mPermissionsToRequest;
    private InterstitialConfiguration mInformationInterstitialConfiguration;
    private InterstitialConfiguration mFallbackInterstitialConfiguration;
    private ResultReceiver mPermissionRequestResultReceiver;

    // When denied in the system dialog, an optional permission goes straight to denied without further interstitials or settings screen.
    private boolean mIsOptionalPermission;

    /**
     * Current step. onCreate and each event handler set it before executeNextState acts on it.
     */
    private PermissionRequestState mPermissionRequestState;

    private MetricLogger mMetricLogger;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mRequestId = intent.getStringExtra(REQUEST_ID);
        mPermissionsToRequest = intent.getStringArrayExtra(PERMISSIONS_TO_REQUEST);

        mInformationInterstitialConfiguration = intent.getParcelableExtra(INFORMATION_INTERSTITIAL_CONFIGURATION);
        mFallbackInterstitialConfiguration = intent.getParcelableExtra(FALLBACK_INTERSTITIAL_CONFIGURATION);
        mPermissionRequestResultReceiver = intent.getParcelableExtra(PERMISSION_RESULT_RECEIVER);
        mIsOptionalPermission = intent.getBooleanExtra(IS_OPTIONAL_PERMISSION, false);

        // Fails fast when a required extra is missing. The interstitial configurations are
        // optional and are checked for null where they are used.
        checkNotNull(mRequestId, mPermissionsToRequest, mPermissionRequestResultReceiver);

        mMetricLogger = new MetricLogger(this, AndroidMetricsFactoryImpl.getInstance(this), mRequestId, mPermissionsToRequest);
        mSharedPreferencesHelper = new SharedPreferencesHelper(mRequestId,
                getSharedPreferences("PermissionService", Activity.MODE_PRIVATE));

        // Load the saved state if any
        if (savedInstanceState != null) {
            // After recreation the saved step is reused and the start-up checks below are skipped.
            // Every other field is read from the intent again, so a narrowed permission list
            // reverts to the full one.
            mPermissionRequestState = (PermissionRequestState)savedInstanceState.getSerializable(PERMISSION_REQUEST_STATE);
        }

        if (mPermissionRequestState == null) {
            // Set the initial state
            final boolean isInitialPermissionsRequestForFeature = mSharedPreferencesHelper.getCount("SystemDialogImpressionsCount")
                == 0;
            boolean isInitialPermissionsRequest = false;

            Collection<String> permissionsToRequest = new HashSet<>();
            boolean shouldShowRequestPermissionRationaleForAtLeastOnePermission = false;

            // One pass does three things: it collects the ungranted permissions, marks an initial
            // request when any permission also has a zero count, and notes whether the system
            // would show a rationale for any permission. A rationale means that permission was
            // denied before without do-not-ask-again.
            for (String permission : mPermissionsToRequest) {
                boolean hasAndroidPermission = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasAndroidPermission) {
                    permissionsToRequest.add(permission);
                }

                if (isInitialPermissionsRequestForFeature
                    && mSharedPreferencesHelper.getCount(permission, false) == 0) {
                    isInitialPermissionsRequest = true;
                }

                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
                if (shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationaleForAtLeastOnePermission = true;
                }
            }

            // Choice order: nothing missing ends as granted; a rationale case shows the
            // information screen if configured and otherwise re-asks; a first-time request with a
            // configuration shows the initial information screen; otherwise the system dialog
            // comes at once. Example: with two permissions, one already granted, no rationale,
            // both counts zero and a configuration present, the result is
            // INITIAL_SHOW_INFORMATION_INTERSTITIAL with both permissions kept in the list.
            if (permissionsToRequest.isEmpty()) {
                mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;
            } else if (shouldShowRequestPermissionRationaleForAtLeastOnePermission) {
                if (mInformationInterstitialConfiguration != null) {
                    mPermissionRequestState = PermissionRequestState.SHOW_INFORMATION_INTERSTITIAL;
                    mMetricLogger.logInformationInterstitialImpression(false);
                } else {
                    mPermissionRequestState = PermissionRequestState.REQUEST_ANDROID_PERMISSION;
                }
                // Only this branch narrows the list, so the re-asked dialog covers just the
                // missing permissions; the other branches keep the full list.
                mPermissionsToRequest = CollectionUtils.toArray(permissionsToRequest, String.class);
            } else if (isInitialPermissionsRequest && mInformationInterstitialConfiguration != null) {
                mPermissionRequestState = PermissionRequestState.INITIAL_SHOW_INFORMATION_INTERSTITIAL;
                mMetricLogger.logInformationInterstitialImpression(true);
            } else {
                mPermissionRequestState = PermissionRequestState.INITIAL_REQUEST_ANDROID_PERMISSION;
            }
        }
    }

    /**
     * Checks that all the objects are not null and throws NullPointerException if any is null.
     * @param objects the objects to check
     */
    private void checkNotNull(Object ... objects) {
        // This class's own call always passes three arguments, so the array itself is never null
        // here. Any null element throws NullPointerException.
        Preconditions.checkArgument(objects != null, "objects must not be null!");
        for (Object object : objects) {
            Preconditions.checkNotNull(object, "One of the required parameters are null. Are you using PermissionRequestActivity directly? Please make " +
                "sure you use MShopPermissionService to request permissions!");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        // Saves just the enum; as an enum it is Serializable, which getSerializable in onCreate
        // relies on.
        savedInstanceState.putSerializable(PERMISSION_REQUEST_STATE, mPermissionRequestState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If we were waiting for the android settings then update current state
        if (PermissionRequestState.SHOW_ANDROID_SETTINGS == mPermissionRequestState) {
            mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;

            for (String permission : mPermissionsToRequest) {
                boolean hasAndroidPermission = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasAndroidPermission) {
                    if (mFallbackInterstitialConfiguration != null) {
                        mPermissionRequestState = PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL;
                    } else {
                        mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
                    }
                    break;
                }
            }
            // Unless the activity was recreated meanwhile, the fallback layout is still set, so
            // executeNextState re-shows it without inflating or animating again.
            if (mPermissionRequestState == PermissionRequestState.PERMISSIONS_GRANTED) {
                // enabled from settings
                mMetricLogger.logPermissionsEnabledFromAndroidSettings();
            } else if (mPermissionRequestState == PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL) {
                // still missing a permission, show the fallback interstitial again
                mMetricLogger.logFallbackInterstitialImpression();
            }
            // Otherwise the request ends as denied.
        }

        // Runs on every resume, so each state's action must tolerate repetition; the interstitial
        // methods check for an existing layout before inflating.
        executeNextState();
    }

    private void executeNextState() {
        // Central dispatcher: every caller sets mPermissionRequestState first and then calls this
        // to perform that state's single action.
        switch (mPermissionRequestState) {
            case INITIAL_REQUEST_ANDROID_PERMISSION:
            case REQUEST_ANDROID_PERMISSION:
                executeRequestAndroidPermission();
                break;
            case INITIAL_SHOW_INFORMATION_INTERSTITIAL:
            case SHOW_INFORMATION_INTERSTITIAL:
                executeShowInitialInterstitial();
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

    private void executeRequestAndroidPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult, which ignores results
        // with any other code.
        requestPermissions(mPermissionsToRequest, 1);
    }

    private void executeShowInitialInterstitial() {
        // The root view ids show whether an information layout is already set, so a resume or
        // repeated call neither inflates again nor re-attaches the button listeners.
        boolean isInterstitialViewSet = findViewById(R.id.initial_interstitial_fullscreen) != null
            || findViewById(R.id.initial_interstitial_bottom_sheet) != null;
        if (!isInterstitialViewSet) {
            setInterstitialView(TemplateLayoutProvider.getInformationInterstitialLayoutId(mInformationInterstitialConfiguration.getTemplate()),
                mInformationInterstitialConfiguration.getTitle(), mInformationInterstitialConfiguration.getDescription(),
                mInformationInterstitialConfiguration.getAllowButtonTitle());
        }

        // The bottom sheet slides in every time this runs, even when the layout already existed;
        // the end callback clears the finished animation from the view.
        if (mInformationInterstitialConfiguration.getTemplate() == InterstitialConfiguration.Template.BOTTOM_SHEET) {
            final View interstitialView = findViewById(R.id.initial_interstitial_bottom_sheet);
            animateView(interstitialView, R.anim.bottom_sheet_animation_in, new Runnable() {
                @Override
                public void run() {
                    interstitialView.clearAnimation();
                }
            });
        }
    }

    private void executeShowFallbackInterstitial() {
        // Without a fallback configuration there is nothing to show, so the request ends as
        // denied.
        if (mFallbackInterstitialConfiguration == null) {
            mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
            executeNextState();
        } else {
            boolean isInterstitialViewSet = findViewById(R.id.fallback_interstitial_fullscreen) != null
                || findViewById(R.id.fallback_interstitial_bottom_sheet) != null;
            if (!isInterstitialViewSet) {
                setInterstitialView(TemplateLayoutProvider.getFallbackInterstitialLayoutId(mFallbackInterstitialConfiguration.getTemplate()),
                    mFallbackInterstitialConfiguration.getTitle(), mFallbackInterstitialConfiguration.getDescription(), null);
                // Unlike the information screen, the fallback slide-in runs only when the layout
                // is first inflated.
                if (mFallbackInterstitialConfiguration.getTemplate() == InterstitialConfiguration.Template.BOTTOM_SHEET) {
                    final View interstitialView = findViewById(R.id.fallback_interstitial_bottom_sheet);
                    animateView(interstitialView, R.anim.bottom_sheet_animation_in, new Runnable() {
                        @Override
                        public void run() {
                            interstitialView.clearAnimation();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the interstitial view with content based on the template's layout.
     * @param templateId the layout id for the template, see {@link TemplateLayoutProvider} for more information
     * @param titleText optional title for the interstitial
     * @param descriptionText optional description for the interstitial
     * @param allowAccessButtonText optional text for the allow access button on the interstitial
     */
    private void setInterstitialView(int templateId, String titleText, String descriptionText, String allowAccessButtonText) {
        // setContentView replaces the whole content, so a fallback layout takes over from an
        // information layout. The other methods test for the presence of each layout's root id.
        setContentView(templateId);
        // Every template layout must contain both buttons, since they are used without a null
        // check.
        Button allowAccessButton = (Button) findViewById(R.id.allow_access_button);
        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllowButtonClicked();
            }
        });

        Button denyAccessButton = (Button) findViewById(R.id.deny_access_button);
        denyAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDenyButtonClicked();
            }
        });
        // A null or empty text leaves the layout's own text in place. The fallback screen passes
        // null for the allow text, so its button keeps the layout label.
        if (!Strings.isNullOrEmpty(titleText)) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(titleText);
        }

        if (!Strings.isNullOrEmpty(descriptionText)) {
            TextView description = (TextView) findViewById(R.id.description);
            description.setText(descriptionText);
        }

        if (!Strings.isNullOrEmpty(allowAccessButtonText)) {
            allowAccessButton.setText(allowAccessButtonText);
        }
    }

    /**
     * Animates the view with the specified animation resource id. When the animation is done, will run the runOnAnimationEnd.
     * @param viewToAnimate the view to animate
     * @param animationResourceId the animation resource id to load
     * @param runOnAnimationEnd the runnable to run when the animation is done
     */
    private void animateView(View viewToAnimate, int animationResourceId, final Runnable runOnAnimationEnd) {
        // Only onAnimationEnd is forwarded; start and repeat are ignored, and a null runnable is
        // allowed.
        Animation animation = AnimationUtils.loadAnimation(this, animationResourceId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (runOnAnimationEnd != null) {
                    runOnAnimationEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewToAnimate.startAnimation(animation);
    }

    private void executePermissionsGranted() {
        // Success carries no bundle; the caller gets only OPERATION_SUCCESS before the activity
        // finishes.
        mPermissionRequestResultReceiver.send(OPERATION_SUCCESS, null);
        finish();
    }

    private void executePermissionsDenied() {
        // When the fallback bottom sheet is showing, it slides out first and the result is sent
        // when the animation ends; every other layout finishes at once. The fallback views exist
        // only after executeShowFallbackInterstitial inflated them with a non-null configuration,
        // which is what makes reading its template here work.
        boolean isFallbackInterstitialShown = findViewById(R.id.fallback_interstitial_fullscreen) != null
            || findViewById(R.id.fallback_interstitial_bottom_sheet) != null;
        if (isFallbackInterstitialShown
            && mFallbackInterstitialConfiguration.getTemplate() == InterstitialConfiguration.Template.BOTTOM_SHEET) {
            final View interstitialView = findViewById(R.id.fallback_interstitial_bottom_sheet);
            Runnable runOnAnimationEnd = new Runnable() {
                @Override
                public void run() {
                    notifyCallbackPermissionsDenied();
                }
            };
            animateView(interstitialView, R.anim.bottom_sheet_animation_out, runOnAnimationEnd);
        } else {
            notifyCallbackPermissionsDenied();
        }
    }

    private void notifyCallbackPermissionsDenied() {
        Bundle bundle = new Bundle();
        // Reports the current, possibly narrowed list. For example, after asking for A and B with
        // only B denied, the bundle holds just B.
        bundle.putStringArray(PERMISSIONS_DENIED, mPermissionsToRequest);
        mPermissionRequestResultReceiver.send(OPERATION_FAILED, bundle);
        finish();
    }

    private void executeShowAndroidSettings() {
        Intent showAppSettings = new Intent();
        showAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings; onResume re-checks the permissions
        // when the user comes back.
        showAppSettings.setData(Uri.parse("package:" + getPackageName()));

        startActivity(showAppSettings);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 1, the one executeRequestAndroidPermission uses, is handled.
        if (1 == requestCode) {
            final Collection<String> permissionsDenied = new LinkedList<>();
            boolean didUserClickNeverAskAgainForAnyPermission = false;

            // The arrays are parallel, so grantResults[i] is the outcome for permissions[i]. A
            // denied permission for which no rationale would be shown is taken as
            // do-not-ask-again.
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                boolean permissionDenied = grantResults[i] != PackageManager.PERMISSION_GRANTED;
                if (permissionDenied) {
                    permissionsDenied.add(permission);
                    // If the user selected 'DO NOT ASK AGAIN' then this will return false
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        didUserClickNeverAskAgainForAnyPermission = true;
                    }
                }
                // Every permission in the result gets its counter bumped, granted or not. The
                // per-permission zero-count check in onCreate then no longer marks that permission
                // as initial.
                mSharedPreferencesHelper.incrementCount(permission, false);
            }

            // Narrows the list to the denied permissions unless the result was empty or every
            // permission was denied. Example: asking for A and B with A granted and B denied gives
            // [B]; an empty result leaves the list unchanged.
            if (permissions.length > 0 && permissionsDenied.size() != mPermissionsToRequest.length) {
                mPermissionsToRequest = permissionsDenied.toArray(new String[permissionsDenied.size()]);
            }

            // An empty result is never treated as granted; with nothing denied and no
            // do-not-ask-again, it falls to the information screen or to denied.
            boolean allRequestedPermissionsGranted = permissionsDenied.isEmpty() && permissions.length > 0;
            // Must be read before the state is overwritten below; it tells whether the dialog just
            // answered was the initial request.
            boolean isInitialPermissionsRequest = PermissionRequestState.INITIAL_REQUEST_ANDROID_PERMISSION == mPermissionRequestState;
            // Check if this is the first time all permission requests were made at once.
            boolean isFirstRequestForAllPermissions = isInitialPermissionsRequest && !didUserClickNeverAskAgainForAnyPermission;

            // Priority: all granted wins; an optional permission ends as denied with no further
            // screens; do-not-ask-again shows the fallback only on an initial request with a
            // configuration; a plain denial returns to the information screen when one is
            // configured.
            if (allRequestedPermissionsGranted) {
                mPermissionRequestState = PermissionRequestState.PERMISSIONS_GRANTED;
            } else {
                if (mIsOptionalPermission) {
                    mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
                } else if (didUserClickNeverAskAgainForAnyPermission) {
                    if (isInitialPermissionsRequest && mFallbackInterstitialConfiguration != null) {
                        mPermissionRequestState = PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL;
                        // At least one permission was denied with DO NOT ASK AGAIN and it was the initial permissions request.
                        if (mSharedPreferencesHelper.getCount("SystemDialogImpressionsCount") == 0) {
                            mMetricLogger.logDoNotAskAgainClicked();
                            mSharedPreferencesHelper.incrementCount("SystemDialogImpressionsCount");
                        }
                    } else {
                        mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
                    }
                } else {
                    if (mInformationInterstitialConfiguration != null) {
                        mPermissionRequestState = PermissionRequestState.SHOW_INFORMATION_INTERSTITIAL;
                    } else {
                        mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
                    }
                }
            }
            // A do-not-ask-again on the initial request is handled in the branch above, so this
            // flag covers only later requests and is logged only in the denied case.
            boolean didUserClickDoNotAskAgainForThisRequest = didUserClickNeverAskAgainForAnyPermission && !isInitialPermissionsRequest;
            logMetricsPostPermissionResultsReceived(isFirstRequestForAllPermissions, didUserClickDoNotAskAgainForThisRequest);
            executeNextState();
        }
    }

    /**
     * Logs metric post permission results received.
     * @param isFirstRequestForAllPermissions true if this is the first request for all permissions
     * @param didUserClickDoNotAskAgainForThisRequest true if the user chose Do Not Ask Again on a request that was not the initial one
     */
    private void logMetricsPostPermissionResultsReceived(boolean isFirstRequestForAllPermissions, boolean didUserClickDoNotAskAgainForThisRequest) {
        // Covers exactly the four states onRequestPermissionsResult can set, so that caller never
        // reaches the default branch.
        switch (mPermissionRequestState) {
            case SHOW_INFORMATION_INTERSTITIAL:
                mMetricLogger.logSystemPermissionDialogClick(isFirstRequestForAllPermissions, false);
                mMetricLogger.logInformationInterstitialImpression(false);
                break;
            case SHOW_FALLBACK_INTERSTITIAL:
                mMetricLogger.logFallbackInterstitialImpression();
                break;
            case PERMISSIONS_GRANTED:
                mMetricLogger.logSystemPermissionDialogClick(isFirstRequestForAllPermissions, true);
                break;
            case PERMISSIONS_DENIED:
                mMetricLogger.logSystemPermissionDialogClick(isFirstRequestForAllPermissions, false);
                if (didUserClickDoNotAskAgainForThisRequest) {
                    mMetricLogger.logDoNotAskAgainClicked();
                }
                break;
            default:
                throw new IllegalStateException("Unhandled state for metrics logging : " + mPermissionRequestState);
        }
    }
    /**
     * Helper method for when the user taps on the allow android permission button
     */
    private void onAllowButtonClicked() {
        // Allow on an information screen moves to the matching request state, keeping the initial
        // or non-initial distinction; on the fallback screen it opens settings. In any other state
        // the current state is simply executed again.
        if (PermissionRequestState.SHOW_INFORMATION_INTERSTITIAL == mPermissionRequestState) {
            mPermissionRequestState = PermissionRequestState.REQUEST_ANDROID_PERMISSION;
            mMetricLogger.logInformationInterstitialClick(false, true);
        } else if (PermissionRequestState.INITIAL_SHOW_INFORMATION_INTERSTITIAL == mPermissionRequestState) {
            mPermissionRequestState = PermissionRequestState.INITIAL_REQUEST_ANDROID_PERMISSION;
            mMetricLogger.logInformationInterstitialClick(true, true);
        } else if (PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL == mPermissionRequestState) {
            mPermissionRequestState = PermissionRequestState.SHOW_ANDROID_SETTINGS;
            mMetricLogger.logFallbackInterstitialClick(true);
        }
        executeNextState();
    }

    /**
     * Helper method for when the user closes the interstitial or taps deny permission button
     */
    private void onDenyButtonClicked() {
        if (PermissionRequestState.SHOW_INFORMATION_INTERSTITIAL == mPermissionRequestState) {
            mMetricLogger.logInformationInterstitialClick(false, false);
        } else if (PermissionRequestState.INITIAL_SHOW_INFORMATION_INTERSTITIAL == mPermissionRequestState) {
            mMetricLogger.logInformationInterstitialClick(true, false);
        } else if (PermissionRequestState.SHOW_FALLBACK_INTERSTITIAL == mPermissionRequestState) {
            mMetricLogger.logFallbackInterstitialClick(false);
        }

        // Any deny, from any screen, ends the request and reports the current permission list as
        // denied.
        mPermissionRequestState = PermissionRequestState.PERMISSIONS_DENIED;
        executeNextState();
    }

    @Override
    public void onBackPressed() {
        // Back is treated as deny, so the caller still receives a result. The activity finishes
        // through notifyCallbackPermissionsDenied, not through the default back handling.
        onDenyButtonClicked();
    }

}
