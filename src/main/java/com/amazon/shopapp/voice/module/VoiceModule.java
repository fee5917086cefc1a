package com.amazon.shopapp.voice.module;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;

import com.amazon.shopapp.voice.search.VoiceSearchController;

/**
 * The voice search module of an app. The app initializes it once with its settings; the module then answers
 * where voice search shows and opens the voice panel. An app's own module overrides the answers with its
 * experiments.
 */
public abstract class VoiceModule {
    private static VoiceModule sInstance;

    private VoiceInitSettings mSettings;

    /**
     * The module that the app initialized, or null before that.
     */
    public static synchronized VoiceModule getInstance() {
        return sInstance;
    }

    public static synchronized void setInstance(final VoiceModule module) {
        sInstance = module;
    }

    public void initialize(final VoiceInitSettings settings) {
        mSettings = settings;
    }

    public VoiceInitSettings getSettings() {
        return mSettings;
    }

    /**
     * Opens the voice panel over the activity.
     */
    public void openVoiceSearch(final Activity activity, final boolean suggestionsFlow) {
        VoiceSearchController.startVoiceSearch(activity, suggestionsFlow);
    }

    public boolean voiceSearchInNavEnabled() {
        return checkDeviceSupport();
    }

    public boolean voiceSearchInResultEnabled() {
        return voiceSearchInNavEnabled();
    }

    public boolean voiceSearchInSuggestionsEnabled() {
        return voiceSearchInNavEnabled();
    }

    public boolean barcodeSearchEnabled() {
        return true;
    }

    public boolean shopByDepartmentEnabled() {
        return true;
    }

    public String flowButtonTreatment() {
        return null;
    }

    /**
     * The treatment of the experiment in the app's feature configuration, or null when there is none.
     */
    protected String getExperimentTreatment(final String experiment) {
        final FeatureConfiguration configuration = mSettings == null ? null : mSettings.getFeatureConfiguration();
        return configuration == null ? null : configuration.getFeatureState(experiment);
    }

    public boolean isFeatureActive(final String feature) {
        final FeatureConfiguration configuration = mSettings == null ? null : mSettings.getFeatureConfiguration();
        return configuration != null && configuration.isFeatureActivated(feature);
    }

    protected boolean isExperimentActive(final String experiment) {
        return isFeatureActive(experiment);
    }

    /**
     * Voice search needs the module initialized, a microphone and a speech recognition service on the device.
     */
    protected boolean checkDeviceSupport() {
        if (mSettings == null || mSettings.getContext() == null) {
            return false;
        }
        return mSettings.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                && SpeechRecognizer.isRecognitionAvailable(mSettings.getContext());
    }
}
