package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.alexa.ssnap.SsnapHelper;

import java.time.Instant;

/**
 * Exposes the ability to start and prewarm a VisualResponse.
 */
public class VisualResponseLauncher {
    private static final String BUNDLE_NAME = "alexabottomsheet";
    private static final String TAG = VisualResponseLauncher.class.getCanonicalName();
    /**
     * Sent as utteranceId when the caller supplies none.
     */
    private final String NULL_UTTERANCE_ID = "null_utterance_id";
    private final SsnapHelper mSsnapHelper;
    boolean didPreWarm = false;

    public VisualResponseLauncher(final SsnapHelper ssnapHelper) {
        mSsnapHelper = ssnapHelper;
    }

    /**
     * Launches a VR without an utterance id. The current timestamp will be used.
     *
     * @param featureName name of the feature that will be present
     * @param payload sent with the launching of the VR
     */
    public void launch(String featureName, Bundle payload) {
        launch(featureName, NULL_UTTERANCE_ID, payload);
    }

    /**
     * Launches a VR. The current timestamp will be used.
     *
     * @param featureName name of the feature that will be present
     * @param payload sent with the launching of the VR
     * @param utteranceId sent with the launching of the VR
     */
    public void launch(String featureName, String utteranceId, Bundle payload) {
        // Epoch milliseconds taken at the moment launch is called.
        final long timestamp = Instant.now().toEpochMilli();

        final Bundle visualResponseBundle = new Bundle();
        visualResponseBundle.putString("featureName", featureName);
        visualResponseBundle.putString("utteranceId", utteranceId);
        visualResponseBundle.putLong("actionTimestamp", timestamp);
        visualResponseBundle.putBundle("payload", payload);

        // Build or present failures are logged and swallowed, so the caller gets no failure
        // signal.
        try {
            new VisualResponseBuilder(visualResponseBundle).build().present();
        } catch (Exception e) {
            Log.e(TAG, "Exception while launching VR bottom sheet", e);
        }
    }

    /**
     * Prewarms the VR bottom sheet feature bundle, at most once per launcher.
     */
    public void prewarm() {
        // Don't prewarm if we've already done so or if SSNAP is not available.
        if (!mSsnapHelper.isSsnapAvailable() || didPreWarm) {
            return;
        }
        // didPreWarm is set only after prewarmFeature returns. A call made while SSNAP is
        // unavailable, or one where prewarmFeature throws, leaves a later call free to try again.
        mSsnapHelper.getLaunchManager().prewarmFeature(BUNDLE_NAME);
        didPreWarm = true;
    }
}
