/*
 * Launches the SSNAP listening bottom sheet as a transparent modal fragment. Its launch options
 * hold a start timestamp, a lifecycle-control flag, either a list of tappable hints or a single
 * hint (chosen by a weblab), and the wakeword-deprecation flag. When a fragment is produced, any
 * earlier dispatcher listener is removed and a new one is subscribed to the bottom-sheet event
 * name. Each incoming event's eventName is mapped to an integer key, which is forwarded with the
 * optional payload, this launcher and the activity to ListeningBottomSheetEventHandler. warmUp can
 * prewarm the same bundle before the first launch.
 */
package com.amazon.mShop.alexa.ssnap.launcher;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.mShop.alexa.AlexaActivity;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetEventHandler;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class ListeningBottomSheetSsnapLauncher {

    /**
     * Used both for prewarming and for launching, so both refer to the same JS bundle.
     */
    static final String LAUNCH_BUNDLE = "alexashoppingbottomsheetjs";
    private static final String LAUNCH_POINT = "alexashoppingbottomsheetjs";

    private static final String TAG = ListeningBottomSheetSsnapLauncher.class.getCanonicalName();
    private static final String LISTENING_SCREEN_EVENT_NAME = "alexabottomsheetevents";
    private static final String LISTENING_SCREEN_HINT = "listeningScreenHint";
    private static final String LISTENING_SCREEN_TAPPABLE_HINTS = "listeningScreenTappableHints";

    //Event Name and Value
    private static final String JS_EVENT_NAME = "eventName";
    private static final String JS_EVENT_PAYLOAD = "eventPayload";
    private static final String JS_LAUNCH_ALEXA_VALUE = "launchAlexa";
    private static final String JS_CLOSED_EVENT_VALUE = "closed";
    private static final String JS_TIMEOUT_EVENT_VALUE = "timeout";
    private static final String JS_ALEXA_CANCELLED_VALUE = "alexaCancelled";
    private static final String JS_ALEXA_WILL_RECOGNIZE_BLOCKABLE = "alexaWillRecognizeBlockable";
    private static final String JS_SSNAP_CAN_HANDLE_LIFE_CYCLE = "handleLifecycle";
    private static final String EXECUTE_LISTENING_SCREEN_HINT_EVENT_VALUE = "executeListeningScreenHint";

    private static final String BUNDLE_SSNAP_CONTROL_ACTIVITY_LIFE_CYCLE_KEY =
        "allowListeningLifecycleControl";

    private static final String BUNDLE_SSNAP_TAPPABLE_HINTS_AVAILABLE = "tappableHintsAvailable";
    private static final String BUNDLE_START_TIME_KEY = "startTime";
    private static final String WAKEWORD_DEPRECATION_KEY = "isWakewordDeprecated";

    /**
     * Maps JS event names to the integer keys the bottom-sheet event handler receives; it is
     * filled once in the constructor and only read afterwards.
     */
    private final Map<String, Integer> mSsnapToNativeKeyMap = new HashMap<>();

    @NonNull
    private final SsnapHelper mSsnapHelper;

    @NonNull
    private final SsnapEventHandler mSsnapEventHandler;

    @NonNull
    private final ListeningScreenAdaptiveHintsManager mListeningScreenAdaptiveHintsManager;

    @NonNull
    private final ConfigService mConfigService;

    @NonNull
    private final ListeningBottomSheetEventHandler mListeningBottomSheetEventHandler;

    private A4AMigrationHandler mA4AMigrationHandler;
    /**
     * Set only after a fragment is created; the lambda captures the activity passed to that
     * launch.
     */
    private Dispatcher.Listener listener;

    public ListeningBottomSheetSsnapLauncher(
        @NonNull final SsnapHelper ssnapHelper,
        @NonNull final SsnapEventHandler ssnapEventHandler,
        @NonNull final ListeningScreenAdaptiveHintsManager listeningScreenAdaptiveHintsManager,
        @NonNull final ConfigService configService,
        @NonNull final ListeningBottomSheetEventHandler bottomSheetEventHandler) {
        mSsnapHelper = checkNotNull(ssnapHelper);
        mSsnapEventHandler = checkNotNull(ssnapEventHandler);
        mListeningScreenAdaptiveHintsManager = listeningScreenAdaptiveHintsManager;
        mConfigService = configService;
        mListeningBottomSheetEventHandler = bottomSheetEventHandler;
        // The map must be filled before any dispatcher event can reach ssnapEventHandler.
        initEventHandlerMap();
    }

    /**
     * Does nothing when SSNAP is unavailable; otherwise it prewarms LAUNCH_BUNDLE so a later
     * getSsnapFragment can reuse it.
     */
    public void warmUp() {
        // If SSNAP is not available, do not proceed.
        if (!mSsnapHelper.isSsnapAvailable()) {
            return;
        }

        // Prewarm Ssnap for transparent bottom sheet
        mSsnapHelper.getLaunchManager().prewarmFeature(LAUNCH_BUNDLE);
    }

    /**
     * Returns empty when SSNAP is unavailable or the launch manager returns null; only a present
     * fragment leads to a listener being subscribed.
     */
    public Optional<SsnapFragment> getSsnapFragment(String pageName, AlexaActivity activity, boolean isWakewordDeprecated) {
        // If SSNAP is not available, do not proceed.
        if (!mSsnapHelper.isSsnapAvailable()) {
            return Optional.empty();
        }

        final Bundle bundle = new Bundle();
        // Launch time in epoch milliseconds, read when this method runs.
        bundle.putLong(BUNDLE_START_TIME_KEY, System.currentTimeMillis());
        bundle.putBoolean(BUNDLE_SSNAP_CONTROL_ACTIVITY_LIFE_CYCLE_KEY, true);

        // The weblab is triggered on every launch, and the same result decides both the flag and
        // which hint form goes into the bundle.
        boolean tappableHintsWeblabEnabled = isTappableHintsWeblabEnabled();
        bundle.putBoolean(BUNDLE_SSNAP_TAPPABLE_HINTS_AVAILABLE, tappableHintsWeblabEnabled);

        if (tappableHintsWeblabEnabled) {
            List<String> tappableHints = mListeningScreenAdaptiveHintsManager
                .getTappableHintsForListeningBottomSheetSsnap(pageName);
            // A null hint list from the manager becomes an empty ArrayList, because
            // putStringArrayList needs an ArrayList and the JS side then gets an empty list rather
            // than a missing key.
            bundle.putStringArrayList(LISTENING_SCREEN_TAPPABLE_HINTS,
                new ArrayList<>(tappableHints != null ? tappableHints : Collections.emptyList()));
        } else {
            String hint = mListeningScreenAdaptiveHintsManager
                                  .getHintForListeningBottomSheetSsnap(pageName);
            // The hint may be null when no hint source supplied enough hints, in which case the
            // key holds null.
            bundle.putString(LISTENING_SCREEN_HINT, hint);
        }

        //Add the isWakewordDeprecation value to the bundle
        bundle.putBoolean(WAKEWORD_DEPRECATION_KEY, isWakewordDeprecated);

        final FeatureLaunchParameters launchFeatureParams = new FeatureLaunchParameters.Builder()
                .launchBundle(LAUNCH_BUNDLE)
                .launchPoint(LAUNCH_POINT)
                .launchOptions(bundle)
                .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                .build();

        // Launch Ssnap and hold the fragment.
        final Optional<SsnapFragment> listeningSsnapFragment = Optional.ofNullable(mSsnapHelper.getLaunchManager().fragmentForFeature(launchFeatureParams));

        if (listeningSsnapFragment.isPresent()) {
            // Ensure that the Listener is unsubscribed.
            unsubscribeListener();

            // Set listener
            listener = event -> ssnapEventHandler(event, activity);

            // Subscribe to dispatcher events
            mSsnapHelper.getDispatcher().subscribeToEvent(LISTENING_SCREEN_EVENT_NAME, listener);
        }
        return listeningSsnapFragment;
    }

    public void unsubscribeListener() {
        // Unsubscribe the event listener if it has not already been unsubscribed
        if (listener != null) {
            mSsnapHelper.getDispatcher().unsubscribeFromAll(listener);
        }
    }

    private void initEventHandlerMap() {
        mSsnapToNativeKeyMap.put(JS_CLOSED_EVENT_VALUE, 1);
        mSsnapToNativeKeyMap.put(JS_TIMEOUT_EVENT_VALUE, 2);
        mSsnapToNativeKeyMap.put(JS_ALEXA_CANCELLED_VALUE, 4);
        mSsnapToNativeKeyMap.put(JS_LAUNCH_ALEXA_VALUE, 3);
        mSsnapToNativeKeyMap.put(JS_ALEXA_WILL_RECOGNIZE_BLOCKABLE, 5);
        mSsnapToNativeKeyMap.put(JS_SSNAP_CAN_HANDLE_LIFE_CYCLE, 6);
        mSsnapToNativeKeyMap.put(EXECUTE_LISTENING_SCREEN_HINT_EVENT_VALUE, 7);
    }

    /**
     * Reads the required eventName and the optional eventPayload from the event data. If getString
     * throws, eventName stays null and the event is logged as unsupported. If only the payload
     * read throws, eventName is already set, so the event is still forwarded with an empty
     * payload.
     */
    protected void ssnapEventHandler(final Dispatcher.Event event, AlexaActivity activity) {
        String eventName = null;
        Optional<JSONObject> jsonObjectOptional = Optional.empty();
        try {
            eventName = event.getData().getString(JS_EVENT_NAME);
            if (event.getData().has(JS_EVENT_PAYLOAD)) {
                jsonObjectOptional = Optional.of(event.getData().getJSONObject(JS_EVENT_PAYLOAD));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception when handling Alexa listening bottom sheet event", e);
        }
        // For example, eventName "timeout" finds key 2, so handleEvent(2, payload, this, activity,
        // fragmentManager) runs; a name not in the map is only logged.
        if (eventName != null && mSsnapToNativeKeyMap.containsKey(eventName)) {
            final Integer event_key = mSsnapToNativeKeyMap.get(eventName);
            if (event_key != null) {
                mListeningBottomSheetEventHandler.handleEvent(event_key, jsonObjectOptional,
                    this, activity, activity.getSupportFragmentManager());
            } else {
                Log.e(TAG, "Unsupported event dispatched from SSNAP Alexa Listening Bottom Sheet "
                    + event.getName());
            }
        } else {
            Log.e(TAG, "Unsupported event dispatched from SSNAP Alexa Listening Bottom Sheet "
                + event.getName());
        }
    }

    /**
     * Returns the current dispatcher listener, or null before any successful launch.
     */
    protected Dispatcher.Listener getListener() {
        return listener;
    }

    private boolean isTappableHintsWeblabEnabled() {
        // Triggering the weblab records the exposure; only the treatment "T1" enables tappable
        // hints, and any other value, including null, gives false.
        String triggerTreatment = Weblabs.getWeblab(R.id.MSHOP_ALEXA_ANDROID_TAPPABLE_HINTS).triggerAndGetTreatment();
        return "T1".equals(triggerTreatment);
    }

    private A4AMigrationHandler obtainA4AMigrationHandler() {
        // Fetched lazily from the component provider on first use and cached for later calls.
        if (mA4AMigrationHandler == null) {
            mA4AMigrationHandler = AlexaComponentProvider.getComponent().getA4AMigrationHandler();
        }

        return mA4AMigrationHandler;
    }

}
