/*
 * Drives one voice search from the panel's dialog. start either listens at once or asks the panel
 * for RECORD_AUDIO, and prepareSpeechRecognition builds a fresh platform SpeechRecognizer whose
 * SpeechListener reports back here. On a result, the first interpretation goes to the settings'
 * voice search listener after the panel closes. An error or an empty result leaves the panel open
 * on the no-match status, where a tap on the status listens again. mSpeechRecognizer is non-null
 * only while a request is live, and mAsrRequestId names the current request.
 */
package com.amazon.shopapp.voice.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;

import com.amazon.shopapp.voice.metrics.VoiceSearchMetricsRecorder;
import com.amazon.shopapp.voice.module.KeyboardModeListener;
import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.module.VoiceModule;
import com.amazon.shopapp.voice.search.ui.LegacySpeechFragment;
import com.amazon.shopapp.voice.search.ui.SpeechPanel;
import com.amazon.shopapp.voice.search.ui.VoiceSearchDialog;

import java.util.List;
import java.util.UUID;

/**
 * Runs one voice search for a speech panel: asks for the microphone, listens through the device's speech
 * recognition service and hands the recognized query to the app's voice search listener.
 */
public class VoiceSearchController {
    /**
     * Request code sent with the RECORD_AUDIO request, so the result delivered to the panel can be
     * matched to this request.
     */
    private static final int MIC_REQUEST_CODE = 1;

    /**
     * Length of the listening beep in milliseconds, passed to ToneGenerator.startTone.
     */
    private static final int LISTENING_SOUND_MS = 150;

    private final Activity mActivity;
    private final SpeechPanel mSpeechPanel;
    private final boolean mSuggestionsFlow;
    private final VoiceInitSettings mSettings;
    private final VoiceSearchDialog mVoiceSearchDialog;
    private final VoiceSearchMetricsRecorder mMetricsRecorder;
    /**
     * Null except while a recognition request is live; stopSpeechRecognition destroys it and sets
     * it back to null.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * A new random UUID for each recognition request, so a retry after a miss reports a different
     * id from the first try.
     */
    private String mAsrRequestId;

    /**
     * Opens the speech panel over the activity.
     */
    public static void startVoiceSearch(final Activity activity, final boolean suggestionsFlow) {
        LegacySpeechFragment.newInstance(suggestionsFlow).show(((FragmentActivity) activity).getSupportFragmentManager(),
                LegacySpeechFragment.class.getSimpleName());
    }

    public VoiceSearchController(final Activity activity, final SpeechPanel speechPanel, final boolean suggestionsFlow) {
        mActivity = activity;
        mSpeechPanel = speechPanel;
        mSuggestionsFlow = suggestionsFlow;
        // Settings come from whatever VoiceModule.getInstance returns, such as the module
        // TabletVoiceModule.initializeApp installs, so that instance must be set up before a
        // controller is made.
        mSettings = VoiceModule.getInstance().getSettings();
        // The dialog gets this controller so that its buttons and lifecycle calls come back here.
        mVoiceSearchDialog = new VoiceSearchDialog(this, mSettings);
        mMetricsRecorder = new VoiceSearchMetricsRecorder(activity.getApplicationContext(), mSettings.getProgramName());
    }

    public VoiceSearchDialog getVoiceSearchDialog() {
        return mVoiceSearchDialog;
    }

    public VoiceSearchMetricsRecorder getMetricsRecorder() {
        return mMetricsRecorder;
    }

    /**
     * Listens at once when the microphone is allowed, else asks for it; the panel's permission result goes on.
     */
    public void start() {
        if (mSpeechPanel.isMicPermissionGranted(mActivity)) {
            prepareSpeechRecognition();
        } else {
            mSpeechPanel.requestMicPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, MIC_REQUEST_CODE);
        }
    }

    /**
     * Starts a new recognition request.
     */
    public void prepareSpeechRecognition() {
        // Destroys any earlier recognizer first, so a retry from the status tap or a restart in
        // onStart never leaves two listening at once.
        stopSpeechRecognition();
        // When no recognition service exists, the recognizer stays null and only the status text
        // changes.
        if (!SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            mVoiceSearchDialog.showUnavailable();
            return;
        }
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
        mSpeechRecognizer.setRecognitionListener(new SpeechListener());
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mActivity.getPackageName());
        // The id is set before listening starts, so any result of this request is reported with
        // it.
        mAsrRequestId = UUID.randomUUID().toString();
        mVoiceSearchDialog.showListening();
        mSpeechRecognizer.startListening(intent);
    }

    public void stopSpeechRecognition() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    public void close() {
        stopSpeechRecognition();
        mSpeechPanel.dismissAllowingStateLoss();
    }

    /**
     * Leaves voice for typed search. Started from the search suggestions, the typed search is already open below.
     */
    public void switchToKeyboard() {
        close();
        final KeyboardModeListener keyboardModeListener = mSettings.getKeyboardModeListener();
        if (!mSuggestionsFlow && keyboardModeListener != null) {
            keyboardModeListener.search(mActivity);
        }
    }

    private void onRecognized(final List<String> interpretations) {
        // A null or empty list keeps the panel open on the no-match status rather than searching
        // with nothing.
        if (interpretations == null || interpretations.isEmpty()) {
            mVoiceSearchDialog.showNoMatch();
            return;
        }
        // The panel closes and the recognizer is destroyed before the search starts. Only the top
        // interpretation, index 0, is used, matching interpretationNum 0. Each search gets its own
        // utterance UUID, and the ref marker and click stream origin are left null.
        close();
        mSettings.getVoiceSearchListener().search(mActivity, interpretations.get(0), mAsrRequestId,
                UUID.randomUUID().toString(), 0, null, null);
    }

    private void playListeningSound() {
        final String soundFeature = mSettings.getSoundFeature();
        // No beep when the setting is off, or when a sound feature is named and is not active; a
        // null feature name means only the setting decides.
        if (!mSettings.isListeningSoundEnabled()
                || (soundFeature != null && !VoiceModule.getInstance().isFeatureActive(soundFeature))) {
            return;
        }
        // Uses the ring stream when the settings ask for it, else the music stream, at the
        // generator's maximum volume.
        final ToneGenerator toneGenerator = new ToneGenerator(
                mSettings.getUseRingAudioStream() ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC,
                ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, LISTENING_SOUND_MS);
    }

    private final class SpeechListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(final Bundle params) {
            // The beep plays once the recognizer is ready, not when listening was first requested.
            playListeningSound();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(final float rmsdB) {
        }

        @Override
        public void onBufferReceived(final byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(final int error) {
            // Every error code is handled alike: the recognizer is destroyed, then the no-match
            // status invites a retry by tap.
            stopSpeechRecognition();
            mVoiceSearchDialog.showNoMatch();
        }

        @Override
        public void onResults(final Bundle results) {
            // If the bundle has no result list, null reaches onRecognized and is treated as no
            // match.
            onRecognized(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
        }

        @Override
        public void onPartialResults(final Bundle partialResults) {
        }

        @Override
        public void onEvent(final int eventType, final Bundle params) {
        }
    }
}
