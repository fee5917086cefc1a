/*
 * Keeps an on-device wakeword listener in step with the app's lifecycle, the user's settings and
 * Alexa voice interactions. It has two paths, chosen by the A4A migration weblab each time it is
 * checked. When the weblab is on, it drives A4AService and listens for a context-registered
 * broadcast. When it is off, it sends intents to WakewordService and listens for
 * LocalBroadcastManager broadcasts. Two flags (started, listening) and a set of suspending action
 * ids are shared by the lifecycle, suspend/resume and detection paths. setUp, reached through
 * onForeground, must run before startListening, because it is the only place mContext is set.
 */
package com.amazon.mShop.alexa.wakeword;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.utils.AccessibilityService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.a4a.A4AService;
import com.amazon.mShop.alexa.AlexaActivity;
import com.amazon.mShop.alexa.AlexaActivityEventListener;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.AlexaStateManager;
import com.amazon.mShop.alexa.ContextProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.api.WakewordAlexaService;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionIngress;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionState;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionStop;
import com.amazon.mShop.alexa.metrics.minerva.MetricDataType;
import com.amazon.mShop.alexa.metrics.minerva.MetricKey;
import com.amazon.mShop.alexa.metrics.minerva.MetricSchema;
import com.amazon.mShop.alexa.metrics.minerva.MetricValue;
import com.amazon.mShop.alexa.metrics.minerva.SchemaIdentifier;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.WakewordUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.AlexaInvoker;
import com.amazon.mShop.alexa.sdk.common.utils.WakewordPhrase;
import com.amazon.mShop.alexa.ssnap.dispatchers.WakeWordDetectedEventDispatcher;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetState;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetStateManager;
import com.amazon.mShop.alexa.ui.provider.SSnapSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalityService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.wakeword.WakewordService;
import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * Registered in UIProviderRegistry under ActionType.WAKEWORD by initialize, so the speech
 * recognizer can call back into onSpeechRecognizerStoppedRecording, onExpectSpeech and
 * onWakewordDetected.
 */
public class WakewordHelper implements WakewordUIProvider {
    private static final String TAG = WakewordHelper.class.getName();
    /**
     * Delay in milliseconds between the recognizer finishing a recording and
     * StartListeningRunnable being run on mHandler.
     */
    private static final int RECORDING_STOPPPED_LISTENING_DELAY_MS = 1000;

    private final AlexaLauncherService mAlexaLauncherService;
    private final ConfigService mConfigService;
    private final UIProviderRegistry mUIProviderRegistry;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
    private final OnboardingService mOnboardingService;
    private final WakeWordDetectedEventDispatcher mWakeWordDetectedEventDispatcher;
    private final AlexaUserService mAlexaUserService;
    private final WakewordPreferenceManager mWakewordPreferenceManager;
    /**
     * Bound to the main looper, so delayed StartListeningRunnable posts run on the main thread;
     * onExpectSpeech clears every pending post on this handler.
     */
    private final Handler mHandler;
    private final MetricTimerService mMetricTimerService;
    private final ListeningBottomSheetStateManager mListeningBottomSheetStateManager;
    private final CelebrityPersonalityService mCelebrityPersonalityService;
    private final A4AMigrationHandler mA4AMigrationHandler;
    private final AccessibilityService mAccessibilityService;
    private final SSnapSpeechRecognizerUIProvider mSsnapSpeechRecognizerUIProvider;
    private final AlexaActivityEventListener mAlexaActivityEventListener;

    /**
     * Application context stored by initialize; it stays null until setUp has run, and
     * startListening refuses to proceed while it is null.
     */
    private Context mContext;
    private boolean mWakewordListening;
    private boolean mWakewordServiceStarted;
    private boolean mWakewordReceiverRegistered;
    /**
     * Set by setUp and read only by recordContextProblemMetric, together with mContextSet, to tell
     * apart the reasons mContext was null.
     */
    private boolean mSetUpCalled = false;
    private boolean mContextSet = false;
    /**
     * Set by launchAlexa and consumed by the next suspendWakeword call, which clears it and
     * returns without suspending anything.
     */
    private boolean mLaunchedAlexaActivity;
    /**
     * Non-null exactly between initialize and deinitialize, so it also serves as the "already
     * initialized" marker for initialize and the notification helpers.
     */
    private WakewordNotificationHandler mWakewordNotificationHandler;

    @VisibleForTesting
    static final String A4A_WAKEWORD_DETECTED_EVENT =
            "com.amazon.alexa.wakeword.intent.REPORT_WAKEWORD_DETECTED";
    @VisibleForTesting
    static final String EXTRA_EVENT_NAME_KEY =
            "com.amazon.alexa.wakeword.intent.extras.EVENT_NAME";
    @VisibleForTesting
    static final String EXTRA_WAKE_WORD_NAME_KEY =
            "com.amazon.alexa.wakeword.intent.extras.WAKE_WORD_NAME";
    @VisibleForTesting
    static final String EVENT_NAME_VALUE = "IN_APP_WAKEWORD_DETECTED";

    /**
     * Phrase from the last onWakeword call; null until the first legacy detection.
     */
    private WakewordPhrase mWakewordPhrase;

    // Set of action IDs which want the wakeword service to remain suspended
    private final Set<String> mSuspendActionIds = new HashSet<>();

    // BroadcastReceiver to receive message from wakeword library.
    private final BroadcastReceiver mWakewordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras carries no action code, so it is dropped.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // A missing action key reads as 0, which matches none of the branches below, so the
            // broadcast is ignored.
            int action = extras.getInt(WakewordService.ACTION_KEY, 0);

            // 5: wakeword detected, 10: show notification, 11: clear notification, 6: wakeword deprecated
            if (action == 5) {
                // Launch timers start before onWakeword runs, so the measured ingress time
                // includes the launch work done there.
                mMetricTimerService.startTimer("Alexa_Launch_Ingress");
                mMetricTimerService.startTimer("Alexa_Launch_Ingress_Timer");
                // An absent phrase action is passed to WakewordPhrase.from as an empty string, and
                // an absent timestamp becomes 0.
                String phraseAction = extras.getString(WakewordService.WAKEWORD_PHRASE_ACTION_KEY, "");
                WakewordPhrase phrase = WakewordPhrase.from(phraseAction);
                long timeStamp = extras.getLong(WakewordService.WAKEWORD_PHRASE_DURATION_IN_MILLIS, 0L);
                onWakeword(phrase, timeStamp);
            } else if (action == 10) {
                showNotification();
            } else if (action == 11) {
                clearNotification();
            } else if (action == 6) {
                onWakewordDeprecated();
            }
        }
    };

    /**
     * Used only when the A4A migration weblab was on when setUp registered receivers; it turns an
     * A4A broadcast into a state-manager wakeword event.
     */
    private final BroadcastReceiver mA4AWakewordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras  = intent.getExtras();
            if (extras == null) {
                return;
            }

            // A missing event name defaults to an empty string, which never equals
            // EVENT_NAME_VALUE, so such broadcasts are ignored; a missing wakeword name falls back
            // to the ALEXA phrase's enum name.
            final String eventName = extras.getString(EXTRA_EVENT_NAME_KEY, "");
            final String wakewordName = extras.getString(
                            EXTRA_WAKE_WORD_NAME_KEY,
                            WakewordPhrase.ALEXA.name());

            if (EVENT_NAME_VALUE.equals(eventName)) {
                final AlexaStateManager alexaStateManager =
                        AlexaComponentProvider.getComponent().getAlexaStateManager();
                // Without a state manager, neither the state manager nor the dispatcher is
                // notified, but the launcher metadata below is still set.
                if (alexaStateManager != null) {
                    alexaStateManager.onWakeWordDetected(wakewordName);
                    if (mWakeWordDetectedEventDispatcher != null) {
                        mWakeWordDetectedEventDispatcher.dispatchEvent(null);
                    }
                }

                // Every matching event tags the launcher metadata with "ww", whether or not a
                // state manager was found.
                AlexaComponentProvider.getComponent().getAlexaLauncherMetadataService()
                        .setMetadata("ww");
            }
        }
    };

    /**
     * Only stores collaborators and builds the main-thread handler; the UIProviderRegistry comes
     * from its singleton rather than a parameter. No receiver is registered and no context is kept
     * until setUp runs.
     */
    public WakewordHelper(AlexaActivityEventListener alexaActivityEventListener, AlexaLauncherService alexaLauncherService,
                          ConfigService configService, MShopMetricsRecorder metricsRecorder,
                          MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                          OnboardingService onboardingService,
                          WakeWordDetectedEventDispatcher wakeWordDetectedEventDispatcher,
                          AccessibilityService accessibilityService,
                          AlexaUserService alexaUserService,
                          WakewordPreferenceManager wakewordPreferenceManager,
                          MetricTimerService metricTimerService,
                          ListeningBottomSheetStateManager listeningBottomSheetStateManager,
                          A4AMigrationHandler a4aMigrationHandler,
                          CelebrityPersonalityService celebrityPersonalityService,
                          SSnapSpeechRecognizerUIProvider ssnapSpeechRecognizerUIProvider) {
        mAlexaActivityEventListener = alexaActivityEventListener;
        mAlexaLauncherService = alexaLauncherService;
        mConfigService = configService;
        mUIProviderRegistry = UIProviderRegistry.instance();
        mAccessibilityService = accessibilityService;
        mMetricsRecorder = metricsRecorder;
        mMShopInteractionMetricsRecorder = mShopInteractionMetricsRecorder;
        mOnboardingService = onboardingService;
        mWakeWordDetectedEventDispatcher = wakeWordDetectedEventDispatcher;
        mAlexaUserService = alexaUserService;
        mWakewordPreferenceManager = wakewordPreferenceManager;
        mMetricTimerService =  metricTimerService;
        mListeningBottomSheetStateManager = listeningBottomSheetStateManager;
        mA4AMigrationHandler = a4aMigrationHandler;
        mCelebrityPersonalityService = celebrityPersonalityService;
        mSsnapSpeechRecognizerUIProvider = ssnapSpeechRecognizerUIProvider;

        mHandler = new Handler(Looper.getMainLooper());
    }

    public void onForeground(Context context) {
        // With the deprecation weblab on, a flag left set by onWakewordDeprecated is reset each
        // time the app comes to the foreground.
        if (mConfigService.isAlexaWakewordDeprecationWeblabEnabled()) {
            mSsnapSpeechRecognizerUIProvider.setIgnoreNextAlexaFinishedProcessingRequest(false);
        }

        // Listening starts only when the weblab and user preference, microphone permission, EULA
        // acceptance and the screen-reader rule all pass; otherwise the helper stays idle.
        if (isEnabledAndOnboarded() && hasMicrophonePermission()
                && mOnboardingService.hasUserAcceptedEula() && enableWakewordWithScreenReader()) {
            // Suspensions left over from before are dropped so startListening is not blocked.
            // setUp must come before startListening because it supplies mContext.
            mSuspendActionIds.clear();
            setUp(context);
            startListening(true);
        }
    }

    public void onBackground() {
        // record DurationMetrics for 'WakewordSuspendResumeDuration' when app is in background
        // for all suspendActionIds and clear suspendActionIds as part of app clean up
        final String[] suspendWakewordActionIds = mSuspendActionIds.toArray(new String[0]);
        for (final String actionId : suspendWakewordActionIds) {
            final String wakewordSuspendKey = String.format(Locale.ENGLISH, "%s:%s", "WakewordSuspendResumeDuration", actionId);
            final long wakewordSuspendResumeDurationStop = mMetricTimerService.stopTimer(wakewordSuspendKey);
            final DurationMetric durationMetric = new DurationMetric(wakewordSuspendKey, wakewordSuspendResumeDurationStop);
            mMetricsRecorder.record(durationMetric);
        }
        mSuspendActionIds.clear();

        // The WakewordAlexaService state is cleared before listening stops, and true is passed so
        // the legacy service is told the app went to the background.
        ShopKitProvider.getService(WakewordAlexaService.class).clear();
        stopListening(true);
    }

    public boolean isStarted() {
        return mWakewordServiceStarted;
    }

    public boolean isListening() {
        return mWakewordListening;
    }

    public void onSignedOut() {
        // Stopping first and then persisting the disabled preference makes isEnabledAndOnboarded
        // false until the user enables wakeword again.
        stopWakewordService();
        mWakewordPreferenceManager.setWakewordEnabled(false);
    }

    public void stopWakewordServiceAndUnregisterReceiver() {

        stopWakewordService();
        // The receiver to unregister is chosen by the weblab at the time of this call. The
        // registered flag is reset only when a ContextService is available; otherwise it stays
        // true.
        if (mWakewordReceiverRegistered) {
            final ContextService contextService = ShopKitProvider.getService(ContextService.class);
            if (contextService != null) {
                Context context = contextService.getAppContext();
                if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                    context.unregisterReceiver(mA4AWakewordReceiver);
                } else {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mWakewordReceiver);
                }
                mWakewordReceiverRegistered = false;
            }
        }
    }

    /**
     * Stops wakeword through one path or the other, depending on the weblab, and may unregister a
     * receiver. The started and listening flags are cleared at the end whichever branch ran.
     */
    public void stopNotInUseWakewordServiceAndUnregisterReceiver() {
        if (!mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
            Logger.v("A4AMigration", "A4A is not available stopWakewordService");
            Optional.ofNullable((A4AService)ShopKitProvider.getServiceOrNull(A4AService.class))
                    .ifPresent(a4aService -> a4aService.stopWakeword());
        } else {
            deinitialize();
        }
        if (mWakewordReceiverRegistered) {
            final ContextService contextService = ShopKitProvider.getService(ContextService.class);
            if (contextService != null) {
                Context context = contextService.getAppContext();
                if (!mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                    context.unregisterReceiver(mA4AWakewordReceiver);
                } else {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mWakewordReceiver);
                }
                mWakewordReceiverRegistered = false;
            }
        }

        mWakewordServiceStarted = false;
        mWakewordListening = false;
    }

    /**
     * Resume the wakeword service with the given actionId if the user has onboarded to wakeword. The wakeword service must only resume
     * if the suspendActionIds set is empty, which is referring to the set of actions suspending the wakeword
     * service. This allows various parts of the application to suspend the wakeword service and resume wakeword
     * When this part finish.
     *
     * @param actionId actionId for resuming the wakeword service
     */
    public synchronized void resumeWakeword(final String actionId) {
        // Resuming when wakeword is not enabled and onboarded, or with a null id, changes nothing,
        // so a suspension made earlier stays in the set.
        if (!isEnabledAndOnboarded() || actionId == null) {
            Logger.i(TAG, "Wakeword service not resumed. WW Onboarded: " + isEnabledAndOnboarded()
                    + ", actionId: " + actionId);
            return;
        }
        // Removing an id that was never added is a no-op. Worked example: suspend("a") and
        // suspend("b") give {a, b}; resume("a") leaves {b} and only records a metric; resume("b")
        // empties the set and restarts listening.
        mSuspendActionIds.remove(actionId);

        // The timer key must match the one built in suspendWakeword, so the duration covers this
        // id's suspension.
        final String wakewordSuspendKey = String.format(Locale.ENGLISH, "%s:%s", "WakewordSuspendResumeDuration", actionId);
        final long wakewordSuspendResumeDurationStop = mMetricTimerService.stopTimer(wakewordSuspendKey);
        final DurationMetric durationMetric = new DurationMetric(wakewordSuspendKey, wakewordSuspendResumeDurationStop);
        mMetricsRecorder.record(durationMetric);

        if (mSuspendActionIds.isEmpty()) {
            mMetricsRecorder.record(new EventMetric(Metrics.WAKEWORD_RESUMED_METRIC),
                    Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);
            // false tells the legacy service that the app was not just foregrounded;
            // startListening itself also checks that the set is empty.
            startListening(false);
        } else {
            mMetricsRecorder.record(new EventMetric(Metrics.WAKEWORD_RESUMED_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC),
                    Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);
            Logger.i(TAG, "Wakeword service not resumed since there is already another suspend call");
        }
    }

    /**
     * Suspends the wakeword service with the given actionId if the user has onboarded to wakeword.
     *
     * @param actionId actionId for suspending the wakeword service
     */
    public synchronized void suspendWakeword(final String actionId) {
        // Under A4A, the suspend requested for wakeword handling is ignored entirely, so no id is
        // added and listening continues.
        if (AlexaActivity.WAKEWORD_HANDLING_ACTION.equals(actionId) &&
                mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
            return;
        }

        // The first suspend after launchAlexa is swallowed whatever its actionId, and the flag is
        // cleared so later suspends behave normally.
        if (mLaunchedAlexaActivity) {
            mLaunchedAlexaActivity = false;
            return;
        }
        if (!isEnabledAndOnboarded() || actionId == null) {
            Logger.i(TAG, "Wakeword service not suspended. WW Onboarded: " + isEnabledAndOnboarded()
                    + ", actionId: " + actionId);
            return;
        }
        final String wakewordSuspendKey = String.format(Locale.ENGLISH, "%s:%s", "WakewordSuspendResumeDuration", actionId);
        // Suspending the same id twice restarts its timer, but because the set holds one entry, a
        // single resume releases it.
        mMetricTimerService.startTimer(wakewordSuspendKey);

        // Only the first suspender actually stops listening; later ones only record a metric. The
        // emptiness check runs before the add below so it reflects earlier suspenders only.
        if (mSuspendActionIds.isEmpty()) {
            mMetricsRecorder.record(new EventMetric(Metrics.WAKEWORD_SUSPENDED_METRIC),
                    Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);
            stopListening(false);
        } else {
            mMetricsRecorder.record(new EventMetric(Metrics.WAKEWORD_SUSPEND_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC),
                    Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);
            Logger.i(TAG, "Wakeword service not suspended since it is already suspended");
        }
        mSuspendActionIds.add(actionId);
    }

    @Override
    public void onSpeechRecognizerStoppedRecording(final boolean succeeded) {
        // The succeeded flag is not used; every stop, whether successful or not, schedules
        // StartListeningRunnable after the fixed delay.
        mHandler.postDelayed(new StartListeningRunnable(this),
                RECORDING_STOPPPED_LISTENING_DELAY_MS);
    }

    @Override
    public void onExpectSpeech() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, including a delayed
            // StartListeningRunnable, so listening is not restarted while Alexa expects more
            // speech.
            mHandler.removeCallbacksAndMessages(null);
        }
        stopListening(false);
        // The interaction is moved to the audio-streaming state after listening has been stopped.
        mMShopInteractionMetricsRecorder.recordStateChange(AlexaInteractionState.STREAM_AUDIO);
    }

    public void startListening(boolean isForegrounded) {
        // Fail safe when the context has not been set
        if (mContext == null) {
            recordContextProblemMetric();
            return;
        }
        // Nothing starts while any action id holds a suspension or while wakeword is not enabled
        // and onboarded.
        if (mSuspendActionIds.isEmpty() && isEnabledAndOnboarded()) {
            if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                Logger.v("A4AMigration", "A4A is available startWakeword");
                // With no A4AService registered, the Optional is empty and nothing is started, but
                // the flags below are still set to true.
                Optional.ofNullable((A4AService)ShopKitProvider.getServiceOrNull(A4AService.class))
                        .ifPresent(a4aService -> {
                            // Wakewords are set from every available personality before starting.
                            // Earcon settings are pushed only while the earcon weblab is active,
                            // otherwise A4A keeps whatever it already has.
                            a4aService.setWakewords(
                                    mCelebrityPersonalityService.getAllAvailablePersonalities());
                            if (isEarconWeblabActive()) {
                                a4aService.setWakeSoundEnabled(isStartListeningEarConEnabled());
                                a4aService.setEndpointSoundEnabled(isEndListeningEarConEnabled());
                            }
                            a4aService.startWakeword();
                        });
            } else {
                // The notification is built before the service is started; it is shown or cleared
                // later by the action 10 and 11 broadcasts handled by mWakewordReceiver.
                prepareNotification();

                final Intent intent = new Intent(mContext, WakewordService.class);
                intent.putExtra(WakewordService.ACTION_KEY, 2);
                intent.putExtra(WakewordService.APP_FOREGROUNDED, isForegrounded);

                startService(mContext, intent);
            }

            // Both flags are set in either branch; stopListening and releaseWakeword send anything
            // to the service only while mWakewordServiceStarted is true.
            mWakewordServiceStarted = true;
            mWakewordListening = true;
        }
    }

    public boolean isEnabledAndOnboarded() {
        // The weblab gate and the user preference must both be true.
        return isEnabled() && isWakewordEnabledByUser();
    }

    public boolean isCelebrityVoiceEnabled() {
        // Needs the celebrity-voice config, wakeword enabled and onboarded, and the stored
        // celebrity preference.
        return mConfigService.isCelebrityVoiceAvailable()
                && isEnabledAndOnboarded()
                && mWakewordPreferenceManager.getCelebrityVoicePreference();
    }

    public boolean isStartListeningEarConEnabled() {
        // A stored earcon preference counts only while the earcon weblab treatment is "T1".
        return isEarconWeblabActive() && mWakewordPreferenceManager.getStartListeningEarConPreference();
    }

    public boolean isEndListeningEarConEnabled() {
        return isEarconWeblabActive() && mWakewordPreferenceManager.getEndListeningEarConPreference();
    }

    private boolean isWakewordEnabledByUser() {
        // With no application context available, this returns false without reading the stored
        // preference.
        if (new ContextProvider().getApplicationContext() == null) {
            return false;
        }

        return mWakewordPreferenceManager.getWakewordPreference();
    }

    public boolean isAECEnabled() {
        final String aecTreatment = Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION).triggerAndGetTreatment();
        // Only treatment "T1" enables echo cancellation; every other treatment, including a
        // missing one, returns false.
        return "T1".equals(aecTreatment);
    }

    private void releaseWakeword(Context context) {

        // Only sends the ACTION_KEY 4 intent if a start was recorded. deinitialize runs before its
        // callers clear mWakewordServiceStarted, so this check still sees the earlier value.
        if (mWakewordServiceStarted) {
            final Intent intent = new Intent(context, WakewordService.class);
            intent.putExtra(WakewordService.ACTION_KEY, 4);
            startService(context, intent);
        }
    }

    @VisibleForTesting
    void setUp(Context context) {
        // Marked before anything else so recordContextProblemMetric can later tell "setUp ran"
        // from "setUp never ran".
        mSetUpCalled = true;
        // Setup the broadcast receiver
        if (!mWakewordReceiverRegistered) {
            if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                IntentFilter intentFilter =
                        new IntentFilter(A4A_WAKEWORD_DETECTED_EVENT);
                // On Android 13 and later, runtime receivers must declare whether they are
                // exported; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and
                // the system.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(mA4AWakewordReceiver, intentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(mA4AWakewordReceiver, intentFilter);
                }
            } else {
                // The legacy receiver listens in-process through LocalBroadcastManager for the
                // "com.amazon.wakeword" action.
                LocalBroadcastManager.getInstance(context).registerReceiver(mWakewordReceiver, new IntentFilter("com.amazon.wakeword"));
            }
            mWakewordReceiverRegistered = true;
        }

        // Register as the wakeword UI provider
        initialize(context);
    }

    private void stopListening(boolean isBackgrounded) {
        // The service is contacted only after a recorded start. mWakewordServiceStarted is left
        // true so that a later release or stop can still reach the service; only the listening
        // flag is cleared.
        if (mWakewordServiceStarted) {
            if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()){
                Logger.v("A4AMigration", "A4A is available stopListening");
                Optional.ofNullable((A4AService)ShopKitProvider.getServiceOrNull(A4AService.class))
                        .ifPresent(a4aService -> a4aService.stopWakeword());
            } else {
                // In the legacy path, the notification is cleared before the ACTION_KEY 3 intent
                // is sent, and the backgrounded flag is passed along.
                clearNotification();

                Intent intent = new Intent(mContext, WakewordService.class);
                intent.putExtra(WakewordService.ACTION_KEY, 3);
                intent.putExtra(WakewordService.APP_BACKGROUNDED, isBackgrounded);

                startService(mContext, intent);
            }
        }

        mWakewordListening = false;
    }

    public void stopWakewordService() {
        // Under A4A only wakeword is stopped. In the legacy path, deinitialize releases the
        // service and unregisters the UI provider, so the next setUp runs initialize again.
        if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
            Logger.v("A4AMigration", "A4A is available stopWakewordService");
            Optional.ofNullable((A4AService)ShopKitProvider.getServiceOrNull(A4AService.class))
                    .ifPresent(a4aService -> a4aService.stopWakeword());
        } else {
            deinitialize();
        }

        mWakewordServiceStarted = false;
        mWakewordListening = false;
    }

    private void initialize(Context context) {
        // Runs only once per initialize/deinitialize cycle. It keeps the application context
        // rather than the caller's context, while the notification handler is built with the
        // context that was passed in.
        if (mWakewordNotificationHandler == null) {
            mContext = context.getApplicationContext();
            mContextSet = true;
            mWakewordNotificationHandler = new WakewordNotificationHandler(context);
            mUIProviderRegistry.registerUIProvider(ActionType.WAKEWORD, this);
        }
    }

    private void deinitialize() {
        // Release is sent first, while the started flag is still set by the caller. The provider
        // is unregistered only if initialize had run.
        releaseWakeword(mContext);

        if (mWakewordNotificationHandler != null) {
            clearNotification();
            mUIProviderRegistry.unregisterUIProvider(ActionType.WAKEWORD, this);
            mWakewordNotificationHandler = null;
        }
    }

    private void launchAlexa(Activity activity) {
        // Does nothing when no AlexaService is registered. Any open Alexa activity is finished
        // first, and the flag is set before launching so that the next suspendWakeword call
        // returns without suspending.
        final AlexaService alexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        if (alexaService != null) {
            AlexaComponentProvider.getComponent().getAlexaStateManager().finishAlexaActivity();
            mLaunchedAlexaActivity = true;
            alexaService.launchAlexaFromWakeword(activity);
        }
    }

    private boolean hasMicrophonePermission() {
        return mOnboardingService.hasMicrophonePermission();
    }

    @VisibleForTesting
    void onWakeword(WakewordPhrase phrase, long timeStamp) {
        // The phrase is stored even when Alexa is unavailable, so getWakewordPhrase reflects the
        // latest detection.
        mWakewordPhrase = phrase;
        if (mConfigService.isAlexaAvailable()) {
            mMShopInteractionMetricsRecorder.recordStateStart(AlexaInteractionIngress.WAKEWORD,
                                                              false);

            // Converts the detector's elapsed-realtime timestamp into how long ago the wakeword
            // occurred. For example, a timestamp of 10000 and a current elapsedRealtime of 10250
            // report 250 ms to each latency provider.
            long eventTimeElapsedInMillis = SystemClock.elapsedRealtime() - timeStamp;
            for (LatencyReportingUIProvider latencyReportingUIProvider : getLatencyReportingUIProviders()) {
                latencyReportingUIProvider.onRecordingStarted(eventTimeElapsedInMillis, true);
            }

            // With the listening bottom sheet open, the current interaction is stopped as a
            // cancel, and the recording task is handed to the launcher, which relaunches Alexa.
            if (isSsnapListeningBottomSheetOpen()) {
                mMShopInteractionMetricsRecorder.recordStateStop(
                        AlexaInteractionStop.STOPPED_BY_CANCEL_SPEAKING);
                mAlexaLauncherService.wakewordDetected(WakewordService.getWakewordRecordingTask());
                mAlexaLauncherService.launchAlexa(AlexaInvoker.WAKE_WORD);
            } else {
                // Launch Alexa Experience if appropriate
                Activity activity = mAlexaActivityEventListener.getTopNonAlexaActivity();
                // Alexa is launched only over a live non-Alexa activity. If there is none, nothing
                // is launched, but the metrics below are still recorded and the event is still
                // dispatched.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    mAlexaLauncherService.wakewordDetected(WakewordService.getWakewordRecordingTask());
                    launchAlexa(activity);
                }
            }

            final EventMetric detectedMetric = new EventMetric(Metrics.WAKEWORD_DETECTED_METRIC);
            mMetricsRecorder.record(detectedMetric,
                    Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);

            ClickStreamMetric clickStreamMetric = new ClickStreamMetric.Builder(mAlexaUserService,
                    "ww_det").build();
            mMetricsRecorder.record(clickStreamMetric);

            if (mWakeWordDetectedEventDispatcher != null) {
                mWakeWordDetectedEventDispatcher.dispatchEvent(null);
            }
        }
    }

    @VisibleForTesting
    void onWakewordDeprecated() {
        // Nothing changes while Alexa is unavailable, so a deprecation broadcast at that time
        // leaves wakeword enabled.
        if (!mConfigService.isAlexaAvailable()) {
            return;
        }

        // Wakeword is stopped and persisted as disabled and deprecated. The ignore flag is set
        // here and is reset by onForeground while the deprecation weblab is on.
        stopWakewordService();
        mWakewordPreferenceManager.setWakewordEnabled(false);
        mWakewordPreferenceManager.setWakewordDeprecation(true);
        mSsnapSpeechRecognizerUIProvider.setIgnoreNextAlexaFinishedProcessingRequest(true);

        // The utterance that carried the deprecation notice is still handled: Alexa is launched by
        // the same rules as in onWakeword.
        if (isSsnapListeningBottomSheetOpen()) {
            mAlexaLauncherService.wakewordDetected(WakewordService.getWakewordRecordingTask());
            mAlexaLauncherService.launchAlexa(AlexaInvoker.WAKE_WORD);
        } else {
            // Launch Alexa Experience if appropriate
            Activity activity = mAlexaActivityEventListener.getTopNonAlexaActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                mAlexaLauncherService.wakewordDetected(WakewordService.getWakewordRecordingTask());
                launchAlexa(activity);
            }
        }

        if (mWakeWordDetectedEventDispatcher != null) {
            mWakeWordDetectedEventDispatcher.dispatchEvent(null);
        }
    }

    private void prepareNotification() {
        // Notification helpers are no-ops before initialize and after deinitialize, because the
        // handler is null then.
        if (mWakewordNotificationHandler != null) {
            mWakewordNotificationHandler.buildNotification();
        }
    }

    private void showNotification() {
        if (mWakewordNotificationHandler != null) {
            mWakewordNotificationHandler.showNotification();
        }
    }

    private void clearNotification() {
        if (mWakewordNotificationHandler != null) {
            mWakewordNotificationHandler.clearNotification();
        }
    }

    private void recordContextProblemMetric() {
        String eventName;
        String clickStreamPmetType;

        // The metric name is chosen from the two flags: setUp ran but no context was stored, a
        // context was stored, or setUp never ran. Each case also has its own clickstream type.
        if (mSetUpCalled && !mContextSet) {
            eventName = Metrics.WAKEWORD_START_LISTENING_SETUP_CALLED_CONTEXT_NULL;
            clickStreamPmetType = "ww_lst_sc_cnl";
        } else if (mContextSet) {
            eventName = Metrics.WAKEWORD_START_LISTENING_CONTEXT_NULL;
            clickStreamPmetType = "ww_lst_cnl";
        } else {
            eventName = Metrics.WAKEWORD_START_LISTENING_CONTEXT_NOT_SET;
            clickStreamPmetType = "ww_lst_cns";
        }

        mMetricsRecorder.record(new EventMetric(eventName), Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);

        ClickStreamMetric clickStreamMetric = new ClickStreamMetric.Builder(mAlexaUserService,
                clickStreamPmetType).build();
        mMetricsRecorder.record(clickStreamMetric);
    }

    private boolean isScreenReaderWakewordWeblabActive() {
        // Only treatment "T1" allows wakeword while a screen reader is on.
        final String aecTreatment = Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD).triggerAndGetTreatment();
        return "T1".equals(aecTreatment);
    }

    private boolean enableWakewordWithScreenReader() {
        // Without spoken feedback this always allows wakeword; with it on, the screen-reader
        // weblab decides.
        if (!mAccessibilityService.isSpokenFeedbackEnabled()) {
            return true;
        }
        return isScreenReaderWakewordWeblabActive();
    }

    public boolean isEnabled() {
        // Only the config weblab is checked here; the user preference is added by
        // isEnabledAndOnboarded.
        return mConfigService.isWakewordWeblabEnabled();
    }

    /**
     * Starts the passed in Service via the passed in Context. An IllegalStateException thrown
     * by startService is logged, recorded as a metric and swallowed.
     */
    public void startService(final Context context, final Intent intent) {
        try {
            // Only IllegalStateException is caught; any other exception from startService reaches
            // the caller.
            context.startService(intent);
        } catch (final IllegalStateException e) {
            Logger.e(TAG, "Exception in calling the wakeword service", e);
            final EventMetric eventMetric = new EventMetric(Metrics.WAKEWORD_SERVICE_CALL_EXCEPTION_METRIC)
                    .addMetric(Metrics.EXCEPTION_METRIC, new MetricValue.Exception(e));
            mMetricsRecorder.record(eventMetric, Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);
        }
    }

    private boolean isSsnapListeningBottomSheetOpen() {
        // Every other bottom-sheet state counts as closed.
        return mListeningBottomSheetStateManager.getState() == ListeningBottomSheetState.Open;
    }

    public boolean isEarconWeblabActive() {
        String earConWeblabTreatment = Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON).triggerAndGetTreatment();
        // Only treatment "T1" activates earcon support; this gates both earcon getters and the A4A
        // earcon setup.
        return "T1".equals(earConWeblabTreatment);
    }

    public WakewordPhrase getWakewordPhrase() {
        // Null until the first legacy detection reaches onWakeword; the A4A path does not update
        // it.
        return mWakewordPhrase;
    }

    @Override
    public void onWakewordDetected(String wakewordName) {
        // A null name is ignored. Under A4A, the interaction start and the audio-streaming state
        // are recorded even when no state manager is available.
        if (wakewordName != null) {
            if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                mMShopInteractionMetricsRecorder.recordStateStart(
                        AlexaInteractionIngress.WAKEWORD_A4A, false);
                mMShopInteractionMetricsRecorder.recordStateChange(
                        AlexaInteractionState.STREAM_AUDIO);
            }

            final AlexaStateManager alexaStateManager =
                    AlexaComponentProvider.getComponent().getAlexaStateManager();
            if (alexaStateManager != null) {
                // The DCM metric name is built from the phrase, for example
                // "WakewordDetected_ALEXA". The Minerva event carries the phrase as a string
                // value.
                mMetricsRecorder.recordDcmOnly(new EventMetric("WakewordDetected_" + wakewordName));

                mMetricsRecorder.recordMinervaOnly(new EventMetric(Metrics.ON_WAKEWORD_DETECTED_EVENT)
                        .addMetric(Metrics.WAKEWORD_PHRASE, new MetricValue.String(wakewordName)),
                        Metrics.WAKEWORD_HELPER_METRIC_SCHEMA);

                alexaStateManager.onWakeWordDetected(wakewordName);
            }
        }
    }

    private List<LatencyReportingUIProvider> getLatencyReportingUIProviders() {
        // A new list is built on each call, keeping only registered providers that implement
        // LatencyReportingUIProvider.
        List<LatencyReportingUIProvider> providers = new ArrayList<>();
        for (UIProvider uiProvider : mUIProviderRegistry.getUIProvider(ActionType.LATENCY_REPORTING)) {
            if (uiProvider instanceof LatencyReportingUIProvider) {
                providers.add((LatencyReportingUIProvider) uiProvider);
            }
        }
        return providers;
    }

    /**
     * Groups the metric names and the Minerva schema used when recording with
     * WAKEWORD_HELPER_METRIC_SCHEMA.
     */
    private static class Metrics {
        // Minerva Metrics region
        private static final String WAKEWORD_HELPER_MINERVA_SCHEMA_GROUP_ID = "85tpb8c8";

        // Minerva metric schema
        private static final SchemaIdentifier WAKEWORD_HELPER_MINERVA_SCHEMA_ID_BETA =
                new SchemaIdentifier(WAKEWORD_HELPER_MINERVA_SCHEMA_GROUP_ID,
                        "6fna/2/14330400");

        /**
         * Beta and prod schema identifiers share one group id and are passed together to the
         * MetricSchema below.
         */
        private static final SchemaIdentifier WAKEWORD_HELPER_MINERVA_SCHEMA_ID_PROD =
                new SchemaIdentifier(WAKEWORD_HELPER_MINERVA_SCHEMA_GROUP_ID,
                        "65pu/2/01330400");

        private static final String WAKEWORD_RESUMED_METRIC = "WakewordResumed";
        private static final String WAKEWORD_RESUMED_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC = "WakewordResumedWithNonEmptySuspendActionIds";
        private static final String WAKEWORD_SUSPENDED_METRIC = "WakewordSuspended";
        private static final String WAKEWORD_SUSPEND_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC = "WakewordSuspendWithNonEmptySuspendActionIds";
        private static final String WAKEWORD_DETECTED_METRIC = "WakewordDetected";

        private static final String WAKEWORD_START_LISTENING_SETUP_CALLED_CONTEXT_NULL =
                "WakewordStartListeningSetupCalledContextIsNull";
        private static final String WAKEWORD_START_LISTENING_CONTEXT_NULL =
                "WakewordStartListeningContextIsNull";
        private static final String WAKEWORD_START_LISTENING_CONTEXT_NOT_SET =
                "WakewordStartListeningContextNotSet";
        private static final String WAKEWORD_SERVICE_CALL_EXCEPTION_METRIC = "WakewordServiceCallException";
        private static final String EXCEPTION_METRIC = "WakewordServiceCallExceptionMessage";

        private static final String ON_WAKEWORD_DETECTED_EVENT = "OnWakewordDetected";
        private static final String WAKEWORD_PHRASE = "WakewordPhrase";

        /**
         * Every event recorded against this schema must have a key here. Counters are LONG, and
         * the exception message and wakeword phrase are STRING.
         */
        private static final MetricSchema WAKEWORD_HELPER_METRIC_SCHEMA =
                new MetricSchema(
                        WAKEWORD_HELPER_MINERVA_SCHEMA_ID_BETA,
                        WAKEWORD_HELPER_MINERVA_SCHEMA_ID_PROD,
                        Arrays.asList(
                                new MetricKey(WAKEWORD_RESUMED_METRIC, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_RESUMED_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_SUSPENDED_METRIC, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_SUSPEND_WITH_NON_EMPTY_SUSPEND_ACTION_IDS_METRIC, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_DETECTED_METRIC, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_START_LISTENING_SETUP_CALLED_CONTEXT_NULL, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_START_LISTENING_CONTEXT_NULL, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_START_LISTENING_CONTEXT_NOT_SET, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_SERVICE_CALL_EXCEPTION_METRIC, MetricDataType.LONG),
                                new MetricKey(EXCEPTION_METRIC, MetricDataType.STRING),
                                new MetricKey(ON_WAKEWORD_DETECTED_EVENT, MetricDataType.LONG),
                                new MetricKey(WAKEWORD_PHRASE, MetricDataType.STRING)
                        )
                );
        // Minerva Metrics region over
    }
}
