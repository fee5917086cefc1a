/*
 * Opens the SSNAP onboarding screen as a transparent modal fragment, passing whether the user
 * accepted the EULA as a launch option. When a fragment is created, the shared event handler is
 * subscribed to the onboarding dispatcher event, and the EULA-accepted, mic-hard-denied,
 * JS-started and onboarding-closed listeners are registered on it. When no fragment comes back,
 * the onboarding-closed listener is run at once. A view-state listener given to subscribeListener
 * is held weakly and shared with the closed and JS-started listeners, and unSubscribeListener
 * clears that weak reference.
 */
package com.amazon.mShop.alexa.ssnap.launcher;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapEventListenersProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.SsnapLauncher;
import com.amazon.mShop.alexa.ssnap.SsnapViewStateListener;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;

public class AlexaOnBoardingSsnapLauncher
        implements SsnapLauncher<AlexaOnBoardingSsnapLauncher.AlexaOnBoardingParameters> {
    static final String ON_BOARDING_EVENT_NAME = "alexa-onboarding-event";
    @NonNull private final SsnapEventHandler mSsnapEventHandler;
    @NonNull private final SsnapEventListenersProvider mSsnapEventListenersProvider;
    @NonNull private final SsnapHelper mSsnapHelper;
    /**
     * Weak holder for the view-state listener, so the launcher alone does not keep that listener
     * from being garbage collected; this same WeakReference object is handed to the closed and
     * JS-started listeners.
     */
    private WeakReference<SsnapViewStateListener> mOnBoardingListener;

    public AlexaOnBoardingSsnapLauncher(@NonNull final SsnapEventHandler ssnapEventHandler,
                                        @NonNull final SsnapEventListenersProvider ssnapEventListenersProvider,
                                        @NonNull final SsnapHelper ssnapHelper) {
        mSsnapEventHandler = checkNotNull(ssnapEventHandler);
        mSsnapEventListenersProvider = checkNotNull(ssnapEventListenersProvider);
        mSsnapHelper = checkNotNull(ssnapHelper);
        // Starts as an empty reference, so unSubscribeListener has an object to clear even if no
        // listener was ever subscribed.
        mOnBoardingListener = new WeakReference<>(null);
    }

    /**
     * Returns absent when SSNAP is unavailable or the launch manager yields no fragment; otherwise
     * it wires up event handling first and then returns the fragment.
     */
    @Override
    public Optional<SsnapFragment> getSsnapFragment(@NonNull final AlexaOnBoardingParameters launchParameters) {
        // If SSNAP is not available, do not proceed.
        if (!mSsnapHelper.isSsnapAvailable()) {
            return Optional.absent();
        }

        Bundle bundle = new Bundle();
        // The EULA flag reaches the JS side in the launch options under the hasUserAcceptedEula
        // key; for example, new AlexaOnBoardingParameters(true) puts true there.
        bundle.putBoolean(SsnapOnBoardingParameters.HAS_USER_ACCEPTED_EULA_ON_BOARDING_PARAMETER_NAME, launchParameters.isHasUserAcceptedEula());

        final FeatureLaunchParameters launchFeatureParams = new FeatureLaunchParameters.Builder()
                .launchBundle(SsnapFeature.SSNAP_FEATURE_NAME)
                .launchPoint(SsnapFeature.ON_BOARDING_LAUNCH_POINT)
                .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                .launchOptions(bundle)
                .build();

        // Launch Ssnap and hold the fragment.
        final SsnapFragment ssnapOnBoardingFragment = mSsnapHelper.getLaunchManager().fragmentForFeature(launchFeatureParams);

        if (ssnapOnBoardingFragment != null) {
            // Subscribe to SSNAP dispatcher events
            mSsnapHelper.getDispatcher().subscribeToEvent(ON_BOARDING_EVENT_NAME, mSsnapEventHandler);

            // Register SSNAP event handlers to be executed when their respective events are received
            if (mSsnapEventHandler != null) {
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideEulaAccepted());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideMicHardDenied());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideJsStartedSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideOnBoardingClosed());
                // Besides the closed listener being registered on the handler, the handler is also
                // passed to the closed listener, which links the two in both directions.
                mSsnapEventListenersProvider.provideOnBoardingClosed().subscribeToSsnapEventListener(mSsnapEventHandler);
            }

            return Optional.of(ssnapOnBoardingFragment);
        } else {
            // Without a fragment the onboarding never opens, so the closed listener is invoked
            // directly with no payload to run its close handling.
            mSsnapEventListenersProvider.provideOnBoardingClosed().handleEvent(Optional.absent());
            return Optional.absent();
        }
    }

    @Override
    public void subscribeListener(SsnapViewStateListener ssnapViewStateListener) {
        // Each call replaces the held reference, and this new WeakReference instance is the one
        // given to both listeners below.
        mOnBoardingListener = new WeakReference<>(ssnapViewStateListener);
        mSsnapEventListenersProvider.provideOnBoardingClosed().subscribeToOnBoardingViewState(mOnBoardingListener);
        mSsnapEventListenersProvider.provideJsStartedSsnapEventListener().subscribeToViewState(mOnBoardingListener);
    }

    @Override
    public void unSubscribeListener() {
        if (mOnBoardingListener != null) {
            // This clears the WeakReference instance that subscribeListener passed to the
            // listeners, so its get() returns null from then on.
            mOnBoardingListener.clear();
        }
    }

    /**
     * Names the JS feature bundle and launch point that getSsnapFragment opens for onboarding.
     */
    interface SsnapFeature {
        public static final String SSNAP_FEATURE_NAME = "alexashoppingmshopuijs";
        public static final String ON_BOARDING_LAUNCH_POINT = "AlexaOnboarding";
    }

    interface SsnapOnBoardingParameters {
        String HAS_USER_ACCEPTED_EULA_ON_BOARDING_PARAMETER_NAME = "hasUserAcceptedEula";
    }

    /**
     * Launch input that carries only the user's EULA acceptance state and is fixed at
     * construction.
     */
    public static class AlexaOnBoardingParameters implements SsnapLauncher.LaunchParameters {
        private final boolean mHasUserAcceptedEula;

        public AlexaOnBoardingParameters(final boolean hasUserAcceptedEula) {
            mHasUserAcceptedEula = hasUserAcceptedEula;
        }

        public boolean isHasUserAcceptedEula() {
            return mHasUserAcceptedEula;
        }
    }
}
