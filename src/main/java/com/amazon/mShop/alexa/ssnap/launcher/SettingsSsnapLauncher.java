/*
 * Builds the SSNAP fragment for the Alexa settings screen and connects its events to native
 * listeners, in the same steps as the onboarding launcher. getSsnapFragment puts the
 * SettingsParameters flags and app context data into a launch Bundle and requests a fragment. On
 * success it subscribes the shared handler to the settings event name and attaches
 * settings-specific listeners to it. Unlike onboarding, a null fragment simply yields absent and
 * notifies no listener. subscribeListener shares one weakly held view-state listener with three of
 * the provider's listeners, and unSubscribeListener clears it.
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
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

public class SettingsSsnapLauncher implements SsnapLauncher<SettingsSsnapLauncher.SettingsParameters> {
    /**
     * Event name under which the dispatcher routes settings events to the shared handler.
     */
    static final String SETTINGS_EVENT_NAME = "alexa-settings-event";

    private final SsnapEventHandler mSsnapEventHandler;
    private final SsnapEventListenersProvider mSsnapEventListenersProvider;
    private final SsnapHelper mSsnapHelper;
    private final NexusAppContextProvider mNexusAppContextProvider;
    /**
     * Weak so the launcher does not keep the view-state listener alive; it is never null after
     * construction.
     */
    private WeakReference<SsnapViewStateListener> mSettingsListener;

    /**
     * Every collaborator passes through Preconditions.checkNotNull, so a null argument fails with
     * NullPointerException here rather than at launch time.
     */
    public SettingsSsnapLauncher(
            SsnapEventHandler ssnapEventHandler,
            SsnapEventListenersProvider ssnapEventListenersProvider,
            SsnapHelper ssnapHelper,
            NexusAppContextProvider nexusAppContextProvider) {
        mSsnapEventHandler = Preconditions.checkNotNull(ssnapEventHandler);
        mSsnapEventListenersProvider = Preconditions.checkNotNull(ssnapEventListenersProvider);
        mSsnapHelper = Preconditions.checkNotNull(ssnapHelper);
        mNexusAppContextProvider = Preconditions.checkNotNull(nexusAppContextProvider);
        mSettingsListener = new WeakReference<>(null);
    }

    /**
     * Returns the settings fragment, or absent when SSNAP is unavailable or the launch manager
     * returns null. parameters must be non-null, since its fields are read directly.
     */
    @Override
    public Optional<SsnapFragment> getSsnapFragment(SettingsParameters parameters) {
        // All seven flags are primitives, so there is no null case among them; app context data is
        // collected on every call, before the availability check.
        final Bundle ssnapSettingsOptions = new Bundle();
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.IS_WAKEWORD_ENABLED_PARAMETER_NAME, parameters.mWakeWordEnabled);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.IS_WAKEWORD_DEPRECATED_PARAMETER_NAME, parameters.mWakewordDeprecated);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.IS_TALKBACK_ENABLED_PARAMETER_NAME, parameters.mTalkBackEnabled);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.IS_CELEBRITY_VOICE_ENABLED, parameters.mCelebrityVoiceEnabled);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.IS_CELEBRITY_VOICE_AVAILABLE, parameters.mIsCelebrityVoiceAvailable);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.OVERRIDE_TALKBACK_PARAMETER_NAME, parameters.mOverrideTalkBack);
        ssnapSettingsOptions.putBoolean(SsnapSettingsParameters.ARE_EARCONS_ENABLED, parameters.mEarConsEnabled);
        ssnapSettingsOptions.putBundle(SsnapSettingsParameters.APP_CONTEXT_DATA,
            mNexusAppContextProvider.collectAppContextData());

        // No launch view type is given here, unlike the onboarding launcher's transparent modal,
        // and the feature is named through launchBundle.
        final FeatureLaunchParameters featureLaunchParameters =
                new FeatureLaunchParameters.Builder()
                        .launchBundle(SsnapFeature.SSNAP_FEATURE_NAME)
                        .launchPoint(SsnapFeature.SETTINGS_LAUNCH_POINT)
                        .launchOptions(ssnapSettingsOptions)
                        .build();

        // Before attempting to use Ssnap, please guard against it being available
        if (!mSsnapHelper.isSsnapAvailable()) {
            return Optional.absent();
        }

        // A null result is treated as a failed launch and falls through to absent.
        SsnapFragment ssnapFragment = mSsnapHelper.getLaunchManager().fragmentForFeature(featureLaunchParameters);

        if (ssnapFragment != null) {
            // Each successful call repeats this subscription and the listener subscriptions below.
            mSsnapHelper.getDispatcher().subscribeToEvent(SETTINGS_EVENT_NAME, mSsnapEventHandler);

            // Listeners to fire when certain events occur on Ssnap modal.
            if (null != mSsnapEventHandler) {
                // Eight listeners cover settings events, screen display, JS start, close, and the
                // requests for wake word, celebrity voice, and start and end listening earcon
                // criteria.
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideSettingsEvent());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideSettingsScreenDisplayed());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideJsStartedSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideSettingsClosedSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideRequestWakeWordSettingsCriteriaSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideRequestCelebrityVoiceSettingsCriteriaSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideRequestStartListeningEarConSettingsCriteriaSsnapEventListener());
                mSsnapEventHandler.subscribeListener(mSsnapEventListenersProvider.provideRequestEndListeningEarConSettingsCriteriaSsnapEventListener());

                // The settings-closed listener also receives the handler, the reverse of its
                // subscription just above.
                mSsnapEventListenersProvider.provideSettingsClosedSsnapEventListener().subscribeToSsnapEventListener(mSsnapEventHandler);
            }

            return Optional.of(ssnapFragment);
        }
        // This path notifies no listener, so nothing reports a close when the settings fragment
        // cannot be built.
        return Optional.absent();
    }

    /**
     * Wraps the listener in a new WeakReference and shares that one object with the
     * screen-displayed, JS-started and settings-closed listeners.
     */
    @Override
    public void subscribeListener(SsnapViewStateListener listener) {
        mSettingsListener = new WeakReference<>(listener);
        mSsnapEventListenersProvider.provideSettingsScreenDisplayed().subscribeToViewState(mSettingsListener);
        mSsnapEventListenersProvider.provideJsStartedSsnapEventListener().subscribeToViewState(mSettingsListener);
        mSsnapEventListenersProvider.provideSettingsClosedSsnapEventListener().subscribeToSettingsViewState(mSettingsListener);
    }

    /**
     * Clears the shared reference object in place, so every listener that subscribeListener gave
     * it to now sees null; calling this twice is harmless.
     */
    @Override
    public void unSubscribeListener() {
        if (mSettingsListener != null) {
            mSettingsListener.clear();
        }
    }

    /**
     * Immutable set of settings flags; getSsnapFragment reads its fields directly.
     */
    public static class SettingsParameters  implements LaunchParameters{
        private final boolean mWakeWordEnabled;
        private final boolean mWakewordDeprecated;
        private final boolean mTalkBackEnabled;
        private final boolean mCelebrityVoiceEnabled;
        private final boolean mIsCelebrityVoiceAvailable;
        private final boolean mOverrideTalkBack;
        private final boolean mEarConsEnabled;

        public SettingsParameters(boolean wakeWordEnabled, boolean wakewordDeprecated, boolean talkbackEnabled, boolean celebrityVoiceEnabled, boolean celebrityVoiceAvailable, boolean overrideTalkBack, boolean earConsEnabled) {
            mWakeWordEnabled = wakeWordEnabled;
            mWakewordDeprecated = wakewordDeprecated;
            mTalkBackEnabled = talkbackEnabled;
            mCelebrityVoiceEnabled = celebrityVoiceEnabled;
            mIsCelebrityVoiceAvailable = celebrityVoiceAvailable;
            mOverrideTalkBack = overrideTalkBack;
            mEarConsEnabled = earConsEnabled;
        }

        public boolean isWakeWordEnabled() {
            return mWakeWordEnabled;
        }

        public boolean isWakewordDeprecated() {
            return mWakewordDeprecated;
        }

        public boolean isTalkbackEnabled() {
            return mTalkBackEnabled;
        }

        public boolean isCelebrityVoiceEnabled() {
            return mCelebrityVoiceEnabled;
        }

        public boolean areEarConsEnabled() { return mEarConsEnabled; }

        public boolean isCelebrityVoiceAvailable() {
            return mIsCelebrityVoiceAvailable;
        }

        public boolean overrideTalkBack() {
            return mOverrideTalkBack;
        }
    }

    /**
     * Same feature name as the onboarding launcher, with its own settings launch point; this copy
     * is package-private.
     */
    interface SsnapFeature {
        String SSNAP_FEATURE_NAME = "alexashoppingmshopuijs";
        String SETTINGS_LAUNCH_POINT = "Settings-v1";
    }

    /**
     * Bundle keys for the settings launch options; renaming one changes the key the settings
     * screen receives.
     */
    interface  SsnapSettingsParameters {
        String IS_WAKEWORD_ENABLED_PARAMETER_NAME = "isWakeWordEnabled";
        String IS_WAKEWORD_DEPRECATED_PARAMETER_NAME = "isWakewordDeprecated";
        String IS_TALKBACK_ENABLED_PARAMETER_NAME = "isTalkBackEnabled";
        String IS_CELEBRITY_VOICE_ENABLED = "isCelebrityVoiceEnabled";
        String IS_CELEBRITY_VOICE_AVAILABLE = "isCelebrityVoiceAvailable";
        String OVERRIDE_TALKBACK_PARAMETER_NAME = "overrideTalkBack";
        String ARE_EARCONS_ENABLED = "areEarConsEnabled";
        String APP_CONTEXT_DATA = "appContextData";
    }
}
