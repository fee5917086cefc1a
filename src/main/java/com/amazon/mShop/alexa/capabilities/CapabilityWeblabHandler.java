/*
 * Turns the treatment of the speech-synthesizer publishing weblab into a yes or no answer, which
 * CapabilityFactory uses to decide whether to add that capability.
 */
package com.amazon.mShop.alexa.capabilities;

import android.util.Log;

import com.amazon.mShop.alexa.common.ShopKitUtilsKt;

public class CapabilityWeblabHandler {
    private final String TAG = CapabilityWeblabHandler.class.getSimpleName();
    protected static final String PUBLISHING_SPEECH_SYNTHESIZER_CAPABILITY_WEBLAB = "MSHOP_ALEXA_ANDROID_PUBLISH_SPEECH_SYNTHESIZER_CAPABILITY_573757";

    public boolean isSpeechSynthesizerCapabilityWeblabEnabled() {
        String treatment = ShopKitUtilsKt.weblabService().getTreatmentWithTrigger(PUBLISHING_SPEECH_SYNTHESIZER_CAPABILITY_WEBLAB, "C");
        // Only "T1" enables the capability; "T2", "C" and any other value, including null, all
        // give false and differ only in the log message.
        if ("T1".equals(treatment)) {
            Log.v(this.TAG, "Publishing SpeechSynthesizer Capability Weblab is in T1 treatment");
            return true;
        } else if ("T2".equals(treatment)) {
            Log.v(this.TAG, "Publishing SpeechSynthesizer Capability Weblab is in T2 treatment");
            return false;
        } else {
            Log.v(this.TAG, "Publishing SpeechSynthesizer Capability Weblab is in C treatment");
            return false;
        }
    }
}
