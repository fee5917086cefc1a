/*
 * Collects what the app hands over before voice search runs. VoiceModule.initialize stores this
 * object, and VoiceModule reads the context from it for device support and the feature
 * configuration for experiments. The context is fixed at construction; every other value comes
 * through setters, so unset references stay null, flags false and numbers zero.
 */
package com.amazon.shopapp.voice.module;

import android.content.Context;

/**
 * What the app hands to the voice module at start: its listeners, its account and feature lookups, the device,
 * and how the voice panel looks and sounds.
 */
public class VoiceInitSettings {
    /**
     * VoiceModule.checkDeviceSupport reports no support when this is null.
     */
    private final Context mContext;
    private boolean mDebugMode;
    private VoiceSearchActionListener mVoiceSearchListener;
    private CustomerProvider mCustomerProvider;
    private KeyboardModeListener mKeyboardModeListener;
    /**
     * VoiceModule reads this for experiment treatments and feature states; while it is null,
     * treatments come back null and features read as inactive.
     */
    private FeatureConfiguration mFeatureConfiguration;
    private boolean mKindle;
    private KindleFamily mKindleFamily;
    private String mProgramName;
    /**
     * This is held as a plain int with no check here, so it reads zero when the app never sets it;
     * the same holds for mMinDialogWidth.
     */
    private int mCloseButton;
    private boolean mUseRingAudioStream;
    private int mMinDialogWidth;
    private boolean mListeningSoundEnabled;
    /**
     * This stays null until the app sets it; no default name is supplied here.
     */
    private String mSoundFeature;

    /**
     * Only the context is required. VoiceModule keeps a reference to this object rather than a
     * copy, so setters called after initialize are still seen by the module's later checks.
     */
    public VoiceInitSettings(final Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setDebugMode(final boolean debugMode) {
        mDebugMode = debugMode;
    }

    public VoiceSearchActionListener getVoiceSearchListener() {
        return mVoiceSearchListener;
    }

    public void setVoiceSearchListener(final VoiceSearchActionListener voiceSearchListener) {
        mVoiceSearchListener = voiceSearchListener;
    }

    public void setCustomerProvider(final CustomerProvider customerProvider) {
        mCustomerProvider = customerProvider;
    }

    public KeyboardModeListener getKeyboardModeListener() {
        return mKeyboardModeListener;
    }

    public void setKeyboardModeListener(final KeyboardModeListener keyboardModeListener) {
        mKeyboardModeListener = keyboardModeListener;
    }

    public FeatureConfiguration getFeatureConfiguration() {
        return mFeatureConfiguration;
    }

    public void setFeatureConfiguration(final FeatureConfiguration featureConfiguration) {
        mFeatureConfiguration = featureConfiguration;
    }

    public void setKindle(final boolean kindle) {
        mKindle = kindle;
    }

    public void setKindleFamily(final KindleFamily kindleFamily) {
        mKindleFamily = kindleFamily;
    }

    public String getProgramName() {
        return mProgramName;
    }

    public void setProgramName(final String programName) {
        mProgramName = programName;
    }

    public int getCloseButton() {
        return mCloseButton;
    }

    public void setCloseButton(final int closeButton) {
        mCloseButton = closeButton;
    }

    public boolean getUseRingAudioStream() {
        return mUseRingAudioStream;
    }

    public void setUseRingAudioStream(final boolean useRingAudioStream) {
        mUseRingAudioStream = useRingAudioStream;
    }

    public int getMinDialogWidth() {
        return mMinDialogWidth;
    }

    public void setMinDialogWidth(final int minDialogWidth) {
        mMinDialogWidth = minDialogWidth;
    }

    public boolean isListeningSoundEnabled() {
        return mListeningSoundEnabled;
    }

    public void setListeningSoundEnabled(final boolean listeningSoundEnabled) {
        mListeningSoundEnabled = listeningSoundEnabled;
    }

    public String getSoundFeature() {
        return mSoundFeature;
    }

    public void setSoundFeature(final String soundFeature) {
        mSoundFeature = soundFeature;
    }
}
