/*
 * Pairs each sub-page constant with a fixed name string, which toString returns in place of the
 * constant's identifier.
 */
package com.amazon.mShop.voice.assistant.metrics;

public enum VoiceAssistantSubPageMetric {
    ALL_PAGES("AllPages"),
    FIRST_RUN("FirstRun"),
    CAPTURE_AUDIO("Listening"),
    PROCESSING("Processing"),
    DISAMBIGUATION("Disambiguation"),
    /**
     * This stored name does not match the constant identifier, so code must not derive one from
     * the other.
     */
    SA_PROCESSING("BaProcessing"),
    LEARN_MORE("LearnMore"),
    ERROR("Error"),
    SIMPLE_ERROR("SimpleError"),
    MIC_ACCESS_DENIED("MicAccessDenied");

    private String mSubPageName;
    
    VoiceAssistantSubPageMetric(String name) {
        mSubPageName = name;
    }
    
    public String getName() {
        return mSubPageName;
    }

    @Override
    public String toString() {
        return getName();
    }
}
