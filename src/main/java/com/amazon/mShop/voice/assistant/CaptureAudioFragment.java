/*
 * Captures one spoken command and turns the recognizer's answer into a voice action, moving
 * through INIT, LISTENING and RECOGNIZING, with ERROR leading to the default error page.
 * onActivityCreated builds a speech client unless the record state is REPLAY, attaches a listener
 * chosen by that state, and starts the request only after the listening cue finishes playing. The
 * speech callbacks then update mListeningState and mEndOfSpeechDetected and redraw the mic icon
 * and ring waveform through updateUi; timeouts and errors go to the error page. Suggestion texts
 * are picked at random, and activity preferences count commands so that new-feature suggestions
 * appear a limited number of times.
 */
package com.amazon.mShop.voice.assistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.blueshift.bluefront.android.SpeechClient;
import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.SpeechRequestListener;
import com.amazon.blueshift.bluefront.android.audio.AudioRecordProvider;
import com.amazon.blueshift.bluefront.android.audio.IAudioRecordProvider;
import com.amazon.mShop.voice.assistant.gl.RingWaveformView;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.speech.BluefrontSpeechRequestListener;
import com.amazon.mShop.voice.assistant.speech.BluefrontSpeechRequestRecorder;
import com.amazon.mShop.voice.assistant.speech.BluefrontSpeechRequestReplay;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.PlaySoundUtil;
import com.amazon.mShop.voice.assistant.utils.SpeechClientUtils;
import com.amazon.mShop.voice.assistant.utils.SpeechRequestHandler;
import com.amazon.mShop.voice.assistant.utils.VoiceFeaturesUtil;
import com.amazon.mShop.voice.assistant.utils.VoiceFragmentUtils;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public class CaptureAudioFragment extends VoiceFragment implements SpeechRequestListener<RecognitionResponse> {
    private static final String TAG = CaptureAudioFragment.class.getSimpleName();

    /**
     * INIT lasts until onReadyForSpeech, LISTENING until speech ends or the user taps, and
     * RECOGNIZING until results arrive; ERROR makes updateUi open the error page.
     */
    enum ListeningState { INIT, LISTENING, RECOGNIZING, ERROR }

    private ImageView mIcon;
    private RingWaveformView mWaveformView;
    /**
     * Set true by the first switch to RECOGNIZING and never cleared afterwards; it freezes
     * waveform updates, turns a later onReadyForSpeech into ERROR, and makes onPause record the
     * endpoint latency end.
     */
    private boolean mEndOfSpeechDetected = false;
    private ListeningState mListeningState = ListeningState.INIT;
    private SpeechClient<RecognitionResponse> mSpeechClient = null;
    private BluefrontSpeechRequestReplay mReplayRequestListener = null;
    private BluefrontSpeechRequestRecorder mRecordRequestListener = null;
    private IAudioRecordProvider mAudioRecordProvider = AudioRecordProvider.INSTANCE;

    public static CaptureAudioFragment newInstance() {
        CaptureAudioFragment f = new CaptureAudioFragment();
        f.setArguments(null);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so the listening state and the client
        // reference survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    protected void onCloseClicked() {
        super.onCloseClicked();
        // The cancel cue plays only if recognition has not begun. The music stream muted for
        // screen readers is unmuted first, so the close path undoes the mute made in
        // onActivityCreated.
        if (mListeningState == ListeningState.INIT || mListeningState == ListeningState.LISTENING) {
            if(isScreenReaderEnabled()) {
                muteAccessibilitySounds(false);
            }
            PlaySoundUtil.getInstance().playSound(getActivity(), R.raw.va_system_state_mshop_cancel);
        }
        getMetricsRecorder().recordClickStreamMetrics("VoiceAudioCaptureClose",
                "VoiceAssistant",
                getSubPageMetricName(),
                "Close",
                "vos_li_cl",
                getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called.");
        return inflater.inflate(R.layout.va_fragment_listening_processing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a screen reader active, the music stream stays muted while capturing; close, end of
        // speech and pause each unmute it again.
        if(isScreenReaderEnabled()){
            muteAccessibilitySounds(true);
        }
        mIcon = (ImageView) getView().findViewById(R.id.mic);
        mWaveformView = (RingWaveformView) getView().findViewById(R.id.waveform);
        mWaveformView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTap();
            };
        });
        try {

            //Replay does its own thing so we don't even need to activate the mic
            if(getRecordState() != VoiceActivity.VoiceRecordState.REPLAY) {
                mSpeechClient = SpeechClientUtils.buildSpeechClient(getActivity(), getCusomterProvider(), mAudioRecordProvider.getAudioRecord());
            }

            // RECORD wraps the client callbacks in a recorder whose call JSON is logged in
            // onPause; REPLAY plays the file resource through its own listener instead of the mic;
            // any other state uses the plain listener.
            switch(getRecordState()) {
                case RECORD:
                    mSpeechClient.setSpeechRequestListener(mRecordRequestListener = new BluefrontSpeechRequestRecorder(this));
                    break;
                case REPLAY:
                    mReplayRequestListener = new BluefrontSpeechRequestReplay(this, getReplayFileResID());
                    mReplayRequestListener.play(getActivity());
                    break;
                default:
                    mSpeechClient.setSpeechRequestListener(new BluefrontSpeechRequestListener(this));
                    break;

            }

            if(getRecordState() != VoiceActivity.VoiceRecordState.REPLAY) {
                // The request starts inside the after-play callback, so audio capture begins only
                // once the listening cue has finished.
                PlaySoundUtil.getInstance().playSound(getActivity(), R.raw.va_system_state_mshop_listening, true, new PlaySoundUtil.ExecuteAfterPlay(){
                    @Override
                    public void execute() {
                        SpeechRequestHandler.getInstance().startRequest(mSpeechClient);
                    }
                });
            }
            getMetricsRecorder().recordListeningLatencyStart();
            // Stays INIT until the client reports onReadyForSpeech, so the mic icon shows as
            // inactive meanwhile.
            mListeningState = ListeningState.INIT;
            updateUi();
            setUpSuggestionsTexts();
        } catch (Exception e) {
            recordPMETMetricForCurrentPage("StartVoiceFailure");
            Log.e(TAG, "Error", e);
            PlaySoundUtil.getInstance().playSound(getActivity(), R.raw.va_system_state_mshop_cancel);
            openDefaultErrorPage();
        }
    }

    /**
     * Picks one pair of suggestions unless new-feature texts were shown instead. The arrays are
     * chosen by which features are supported, and one random index is reused for both lines when
     * the second array is long enough. Example: first has 5 entries, second has 3, index 4 gives a
     * fresh index from 0 to 2 for the second line. The first array must not be empty, since
     * Random.nextInt(0) throws.
     */
    private void setUpSuggestionsTexts() {

        if (setUpNewFeaturesSuggestionsIfNeeded()) {
            return;
        }

        String[] firstOptions;
        String[] secondOptions;
        if (VoiceFeaturesUtil.isVoiceBestSellingSupported() && VoiceFeaturesUtil.isVoiceAddToListsSupported()) {
            firstOptions = getResources().getStringArray(R.array.va_suggestion_first_options_add_to_list_best_selling);
            secondOptions = getResources().getStringArray(R.array.va_suggestion_second_options_add_to_list_best_selling);
        } else if (VoiceFeaturesUtil.isVoiceAddToListsSupported()) {
            firstOptions = getResources().getStringArray(R.array.va_suggestion_first_options_add_to_list);
            secondOptions = getResources().getStringArray(R.array.va_suggestion_second_options_add_to_list);
        } else if (VoiceFeaturesUtil.isVoiceBestSellingSupported()) {
            firstOptions = getResources().getStringArray(R.array.va_suggestion_first_options_best_selling);
            secondOptions = getResources().getStringArray(R.array.va_suggestion_second_options_best_selling);
        } else {
            firstOptions = getResources().getStringArray(R.array.va_suggestion_first_options);
            secondOptions = getResources().getStringArray(R.array.va_suggestion_second_options);
        }

        int random = new Random().nextInt(firstOptions.length);
        TextView firstSuggestion = (TextView) getView().findViewById(R.id.first_option_text);
        TextView secondSuggestion = (TextView) getView().findViewById(R.id.second_option_text);
        if (firstSuggestion != null) 
            firstSuggestion.setText(firstOptions[random]);
        if (secondSuggestion != null) 
            secondSuggestion.setText(secondOptions[random < secondOptions.length ? random : new Random().nextInt(secondOptions.length)]);
    }

    /**
     * Returns true only when it replaced the title and both suggestion texts. Example: threshold
     * 3, shown count 2, last shown day 40, today 41 and 5 earlier searches; the texts are shown
     * and 41 and 3 are stored, so the next day's check fails on the count.
     */
    private boolean setUpNewFeaturesSuggestionsIfNeeded() {
        
        // Only check for new suggestions if new features are enabled
        if (!(VoiceFeaturesUtil.isVoiceBestSellingSupported() && VoiceFeaturesUtil.isVoiceAddToListsSupported())) {
            return false;
        }

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        int numberOfUsersPreviousSearches = prefs.getInt("VoiceSearchNumberKey", 0);
        int suggestionDay = prefs.getInt("VoiceNewSuggestionsDayKey", 0);
        // Only the day of the year (1 to 366) is stored and compared, not a full date.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int numberOfSuggestionsShown = prefs.getInt("VoiceNumberNewSuggestionsKey", 0);
        int thresholdOfSuggestionsToShow = getResources().getInteger(R.integer.va_num_of_time_new_feature_suggestions_shown);

        // Only show suggestions if the user did at least one search, they haven't been shown today yet and the limit of times shown isn't reached
        if (numberOfUsersPreviousSearches != 0 && 
            currentDay != suggestionDay && 
            numberOfSuggestionsShown < thresholdOfSuggestionsToShow) {
            
            // save current date and number of newSuggestionsToShow
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("VoiceNewSuggestionsDayKey", currentDay);
            editor.putInt("VoiceNumberNewSuggestionsKey", numberOfSuggestionsShown + 1);
            // apply() writes asynchronously, so the updated day and count only take effect on
            // later screens.
            editor.apply();

            TextView title = (TextView) getView().findViewById(R.id.title_text);
            TextView suggestionTitle = (TextView) getView().findViewById(R.id.suggestion_title_text);
            TextView firstSuggestion = (TextView) getView().findViewById(R.id.first_option_text);
            TextView secondSuggestion = (TextView) getView().findViewById(R.id.second_option_text);

            // Set new texts
            if (title != null) 
                title.setText(R.string.va_capture_new_trick_title_text);
            if (suggestionTitle != null) 
                suggestionTitle.setText(R.string.va_capture_new_trick_suggestion_title_text);
            if (firstSuggestion != null) 
                firstSuggestion.setText(R.string.va_capture_new_trick_suggestion_first_text);
            if (secondSuggestion != null) 
                secondSuggestion.setText(R.string.va_capture_new_trick_suggestion_second_text);

            return true;
        }

        return false;
    }

    /**
     * Called from every onPause, so the command count grows once per paused capture screen,
     * whatever the outcome; a count above zero unlocks new-feature suggestions.
     */
    private void updateSharedPreferencesForNewVoiceCommand() {
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        int numberOfUsersPreviousSearches = prefs.getInt("VoiceSearchNumberKey", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("VoiceSearchNumberKey", numberOfUsersPreviousSearches + 1);
        editor.apply();
    }

    private void fadeOutTitleAndSuggestions() {
        TextView title = (TextView) getView().findViewById(R.id.title_text);
        if (title != null) {
            title.animate().alpha(0);
        }
        View suggestionLayout = getView().findViewById(R.id.suggestion_layout);
        if (suggestionLayout != null)
            suggestionLayout.animate().alpha(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isScreenReaderEnabled()) {
            muteAccessibilitySounds(false);
        }
        // The request started through the same handler singleton is torn down here, so capture
        // stops whenever the fragment leaves the foreground.
        SpeechRequestHandler.getInstance().destroyClient();
        if(mEndOfSpeechDetected) {
            getMetricsRecorder().recordEndpointLatencyEnd();
        }

        // In RECORD mode the recorded call is written to the log at warning level and the recorder
        // is dropped.
        if(getRecordState() == VoiceActivity.VoiceRecordState.RECORD && mRecordRequestListener!= null) {
            Log.w(TAG, mRecordRequestListener.getCurrentCallJSON());
            mRecordRequestListener = null;
        }
        
        updateSharedPreferencesForNewVoiceCommand();
    }

    /**
     * Only LISTENING reacts: the client stops listening, then onEndOfSpeech plays the endpoint cue
     * and switches to RECOGNIZING, followed by manual-endpointing metrics. Returns true in every
     * case.
     */
    protected boolean onTap() {
        switch(mListeningState) {
            case LISTENING:
                if (mSpeechClient != null) {
                    mSpeechClient.stopListening();
                }
                onEndOfSpeech();
                recordPMETMetricForCurrentPage("VoiceManualEndpointing");
                recordClickStreamMetricForCurrentPage("VoiceManualEndpointingClick",
                        "Endpointing");
                break;
            case INIT:
            case RECOGNIZING:
            case ERROR:
                break;
            default:
                Log.e(TAG, "Invalide voice state " + mListeningState);
                break;
        }
        return true;
    }

    /**
     * RECOGNIZING sets the level to -1, which differs from the 0 used while idle; onRmsChanged
     * passes only non-negative levels and stops once speech has ended, so -1 stays.
     */
    private void updateUi() {
        switch(mListeningState) {
            case INIT:
                mWaveformView.setVoiceLevel(0.0f);
                mIcon.setImageResource(R.drawable.va_mic_inactive);
                break;
            case LISTENING:
                mWaveformView.setVoiceLevel(0.0f);
                mIcon.setImageResource(R.drawable.va_mic_active);
                break;
            case RECOGNIZING:
                mWaveformView.setVoiceLevel(-1.0f);
                mIcon.setImageResource(R.drawable.va_mic_thinking);
                fadeOutTitleAndSuggestions();
                break;
            case ERROR:
                openDefaultErrorPage();
                break;
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Negative readings are dropped, and after end of speech the processing display is left
        // untouched.
        if (!mEndOfSpeechDetected && rmsdB >= 0) {
            mWaveformView.setVoiceLevel(rmsdB);
        }
    }

    @Override
    public void onSilenceDetected() {
        // Silence moves to RECOGNIZING without the endpoint cue that onEndOfSpeech plays.
        changeToRecongnizingState();
    }

    @Override
    public void onEndOfSpeech() {
        if(isScreenReaderEnabled()){
            muteAccessibilitySounds(false);
        }
        // The guard stops the endpoint cue from playing twice when a manual tap and the client's
        // end-of-speech event both arrive.
        if (mListeningState != ListeningState.RECOGNIZING) {
            PlaySoundUtil.getInstance().playSound(getActivity(), R.raw.va_system_state_mshop_endpointing);
            changeToRecongnizingState();
        }
    }

    private void changeToRecongnizingState(){
        // Idempotent, so the endpoint latency start and page metric are recorded once per capture.
        if (mListeningState != ListeningState.RECOGNIZING) {
            mEndOfSpeechDetected = true;
            mListeningState = ListeningState.RECOGNIZING;
            updateUi();
            getMetricsRecorder().recordEndpointLatencyStart();
            recordPMETMetricForCurrentPage("VoiceOpenPage");
        }
    }

    @Override
    public void onNoSpeechTimeout() {
        Log.d(TAG, "No Audio");
        recordPMETMetricForCurrentPage("NoSpeechTimeout");
        openDefaultErrorPage();
    }

    @Override
    public void onMaxSpeechTimeout() {
        Log.d(TAG, "Max Speech");
        openDefaultErrorPage();
        recordPMETMetricForCurrentPage("MaxSpeechTimeout");
    }

    @Override
    public void onError(SpeechClientException e) {
        openDefaultErrorPage();
        Log.e(TAG, "Exception capturing audio", e);
        recordPMETMetricForCurrentPage("BluefrontError");
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // Do nothing
    }

    @Override
    public void onError(int error) {
        openDefaultErrorPage();
        Log.e(TAG, "Error Code: " + error);
        recordPMETMetricForCurrentPage("BluefrontError");
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // Do nothing right now
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, results.toString());
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Do nothing
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        getMetricsRecorder().recordListeningLatencyEnd();
        // If speech already ended before the client became ready, the state becomes ERROR, which
        // opens the error page.
        mListeningState = mEndOfSpeechDetected ? ListeningState.ERROR : ListeningState.LISTENING;
        updateUi();
        Log.d(TAG, "onReadyForSpeech");
    }

    @Override
    public void onBluefrontResults(RecognitionResponse recognitionResult) {
        String action = recognitionResult.getAction();
        handleVoiceAction(getActivity(), action);

        // The activity is finished right after the action is dispatched, so the capture screen
        // does not stay behind it.
        getActivity().finish();
    }

    @Override
    protected String getSubPageMetricName() {
        // The same fragment reports a processing sub-page once recognizing, and the capture
        // sub-page before that.
        return mListeningState == ListeningState.RECOGNIZING ?
                VoiceAssistantSubPageMetric.PROCESSING.getName() : VoiceAssistantSubPageMetric.CAPTURE_AUDIO.getName();
    }

    private void openDefaultErrorPage() {
        try {
            // If the bundled error JSON cannot be read, the activity is finished instead of
            // showing an error page.
            String json = VoiceFragmentUtils.getDefaultErrorJson(getResources());
            handleVoiceAction(getActivity(), json);
        } catch (IOException e) {
            Log.e(TAG, "Error", e);
            getActivity().finish();
        }
    }

    private boolean isScreenReaderEnabled() {
        boolean isScreenReaderEnabled = false;
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Counts as a screen reader only when accessibility and touch exploration are both on;
            // any exception yields false.
            isScreenReaderEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error", e);
        }

        return isScreenReaderEnabled;
    }

    private void muteAccessibilitySounds(boolean shouldMute) {
        try {
            // Exceptions here are logged and swallowed, so the mute state is only best effort.
            AudioManager audioManager = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(
                    AudioManager.STREAM_MUSIC, shouldMute);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }
}
