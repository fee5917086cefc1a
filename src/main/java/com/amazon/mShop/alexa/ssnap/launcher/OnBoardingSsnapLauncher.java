/*
 * Builds a transparent modal SSNAP fragment for the onboarding flow and connects its events to
 * native listeners. getSsnapFragment copies the caller's OnBoardingParameters and fresh app
 * context data into a launch Bundle, then asks the SSNAP launch manager for a fragment. Only when
 * a fragment comes back does it subscribe the shared event handler to the onboarding event name
 * and attach the provider's listeners to that handler. When SSNAP is unavailable it returns absent
 * and touches no listener, but a null fragment still triggers the onboarding-closed listener.
 * subscribeListener and unSubscribeListener manage one weakly held view-state listener that is
 * shared with two of the provider's listeners.
 */
package com.amazon.mShop.alexa.ssnap.launcher;

import android.os.Bundle;

import com.amazon.mShop.alexa.metrics.nexus.NexusAppContextProvider;
import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapEventListenersProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.SsnapLauncher;
import com.amazon.mShop.alexa.ssnap.SsnapViewStateListener;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OnBoardingSsnapLauncher
        implements SsnapLauncher<OnBoardingSsnapLauncher.OnBoardingParameters> {
    /**
     * Event name under which the dispatcher routes onboarding events to the shared handler; it is
     * package-private, so other code in this package can refer to it.
     */
    static final String ON_BOARDING_EVENT_NAME = "alexa-onboarding-event";

    private final SsnapEventHandler mSsnapEventHandler;
    private final SsnapEventListenersProvider mSsnapEventListenersProvider;
    private final SsnapHelper mSsnapHelper;
    private final NexusAppContextProvider mNexusAppContextProvider;
    /**
     * Weakly held so the launcher does not keep the view-state listener alive. It is replaced on
     * every subscribeListener call and is never null after construction.
     */
    private WeakReference<SsnapViewStateListener> mOnBoardingListener;

    /**
     * All four collaborators are required: Preconditions.checkNotNull throws NullPointerException
     * here for any null argument. The listener reference starts as an empty WeakReference, so
     * unSubscribeListener is harmless before any subscribe.
     */
    public OnBoardingSsnapLauncher(
            SsnapEventHandler ssnapEventHandler,
            SsnapEventListenersProvider ssnapEventListenersProvider,
            SsnapHelper ssnapHelper,
            NexusAppContextProvider nexusAppContextProvider) {
        mSsnapEventHandler = Preconditions.checkNotNull(ssnapEventHandler);
        mSsnapEventListenersProvider = Preconditions.checkNotNull(ssnapEventListenersProvider);
        mSsnapHelper = Preconditions.checkNotNull(ssnapHelper);
        mNexusAppContextProvider = Preconditions.checkNotNull(nexusAppContextProvider);
        mOnBoardingListener = new WeakReference<>(null);
    }

    /**
     * Returns the fragment wrapped in Optional, or absent when SSNAP is unavailable or the launch
     * manager yields null. parameters must be non-null, and so must its hint list, because new
     * ArrayList<>(null) throws NullPointerException.
     */
    @Override
    public Optional<SsnapFragment> getSsnapFragment(
            final OnBoardingParameters parameters) {
        final Bundle ssnapOptions = new Bundle();
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.SHOW_SPLASH_SCREEN_ON_BOARDING_PARAMETER_NAME,
                parameters.mShowSplashScreen);
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.HAS_USER_ACCEPTED_EULA_ON_BOARDING_PARAMETER_NAME,
                parameters.mHasUserAcceptedEula);
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.IS_TALKBACK_ENABLED_PARAMETER_NAME,
                parameters.mTalkBackEnabled);
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.OVERRIDE_TALKBACK_PARAMETER_NAME,
                parameters.mOverrideTalkBack);
        ssnapOptions.putLong(SsnapOnBoardingParameters.ALEXA_LAUNCH_TIME_MILLIS,
                parameters.mAlexaLaunchTimeMillis);
        // putStringArrayList needs an ArrayList, so the hints are copied; later changes to the
        // caller's list do not reach the Bundle.
        ssnapOptions.putStringArrayList(SsnapOnBoardingParameters.ONBOARDING_SCREEN_HINTS,
                new ArrayList<>(parameters.mOnboardingScreenHints));
        // App context data is collected on every call, even when SSNAP turns out to be unavailable
        // a few lines below.
        ssnapOptions.putBundle(SsnapOnBoardingParameters.APP_CONTEXT_DATA,
            mNexusAppContextProvider.collectAppContextData());
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.A4A_ENABLED, parameters.mIsA4AEnabled);
        ssnapOptions.putBoolean(SsnapOnBoardingParameters.A4A_READY, parameters.mIsA4AReady);

        // The Bundle and launch parameters are built before the availability check, so that work
        // happens on every call; only the fragment lookup below needs SSNAP.
        final FeatureLaunchParameters featureLaunchParameters =
                new FeatureLaunchParameters.Builder()
                        .featureName(SsnapFeature.SSNAP_FEATURE_NAME)
                        .launchPoint(SsnapFeature.ON_BOARDING_LAUNCH_POINT)
                        .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                        .launchOptions(ssnapOptions)
                        .build();

        // Before attempting to use Ssnap, please guard against it being available
        if (!mSsnapHelper.isSsnapAvailable()) {
            return Optional.absent();
        }

        // fragmentForFeature may return null, which the branch below treats as a failed launch.
        SsnapFragment ssnapFragment = mSsnapHelper.getLaunchManager().fragmentForFeature(featureLaunchParameters);

        if (ssnapFragment != null) {
            // Routes events named ON_BOARDING_EVENT_NAME to the shared handler; each successful
            // call repeats this subscription and the listener subscriptions below.
            mSsnapHelper.getDispatcher().subscribeToEvent(ON_BOARDING_EVENT_NAME, mSsnapEventHandler);

            // Listeners to fire when certain events occur on Ssnap modal.
            if (null != mSsnapEventHandler) {
                // Eleven listeners are attached to the handler, covering EULA acceptance, mic
                // denial, close, finish, splash screen, wake word, settings, JS start and Alexa
                // launch events.
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideEulaAccepted());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideMicHardDenied());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideOnBoardingClosed());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideOnBoardingFinished());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideSplashScreenDisplayed());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideStartWakeWordListening());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideSettingsScreenDisplayed());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideNavigateToSettingsSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideJsStartedSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideUserAcceptedWakeWordSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideAlexaLaunchSsnapEventListener());
                // Also gives the handler to the onboarding-closed listener, the reverse link of
                // the subscription made for that listener above.
                mSsnapEventListenersProvider.provideOnBoardingClosed().subscribeToSsnapEventListener(mSsnapEventHandler);
            }

            return Optional.of(ssnapFragment);
        }
        // No fragment was created: notify the onboarding-closed listener anyway
        mSsnapEventListenersProvider.provideOnBoardingClosed().handleEvent(Optional.<JSONObject>absent());
        // Reached only when SSNAP was available but no fragment was built; by this point the
        // onboarding-closed listener has been called with an absent JSON payload.
        return Optional.absent();
    }

    /**
     * Wraps the listener in a new WeakReference and passes that same object to the
     * onboarding-closed and JS-started listeners, so all three hold one reference. A later call
     * replaces the field and hands the new reference to both listeners.
     */
    @Override
    public void subscribeListener(SsnapViewStateListener listener) {
        mOnBoardingListener = new WeakReference<>(listener);
        mSsnapEventListenersProvider.provideOnBoardingClosed().subscribeToOnBoardingViewState(mOnBoardingListener);
        mSsnapEventListenersProvider.provideJsStartedSsnapEventListener().subscribeToViewState(mOnBoardingListener);
    }

    /**
     * Clears the shared WeakReference object rather than replacing it, so any code still holding
     * that object now gets null from it; the field itself stays non-null.
     */
    @Override
    public void unSubscribeListener() {
        if (mOnBoardingListener != null) {
            mOnBoardingListener.clear();
        }
    }

    /**
     * Immutable set of onboarding flags plus the launch time and screen hints. The hint list is
     * kept by reference and returned as is by getOnboardingHints.
     */
    public static class OnBoardingParameters implements LaunchParameters {
        private final boolean mShowSplashScreen;
        private final boolean mHasUserAcceptedEula;
        private final boolean mTalkBackEnabled;
        private final boolean mOverrideTalkBack;
        private final long mAlexaLaunchTimeMillis;
        private final List<String> mOnboardingScreenHints;
        private final boolean mIsA4AEnabled;
        private final boolean mIsA4AReady;

        public OnBoardingParameters(boolean showSplashScreen,
                                    boolean hasUserAcceptedEula,
                                    boolean talkbackEnabled,
                                    boolean overrideTalkBack,
                                    long alexaLaunchTimeMillis,
                                    List<String> onboardingScreenHints,
                                    boolean isA4AEnabled,
                                    boolean isA4AReady) {
            mShowSplashScreen = showSplashScreen;
            mHasUserAcceptedEula = hasUserAcceptedEula;
            mTalkBackEnabled = talkbackEnabled;
            mOverrideTalkBack = overrideTalkBack;
            mAlexaLaunchTimeMillis = alexaLaunchTimeMillis;
            mOnboardingScreenHints = onboardingScreenHints;
            mIsA4AEnabled = isA4AEnabled;
            mIsA4AReady = isA4AReady;
        }

        public boolean isShowSplashScreen() {
            return mShowSplashScreen;
        }

        public boolean isHasUserAcceptedEula() {
            return mHasUserAcceptedEula;
        }

        public boolean isTalkbackEnabled() {
            return mTalkBackEnabled;
        }

        public boolean overrideTalkBack() {
            return mOverrideTalkBack;
        }

        public List<String> getOnboardingHints() {
            return mOnboardingScreenHints;
        }

        public boolean isA4AEnabled() { return mIsA4AEnabled; }

        public boolean isA4AReady() { return mIsA4AReady; }
    }

    /**
     * Feature name and launch point passed to the FeatureLaunchParameters builder for the
     * onboarding screen.
     */
    public interface SsnapFeature {
        String SSNAP_FEATURE_NAME = "alexashoppingmshopuijs";
        String ON_BOARDING_LAUNCH_POINT = "WakewordOnboarding-v1_1";
    }

    /**
     * Bundle keys for the onboarding launch options; renaming one changes the key the launched
     * feature receives.
     */
    interface SsnapOnBoardingParameters {
        String SHOW_SPLASH_SCREEN_ON_BOARDING_PARAMETER_NAME = "showSplashScreen";
        String HAS_USER_ACCEPTED_EULA_ON_BOARDING_PARAMETER_NAME = "hasUserAcceptedEula";
        String IS_TALKBACK_ENABLED_PARAMETER_NAME = "isTalkBackEnabled";
        String OVERRIDE_TALKBACK_PARAMETER_NAME = "overrideTalkBack";
        String ALEXA_LAUNCH_TIME_MILLIS = "alexaLaunchTimeMillis";
        String ONBOARDING_SCREEN_HINTS = "onboardingScreenHints";
        String A4A_ENABLED = "isA4AEnabled";
        String A4A_READY = "isA4AReady";
        String APP_CONTEXT_DATA = "appContextData";
    }
}
