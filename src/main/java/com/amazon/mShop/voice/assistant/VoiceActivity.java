package com.amazon.mShop.voice.assistant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Consumer;
import android.text.TextUtils;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.permission.v2.service.PermissionPrompt;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mShop.service.ActivityChaserService;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mShop.voice.assistant.errors.ErrorFragment;
import com.amazon.mShop.voice.assistant.errors.MicrophoneAccessDeniedFragment;
import com.amazon.mShop.voice.assistant.errors.SimpleErrorFragment;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantMetricsRecorder;
import com.amazon.mShop.voice.assistant.navigation.VoiceNavigationManager;
import com.amazon.mShop.voice.assistant.utils.CustomerProvider;
import com.amazon.mShop.voice.assistant.utils.CustomerProviderImpl;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.AuthenticationRequiredAction;
import com.google.common.base.Predicate;

import javax.annotation.Nullable;

/**
 * This is the host Activity for the VoiceAssistant UI. It has a container into which Fragments are
 * placed to represent different screens.
 */
public class VoiceActivity extends AmazonActivity implements VoiceFragment.VoiceFragmentListener, VoiceScreenNavigation {

    /**
     * Intent extra holding a VoiceAssistantScreen ordinal that picks the first screen.
     */
    public static final String DEBUG_SCREEN = "DebugScreen";

    /**
     * The states that VoiceActivity can represent.
     */
    public static enum VoiceAssistantScreen {
        /**
         * DEBUG_SCREEN selects a screen by its position in this list, so reordering the entries
         * changes which screen a number opens.
         */
        NONE,
        FIRST_RUN, // First Run
        CAPTURE_AUDIO, // Capture Speech
        DISAMBIGUATION, // Disambiguation
        BACKEND_ACTION_PROCESSING, // Backend action Processing
        ERROR, // Error
        SIMPLE_ERROR,
        LEARN_MORE, // Learn More
        MIC_ACCESS_DENIED; // Microphone Access Denied
    }
    
    /**
     * The "VoiceRecordKey" intent extra selects a state by its position in this list.
     */
    public static enum VoiceRecordState {
        // Normal Voice functionality
        NONE,
        // Record state
        RECORD,
        // Replay state
        REPLAY;
    }

    private static final String TAG = VoiceActivity.class.getSimpleName();

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int PERMISSIONS_REQUEST_MICROPHONE = 1;

    // if app goes to background within ACCIDENTAL_CLICK_THRESHOLD_MILLIS from the time the
    // activity launched, it is counted as a quick dismissal
    private static final long ACCIDENTAL_CLICK_THRESHOLD_MILLIS = 2000;

	// Marshmallow is the first version with runtime permissions
	private static final int BUILD_VERSION_MARSHMALLOW = 23;

	private static final String PERMISSION_FEATURE_ID = "voicesearch_dash";
	private static final String PERMISSION_REQUEST_ID = "voicesearch_permission";

    /**
     * Reset in onStart. This initial value only applies until the first onStart.
     */
    private long startTimeMillis = System.currentTimeMillis();

    private String metricsSubType = "";

    /**
     * Matches every activity, so the relaunch runs on whichever activity the chaser service finds.
     */
    private static final Predicate<Activity> ACTIVITY_CHASER_PREDICATE = new Predicate<Activity>() {
        @Override
        public boolean apply(@Nullable Activity activity) {
            return true;
        }
    };

    // CustomerProvider implementation
    private CustomerProvider mCustomerProvider = new CustomerProviderImpl();

    /**
     * Raw resource id for replay mode. It defaults to R.raw.replay_search when the intent does not
     * set one.
     */
    private int mReplayFile = 0;

    //VoiceFragment helps handle action based on States.
    private VoiceFragment mActiveFragment;

    // Current VoiceAssistantScreen
    private VoiceAssistantScreen mCurrentState = VoiceAssistantScreen.NONE;

    private VoiceRecordState mRecordState = VoiceRecordState.NONE;

    // Metrics recorder -- shared by the current State
    private VoiceAssistantMetricsRecorder mMetricsRecorder;

    // Device state tracked for this Activity
    private boolean mIsProccessingLoginAction = false;
    /**
     * Stops onPause from finishing the activity while a permission request is still open.
     */
    private boolean mIsWaitingForMicrophonePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set the main content View and find the container
        setContentView(R.layout.va_voice_activity);
        if (findViewById(R.id.container) != null) {
            Log.d(TAG, "Found the container.");

            if (savedInstanceState != null) {
                Log.d(TAG, "savedInstanceState != null");
                // When state is being restored, the screen is not rebuilt, so the launch click
                // metric is also not recorded again.
                return;
            }

            // Choose which screen to start with
            VoiceAssistantScreen firstScreen = (isFirstRun() ? VoiceAssistantScreen.FIRST_RUN
                    : VoiceAssistantScreen.CAPTURE_AUDIO);

            //get intent of this activity
            final Intent intent = getIntent();
            // Determine whether we should use a specific screen
            int requestedScreenVal = intent.getIntExtra(DEBUG_SCREEN, firstScreen.ordinal());
            // The extra is used as an index into values(). With no extra, the screen chosen by
            // isFirstRun is kept.
            firstScreen = VoiceAssistantScreen.values()[requestedScreenVal];

            // Determine whether we are going to launch in Replay mode
            int voiceRecordState = intent.getIntExtra("VoiceRecordKey",
                    VoiceRecordState.NONE.ordinal());
            mRecordState = VoiceRecordState.values()[voiceRecordState];
            // Determine which file to launch with for Replay.
            mReplayFile = intent.getIntExtra("VoiceReplayFileKey", R.raw.replay_search);

            // Get the right fragment and attach it to the view
            transitionToState(firstScreen, null);

            // The launch click is only recorded when the first screen is a voice entry screen and
            // the intent carries a ref marker.
            final String refMarker = intent.getStringExtra("REFMARKER");
            if (refMarker != null
                    && (firstScreen == VoiceAssistantScreen.CAPTURE_AUDIO || firstScreen == VoiceAssistantScreen.FIRST_RUN)) {
                // Record PET and CS with landing page and link click
                final String metricsPageType = intent.getStringExtra("VoiceMetricPageTypeKey");
                metricsSubType = intent.getStringExtra("VoiceSubMetricKey");
                getMetricsRecorder().recordClickStreamMetrics("StartVoiceClick",
                        metricsPageType, metricsSubType, "StartVoice", refMarker, this);
            }
        }
    }

    /**
     * Queries version requirements to determine if this is the first run.
     *
     * @return true if this is the first run with this version of the Voice Assistant; false if not.
     */
    private boolean isFirstRun() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);

        // A missing key reads as 0, so a fresh install always counts as a first run. For example,
        // a stored 2 and a resource value of 3 return true.
        int lastRunVersion = prefs.getInt("VoiceLastRunVersionKey", 0);
        int setCurrentVersion = getResources().getInteger(R.integer.va_voice_assistant_version);

        // Return if first run or not
        return (lastRunVersion < setCurrentVersion);
    }

    @Override
    public void changeToState(VoiceAssistantScreen newState, Bundle data) {
        // Also stores the new state, even when the transition was cut short for a permission
        // request.
        transitionToState(newState, data);
        mCurrentState = newState;
    }

    /**
     * Change from one VoiceAssistantScreen state to another.
     *
     * @param newState new *VoiceAssistantScreen*
     * @param data     (option) more data to *VoiceAssistantScreen* to handle action based on it.
     */
    private void transitionToState(VoiceAssistantScreen newState, Bundle data) {
        // Check mic permissions before getting the microphone recording. It this is granted
        // the next screen is always changed to capture audio
        if (newState == VoiceAssistantScreen.CAPTURE_AUDIO && !hasMicrophonePermission()) {
            // The CAPTURE_AUDIO transition stops here. The permission result callbacks start it
            // again when access is granted.
            requestMicrophonePermission();
            return;
        }

        VoiceFragment nextActiveFragment;

        switch (newState) {
            case FIRST_RUN:
                nextActiveFragment = FirstRunFragment.newInstance();
                break;
            case CAPTURE_AUDIO:
                nextActiveFragment = CaptureAudioFragment.newInstance();
                // Save a flag indicating that first run is done
                saveFirstRun();
                break;
            case DISAMBIGUATION:
                nextActiveFragment = DisambiguationFragment.newInstance(data);
                break;
            case BACKEND_ACTION_PROCESSING:
                nextActiveFragment = BackendActionProcessingFragment.newInstance(data);
                break;
            case ERROR:
                nextActiveFragment = ErrorFragment.newInstance(data);
                break;
            case SIMPLE_ERROR:
                nextActiveFragment = SimpleErrorFragment.newInstance(data);
                break;
            case LEARN_MORE:
                nextActiveFragment = LearnMoreFragment.newInstance();
                break;
            case MIC_ACCESS_DENIED:
                nextActiveFragment = MicrophoneAccessDeniedFragment.newInstance();
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The state is set before the finishing check, so the MIC_ACCESS_DENIED test below sees
        // the new screen.
        mCurrentState = newState;
        mActiveFragment = nextActiveFragment;

        // Replace any previously attached Fragment in the container
        // with the choice made above.
        if (!isFinishing() && !isDestroyed()) {
            // A fragment transaction is only committed while the activity is alive. Otherwise the
            // assistant is relaunched from another activity.
            getFragmentManager().beginTransaction().replace(R.id.container, mActiveFragment).commit();
		} else {
        	// If the permission service is available and this is not the re-prompt case,
			// a delayed voice assistance operation can be started.
        	if (isPermissionServiceAvailable()
                    && mCurrentState != VoiceAssistantScreen.MIC_ACCESS_DENIED) {
        		// This path is taken after the PermissionService flow has already finished this
        		// activity and access was then granted.
        		relaunchVoiceAssistant();
			}
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any other pause, such as going to the background, closes the assistant.
        if (!mIsProccessingLoginAction && !mIsWaitingForMicrophonePermission) {
            // Keep the activity alive only while login or a permission request is in progress.
            finish();
            overridePendingTransition(R.anim.va_fade_in, R.anim.va_fade_out);
        }
    }

    @Override
    public void onStart() {
        // Start time is used in onStop() to detect a quick dismissal
        startTimeMillis = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // For example, a start at 10000 ms and a stop at 11500 ms is 1500 ms apart, under 2000, so
        // it counts as a quick dismissal.
        if (System.currentTimeMillis() - startTimeMillis < ACCIDENTAL_CLICK_THRESHOLD_MILLIS) {
            getMetricsRecorder().recordPMETMetrics("QuickDismissal", metricsSubType);
        }
    }

    @Override
    public void proccessAuthRequireAction(final AuthenticationRequiredAction action) {

        boolean actionAllowRetries = action.shouldRetryWithLatestAccessToken();

        String currentAccessToken = AccessTokenManager.getInstance().getAccessTokenNonBlocking();
        String lastUsedToken = VoiceNavigationManager.getInstance().getLastUsedAccessToken();

        // A retry only happens when the action allows it and a non-empty token differs from the
        // last one used. This prevents retrying repeatedly with the same token.
        if (!actionAllowRetries || TextUtils.isEmpty(currentAccessToken) ||
                TextUtils.equals(currentAccessToken, lastUsedToken)) {
            // asking user to authenticate if token is not set, we have already used this token
            // or we don't want to retry this action
            mIsProccessingLoginAction = true;
            // Need to authenticate the user. After a successful
            // authentication we restart the navigation process
            // (handleVoiceAction).
            authenticateUser(new UserSubscriber.Callback() {
                @Override
                public void userSuccessfullySignedIn() {
                    try {
                        // Cleared before the action is handled, so later pauses can finish the
                        // activity again.
                        mIsProccessingLoginAction = false;
                        handleVoiceAction(VoiceActivity.this, Action.serialize(action.getActionToPerform()));
                    } catch (Exception ex) {
                        Log.e(TAG, "error", ex);
                        finish();
                    }
                }

                @Override
                public void userCancelledSignIn() {
                    mIsProccessingLoginAction = false;
                    finish();
                }
            }, null);
        } else {
            // a newer token is available, and we want to retry this action with it
            try {
                Bundle bundle = new Bundle();
                // Set the action and transition to the BackendActionProcessingFragment again
                bundle.putString("ActionJsonKey",
                        Action.serialize(action.getActionToPerform()));
                // The action is processed again with the newer token. No sign-in is needed.
                navigateToScreen(VoiceAssistantScreen.BACKEND_ACTION_PROCESSING, bundle);
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
                finish();
            }
        }
    }

    @Override
    public VoiceAssistantMetricsRecorder getMetricsRecorder() {
        // Created on first use and reused after that, so all screens share one recorder.
        if (mMetricsRecorder == null) {
            mMetricsRecorder = new VoiceAssistantMetricsRecorder(this, mCustomerProvider);
        }
        return mMetricsRecorder;
    }

    @Override
    public void handleVoiceAction(Context context, String action) {
        VoiceNavigationManager.getInstance().handleVoiceAction(context, action, this);
    }

    @Override
    public void navigateToScreen(VoiceAssistantScreen screen, Bundle data) {
        transitionToState(screen, data);
    }

    @Override
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onHelpClicked() {
        transitionToState(VoiceAssistantScreen.LEARN_MORE, null);
    }

    @Override
    public void onTryAgainClicked() {
        transitionToState(VoiceAssistantScreen.CAPTURE_AUDIO, null);
    }

    @Override
    public void onTextSearchClicked() {
        onSearchRequested();
    }

    @Override
    public VoiceRecordState getRecordState() {
        return mRecordState;
    }

    @Override
    public int getReplayFileResID() {
        return mReplayFile;
    }

    @Override
    public CustomerProvider getCustomerProvider() {
        return mCustomerProvider;
    }

    @Override
    public VoiceAssistantScreen getCurrentScreen() {
        return mCurrentState;
    }

    @Override
    protected void onUserLeaveHint() {

        if (mActiveFragment != null) {
            mActiveFragment.onUserLeaveHint();
        }
        getMetricsRecorder().recordPMETMetrics("VoiceUserLeave");
        getMetricsRecorder().recordPMETMetrics("VoiceUserLeaveClick");
    }

    @Override
    public void onBackPressed() {
        if (mActiveFragment != null) {
            mActiveFragment.onBackPressed();
        }
        getMetricsRecorder().recordPMETMetrics("VoiceBackButtonPress");
        getMetricsRecorder().recordClickStreamMetrics("VoiceBackButtonPress", this);
        finish();
    }

    /**
     * Check if on the device PermissionService is available
     *
     * @return boolean
     */
    private boolean isPermissionServiceAvailable() {
        // Both the "T1" treatment and a registered PermissionService are required. Otherwise the
        // OS permission flow is used.
        return "T1".equals(Weblabs
                .getWeblab(R.id.MSHOP_ANDROID_VOICE_ASSISTANT_ENABLE_PERMISSION_VS)
                .triggerAndGetTreatment())
                && ShopKitProvider.getServiceOrNull(PermissionService.class) != null;
    }

    /**
     * Check if permission for recording audio has been granted, using the
     * PermissionService when it is available.
     *
     * @return boolean
     */
	private boolean hasMicrophonePermission() {
		if (isPermissionServiceAvailable()) {
		    return ShopKitProvider.getService(PermissionService.class).isGranted(
		            new PermissionRequest(PERMISSION_FEATURE_ID, PERMISSION_REQUEST_ID, this));
		}

		// Below API 23 the permission is granted at install time, so it is treated as granted.
		if (Build.VERSION.SDK_INT < BUILD_VERSION_MARSHMALLOW) {
			// Runtime permissions only exist on M+.
			return true;
		}

		int hasAccess = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
		if (hasAccess != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

    /**
     * Request permission to record audio using the PermissionService.
     */
    private void requestMicPermissionFromPermissionService() {
        // Uses the same feature and request ids as the check in hasMicrophonePermission.
        PermissionRequest pr = new PermissionRequest(PERMISSION_FEATURE_ID, PERMISSION_REQUEST_ID, this);
        ShopKitProvider.getService(PermissionService.class)
                .requireForFeature(pr)
                .onPermissionGranted(new PermissionPrompt.OnGranted() {
                    @Override
                    public void granted() {
                        permissionGranted();
                    }})
                .onPermissionDenied(new PermissionPrompt.OnDenied() {
                    @Override
                    public void denied() {
                        permisionDenied();
                    }});
    }

	/**
	 * Request permission to record audio using regular dialog box
     *
	 */
	private void requestMicPermissionFromOS() {
		String[] permissions = { Manifest.permission.RECORD_AUDIO };
		requestPermissions(permissions, PERMISSIONS_REQUEST_MICROPHONE);
	}

	/**
	 * Request permissions using the Permission Service and a regular OS dialog box.
     *
	 */
	private void requestMicrophonePermission() {
		// Once we send out the request, it may remain open after onPause
		mIsWaitingForMicrophonePermission = true;
		// The flag is set before the request, because the dialog pauses the activity and onPause
		// would otherwise finish it.
		getMetricsRecorder().recordPMETMetrics("MicRequestPermission");
		if (isPermissionServiceAvailable()) {
            requestMicPermissionFromPermissionService();
            // In the case of Permission service, the activity is finished immediately.
            // If permission is granted, the voice assistant is relaunched.
            finish();
		} else {
		    requestMicPermissionFromOS();
        }
	}

	/**
	 * Permission granted callback.
	 */
	private void permissionGranted() {
		mIsWaitingForMicrophonePermission = false;

		// Goes back through transitionToState, which now passes the permission check.
		transitionToState(VoiceAssistantScreen.CAPTURE_AUDIO, null);

		getMetricsRecorder().recordPMETMetrics("MicRequestGranted");
	}

	/**
	 * Permission failed callback.
	 */
	private void permisionDenied() {
		mIsWaitingForMicrophonePermission = false;

		getMetricsRecorder().recordPMETMetrics("MicRequestDenied");

		// when user denies: "Don't ask again" is checked, move to the "You need to grant mic access
		// to perform voice search" page.
		if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
			// A false rationale after a denial means the OS will not ask again, so the settings
			// guidance screen is shown instead.
			transitionToState(VoiceAssistantScreen.MIC_ACCESS_DENIED, null);

			// Record the fact that first run is done
			saveFirstRun();

			getMetricsRecorder().recordPMETMetrics("MicAccessDeniedNeverAsk");
		} else {
			// Scenario: user clicks "Deny" without checking "Don't ask again" - voice activity
			// should be dismissed and the user should be taken to the previous page
			finish();
		}
	}

	/**
	 * OS Permission callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		// No longer waiting for result
		mIsWaitingForMicrophonePermission = false;

		// If request is cancelled, the result arrays are empty.
		if (permissions.length == 0) {
			// An empty result is reported as a cancelled request.
			getMetricsRecorder().recordPMETMetrics("MicRequestCanceled");

			// Finish the activity. When Voice Assistant relaunches and requests permission again
			// user will be presented with the request from the OS
			finish();
			return;
		}

		switch (requestCode) {
		case PERMISSIONS_REQUEST_MICROPHONE: {

			// Only RECORD_AUDIO is requested with this code, so the first result is the only one.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionGranted();
			} else {
                permisionDenied();
            }
			return;
		}
		}

		// Other permission requests are handled by the superclass
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Save a shared pref indicating that the first run is done.
	 */
	private void saveFirstRun() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor shardPrefEditor = prefs.edit();
		// Stores the current version resource, so isFirstRun returns false until that resource is
		// raised.
		shardPrefEditor.putInt("VoiceLastRunVersionKey",
				getResources().getInteger(R.integer.va_voice_assistant_version));
		// The write is asynchronous, so a read made right after it may still see the old value.
		shardPrefEditor.apply();
	}

	private void relaunchVoiceAssistant() {
		ShopKitProvider.getService(ActivityChaserService.class).runForActivity(
				ACTIVITY_CHASER_PREDICATE, false, new Consumer<Activity>() {
					@Override
					public void accept(Activity activity) {
                        // Passes metricsSubType on, so the relaunched session keeps the original
                        // sub type for its metrics.
                        ShopKitProvider.getService(VoiceAssistantService.class).startVoice(
                                activity,
                                false,
                                null,
                                metricsSubType,
                                null);
					}
				});
	}
}
