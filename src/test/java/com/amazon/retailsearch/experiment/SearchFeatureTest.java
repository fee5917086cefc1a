/*
 * Initializes the SDK with a stub weblab client and runs onStartup. The stub answers "T2" for
 * every feature, throws for the feature named in failingFeature, and records each feature passed
 * to getTreatmentAndTrigger. Tests read treatments through SearchFeature constants and check both
 * the values and which features reached the trigger call.
 */
package com.amazon.retailsearch.experiment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchInitSettings;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The search SDK as the app starts it (AppExtensionsInitializer.initializeSearch): features read
 * their treatment from the app's weblab client, through the SDK's Dagger graph.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFeatureTest {

    private final List<String> triggered = new ArrayList<>();
    /**
     * Null until a test sets it, so until then no feature matches and the stub never throws.
     */
    private String failingFeature;

    @Before
    public void initializeSearch() {
        RetailSearchInitSettings settings = new RetailSearchInitSettings();
        settings.setWeblabClient(new WeblabClient() {
            @Override
            public String getTreatment(String feature) {
                // feature.equals(null) is false, so a null failingFeature never throws.
                if (feature.equals(failingFeature)) {
                    throw new IllegalStateException("weblab service down");
                }
                return "T2";
            }

            @Override
            public String getTreatmentAndTrigger(String feature) {
                triggered.add(feature);
                // Triggering returns getTreatment's answer, so the failure rule also covers
                // triggered lookups.
                return getTreatment(feature);
            }

            @Override
            public void postFeatureTrigger(String feature) {
            }
        });
        RetailSearchInitializer.getInstance().initialize(RuntimeEnvironment.getApplication(), settings);
        // onStartup runs only after initialize has installed the settings that carry the client.
        RetailSearchInitializer.getInstance().onStartup();
    }

    @Test
    public void phoneFeatureAsksTheAppsWeblabClient() {
        assertEquals(SearchFeature.DeviceType.PHONE, RetailSearchInitializer.getInstance().getDeviceType());
        // Triggering and logging reaches the client's trigger method once and returns the client's
        // "T2".
        assertEquals("T2", SearchFeature.SX_MSHOP_ANDROID_KU_PRICING.getTreatmentAndTriggerAndLog());
        assertEquals("[SX_MSHOP_ANDROID_KU_PRICING]", triggered.toString());
        // Reads the client's treatment without triggering, so the trigger list keeps its one
        // entry.
        assertEquals("T2", SearchFeature.SX_MSHOP_ANDROID_DDM.getTreatmentNoTrigger());
        assertEquals(1, triggered.size());
    }

    @Test
    public void lockedFeatureKeepsItsTreatmentAndFailureFallsBackToControl() {
        // These two give T1 and C while the client would answer T2, and neither reaches
        // getTreatmentAndTrigger, so the trigger list stays empty.
        assertEquals("T1", SearchFeature.SX_MSHOP_ANDROID_IMAGE_SPARKLE.getTreatmentAndTrigger());
        assertEquals("C", SearchFeature.SX_BRAND_STRIP.getTreatmentAndTriggerAndLog());
        assertEquals(0, triggered.size());
        failingFeature = "SX_ANDROID_STYLED_PRICE";
        // When the client throws, the lookup yields "C" instead of passing the exception on.
        assertEquals("C", SearchFeature.SX_ANDROID_STYLED_PRICE.getTreatmentNoTrigger());
    }
}
