/*
 * Builds the voice module's start-up settings from a context and hands them to TabletVoiceModule.
 * initialize creates a VoiceInitSettings, plugs in four callbacks and the device's Kindle details,
 * then calls initializeApp. VoiceSearchListener turns a recognized query into a search intent and
 * logs a ref marker. CustomerHandler supplies session, device and account IDs, reading them
 * through the context the initializer keeps. KeyboardListener opens the activity's own search UI,
 * and AppFeatureConfiguration maps feature names to experiment paths. Each callback catches its
 * own exceptions, logs them and returns null, false or nothing, so failures stay inside this
 * class.
 */
package com.amazon.windowshop.voice;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.util.SearchLauncherUtil;
import com.amazon.mShop.android.weblab.ExperimentUtil;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.shopapp.voice.module.CustomerProvider;
import com.amazon.shopapp.voice.module.FeatureConfiguration;
import com.amazon.shopapp.voice.module.KeyboardModeListener;
import com.amazon.shopapp.voice.module.KindleFamily;
import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.module.VoiceSearchActionListener;
import com.amazon.shopapp.voice.tablet.TabletVoiceModule;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.util.Device;

/**
 * VoiceSearchInitializer speech initialization
 */
public class VoiceSearchInitializer {

    /**
     * Tag for logging
     */
    private static final String TAG = VoiceSearchInitializer.class.getSimpleName();

    // Instance variables

    /**
     * Context used for initialization and account lookups
     */
    private final Context mContext;

    // Inner classes

    /**
     * Voice search listener that reacts to a speech result by
     * launching a search
     */
    private static final class VoiceSearchListener implements VoiceSearchActionListener {

        /**
         * Checks the context and query, fills in a default ref tag and click stream origin when
         * they are blank, starts the search activity without animation, and only then logs the ref
         * tag. Any exception is caught and logged, so a failed launch logs no ref marker.
         */
        @Override
        public void search(final Context context, final String query, final String asrRequestId, final String utteranceId, final int interpretationNum, final String refMarker,
                final String clickStreamOrigin) {
            try {
                if (context == null) {
                    Log.e(TAG, "Context is null");
                    return;
                }

                // TextUtils.isEmpty treats both null and an empty string as empty, so either one
                // ends the search before any intent is built.
                if (TextUtils.isEmpty(query)) {
                    Log.e(TAG, "Query is empty");
                    return;
                }

                // A blank refMarker falls back to the fixed voice tag; whichever tag is chosen is
                // logged only after startActivity returns.
                final String eventRefTag;
                if (TextUtils.isEmpty(refMarker)) {
                    eventRefTag = "vos_search_query";
                } else {
                    eventRefTag = refMarker;
                }

                final String origin;
                if (TextUtils.isEmpty(clickStreamOrigin)) {
                    origin = ClickStreamTag.ORIGIN_SEARCH_VOICE.getTag();
                } else {
                    origin = clickStreamOrigin;
                }

                final Intent intent = SearchLauncherUtil.createSearchIntent(context);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                intent.putExtra("com.amazon.windowshop.search.method", "voice");
                intent.putExtra("com.amazon.windowshop.search.voice.asrRequestId", asrRequestId);
                intent.putExtra("com.amazon.windowshop.search.voice.utteranceId", utteranceId);
                // Shifts a zero-based interpretation number to one-based and maps any negative
                // value to 0: 0 becomes 1, 2 becomes 3, and -1 becomes 0.
                intent.putExtra("com.amazon.windowshop.search.voice.interpretationNumber", interpretationNum >= 0 ? interpretationNum + 1 : 0);
                intent.putExtra("clickStreamOrigin", origin);
                // setFlags replaces any flags the intent already carried, leaving only
                // NO_ANIMATION.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);

                // Only an Activity can override its pending transition; passing 0, 0 removes the
                // enter and exit animations, in addition to the intent flag.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }

                RefMarkerObserver.logRefMarker(eventRefTag);
            } catch (final Exception e) {
                Log.e(TAG, "Failed to execute search", e);
            }
        }
    }

    /**
     * Customer handler retrieves account related information
     */
    private final class CustomerHandler implements CustomerProvider {

        /**
         * Each getter in this handler returns null instead of throwing when its lookup fails.
         */
        @Override
        public String getSessionId() {
            String sessionId = null;
            try {
                sessionId = CookieBridge.getSessionId(mContext);
            } catch (final Exception e) {
                Log.e(TAG, "getSessionId", e);
            }
            return sessionId;
        }

        @Override
        public String getDeviceId() {
            String deviceId = null;
            try {
                deviceId = AndroidPlatform.getInstance().getDeviceId();
            } catch (final Exception e) {
                Log.e(TAG, "getDeviceId", e);
            }
            return deviceId;
        }

        @Override
        public String getDirectedId(final Context context) {
            String directedId = null;
            try {
                directedId = SSO.getAmazonAccount(mContext);
            } catch (final Exception e) {
                Log.e(TAG, "getDirectedId", e);
            }
            return directedId;
        }

    }

    /**
     * Keyboard listener that calls native search box
     */
    private static final class KeyboardListener implements KeyboardModeListener {

        @Override
        public void search(final Activity activity) {
            try {
                // onSearchRequested opens the activity's search UI; an exception from it is
                // logged, not rethrown.
                activity.onSearchRequested();
            } catch (final Exception e) {
                Log.e(TAG, "Failed to open search", e);
            }
        }

    }

    /**
     * Feature configuration
     */
    private static final class AppFeatureConfiguration implements FeatureConfiguration {

        /**
         * Looks the feature up as an experiment and returns the string form of its path; an empty
         * name, an unknown experiment, a null path and an exception all give null.
         */
        @Override
        public String getFeatureState(final String feature) {
            String state = null;
            try {
                if (TextUtils.isEmpty(feature)) {
                    Log.e(TAG, "Feature is empty");
                } else {
                    final FeatureController.Experiment experiment = ExperimentUtil.findExperiment(feature);
                    if (experiment != null) {
                        final FeatureController.Path path = experiment.getPath();
                        if (path != null) {
                            state = path.toString();
                        }
                    }
                }
            } catch (final Exception e) {
                Log.e(TAG, "Failed to get feature state", e);
            }
            return state;
        }

        /**
         * Built on getFeatureState: a feature counts as activated only when its state is non-empty
         * and not "C", so a null state from any failure reads as not activated.
         */
        @Override
        public boolean isFeatureActivated(final String feature) {
            boolean isActivated = false;
            try {
                final String path = getFeatureState(feature);
                if (!TextUtils.isEmpty(path) && !"C".equals(path)) {
                    isActivated = true;
                }
            } catch (final Exception e) {
                Log.e(TAG, "Failed to get feature activation status", e);
            }
            return isActivated;
        }
    }

    /**
     * Initializes VoiceSearch from the provided context
     */
    private VoiceSearchInitializer(final Context context) {
        // Private, so instances come only from initialize, which needs one so the inner
        // CustomerHandler can reach this context.
        this.mContext = context;
    }

    /**
     * Initializes VoiceSearch
     * @param context
     *            A context
     */
    public static void initialize(final Context context) {
        // Every failure during setup is logged and swallowed, so callers never see an exception
        // from this method.
        try {
            final VoiceSearchInitializer initializer = new VoiceSearchInitializer(context);
            try {
                final VoiceInitSettings voiceInitSettings = new VoiceInitSettings(initializer.mContext);
                voiceInitSettings.setDebugMode(AppUtils.isAppDebuggable());
                voiceInitSettings.setVoiceSearchListener(new VoiceSearchListener());
                // CustomerHandler is an inner class, so it is created through the initializer
                // instance to bind it to mContext.
                voiceInitSettings.setCustomerProvider(initializer.new CustomerHandler());
                voiceInitSettings.setKeyboardModeListener(new KeyboardListener());
                voiceInitSettings.setFeatureConfiguration(new AppFeatureConfiguration());
                voiceInitSettings.setKindle(Device.isKindle());

                // The checks run in GEN5, GEN6, GEN7 order and the first match wins; a device
                // matching none leaves the family null, and null is passed to the settings as is.
                KindleFamily kindleFamily = null;
                if (Device.isGen5Kindle()) {
                    kindleFamily = KindleFamily.GEN5;
                } else if (Device.isGen6Kindle()) {
                    kindleFamily = KindleFamily.GEN6;
                } else if (Device.isGen7Kindle()) {
                    kindleFamily = KindleFamily.GEN7;
                }
                voiceInitSettings.setKindleFamily(kindleFamily);

                // The module instance is requested before initializeApp runs; the returned object
                // itself is not kept.
                TabletVoiceModule.getInstance();
                TabletVoiceModule.initializeApp(voiceInitSettings);
            } catch (final Exception e) {
                Log.e(TAG, "Failed to initialize voice search", e);
            }
        } catch (final Exception e) {
            Log.e(TAG, "Failed to initialize voice search", e);
        }
    }

}
