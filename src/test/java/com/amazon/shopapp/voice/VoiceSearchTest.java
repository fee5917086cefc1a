/*
 * Drives the voice modules under Robolectric on a fake device with a microphone and a registered
 * recognition service. setUpDevice builds settings whose search listener appends each query to
 * mQueries and whose feature configuration reads mFeatures, then initializes the tablet module.
 * resetModule clears the module state that persists across tests so each test starts fresh. The
 * panel opens as a fragment tagged LegacySpeechFragment, and recognizer callbacks are fired
 * through the shadow, after which the main looper is idled so posted work runs.
 */
package com.amazon.shopapp.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.module.VoiceModule;
import com.amazon.shopapp.voice.mshop.MShopVoiceModule;
import com.amazon.shopapp.voice.search.ui.LegacySpeechFragment;
import com.amazon.shopapp.voice.tablet.TabletVoiceModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * The voice search panel: it listens through the device's speech recognizer and hands the query to the app;
 * voice search shows only where it can run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceSearchTest {
    /**
     * Queries that reached the app's listener, in order.
     */
    private final List<String> mQueries = new ArrayList<>();
    /**
     * Feature name to state; a name with no entry gives a null state and counts as not activated.
     */
    private final Map<String, String> mFeatures = new HashMap<>();
    private Application mApp;

    @Before
    public void setUpDevice() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // A recognizer component answering the RecognitionService interface filter, so a lookup
        // for a speech recognition service finds one.
        final ComponentName recognizer = new ComponentName(mApp, "test.Recognizer");
        shadowOf(mApp.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(mApp.getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        final VoiceInitSettings settings = new VoiceInitSettings(mApp);
        // Only the query is kept; the other arguments are ignored.
        settings.setVoiceSearchListener((context, query, asrRequestId, utteranceId, interpretationNum, refMarker,
                origin) -> mQueries.add(query));
        settings.setFeatureConfiguration(new com.amazon.shopapp.voice.module.FeatureConfiguration() {
            @Override
            public String getFeatureState(final String feature) {
                return mFeatures.get(feature);
            }

            @Override
            public boolean isFeatureActivated(final String feature) {
                // A state counts as activated when it is present and not "C", so "T1" activates
                // and "C" or no entry does not.
                return mFeatures.get(feature) != null && !"C".equals(mFeatures.get(feature));
            }
        });
        TabletVoiceModule.initializeApp(settings);
    }

    @After
    public void resetModule() {
        // Both modules keep static state; this undoes the instance installed in setup and the
        // loaded flag set in voiceSearchShowsOnlyWhereItCanRun.
        VoiceModule.setInstance(null);
        MShopVoiceModule.getInstance().setPackageLoaded(false);
    }

    private LegacySpeechFragment openPanel(final FragmentActivity activity) {
        TabletVoiceModule.getInstance().openVoiceSearch(activity, false);
        // Idling runs the posted work of opening, including the fragment transaction, so the
        // lookup by tag can find the panel.
        shadowOf(Looper.getMainLooper()).idle();
        return (LegacySpeechFragment) activity.getSupportFragmentManager().findFragmentByTag("LegacySpeechFragment");
    }

    private static String status(final LegacySpeechFragment panel) {
        // Reads the status line in the panel's dialog, which is also the view clicked to retry.
        return ((TextView) panel.getDialog().findViewById(R.id.vs_status)).getText().toString();
    }

    @Test
    public void spokenQueryStartsTheAppsSearch() {
        // Granted before opening, so the panel starts listening straight away.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LegacySpeechFragment panel = openPanel(activity);
        assertEquals(mApp.getString(R.string.vs_listening), status(panel));

        final Bundle results = new Bundle();
        // Two candidates; the assertion below expects only the first to reach the listener.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("coffee maker", "coffee makers")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("coffee maker"), mQueries);
        // After a result the panel removes itself.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LegacySpeechFragment"));
    }

    @Test
    public void missOffersRetryAndDeniedMicrophoneSaysWhere() {
        // No permission is granted here, so the panel's state comes from the permission results
        // delivered below.
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LegacySpeechFragment panel = openPanel(activity);
        // A denial for request code 1 must show the permission-denied text.
        panel.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(mApp.getString(R.string.vs_mic_permission_denied), status(panel));

        // Granting first lets the panel's check after the grant result succeed and start
        // listening.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        panel.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(mApp.getString(R.string.vs_no_match), status(panel));
        // Kept so that the retry can be shown to create a different recognizer.
        final SpeechRecognizer missed = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Clicking the status text retries, which starts a new recognizer and shows listening
        // again.
        panel.getDialog().findViewById(R.id.vs_status).performClick();
        assertTrue(missed != ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(mApp.getString(R.string.vs_listening), status(panel));
        // Neither the denial nor the miss may send a query.
        assertTrue(mQueries.isEmpty());
    }

    @Test
    public void voiceSearchShowsOnlyWhereItCanRun() {
        // The tablet module needs only the microphone, with no feature state set.
        assertTrue(TabletVoiceModule.getInstance().voiceSearchInNavEnabled());

        final VoiceInitSettings phone = new VoiceInitSettings(mApp);
        // Sharing the same configuration means changes to mFeatures reach both modules.
        phone.setFeatureConfiguration(TabletVoiceModule.getInstance().getSettings().getFeatureConfiguration());
        MShopVoiceModule.initializeApp(phone);
        final MShopVoiceModule module = MShopVoiceModule.getInstance();
        // For the phone module nav voice needs both an activated feature and a loaded package;
        // barcode search is expected only while the nav feature is not activated.
        mFeatures.put("SX_mShop_Android_Voice_Search_Nav", "T1");
        assertFalse(module.voiceSearchInNavEnabled());
        module.setPackageLoaded(true);
        assertTrue(module.voiceSearchInNavEnabled());
        assertFalse(module.barcodeSearchEnabled());
        mFeatures.put("SX_mShop_Android_Voice_Search_Nav", "C");
        assertFalse(module.voiceSearchInNavEnabled());
        assertTrue(module.barcodeSearchEnabled());

        // Without a microphone the tablet module hides voice search.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertFalse(TabletVoiceModule.getInstance().voiceSearchInNavEnabled());
    }
}
