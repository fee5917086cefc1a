/*
 * Checks the replay by handing it a listener that records the names of the callbacks it hears,
 * with the main looper paused so that playback moves only when the test idles the looper for a
 * span of virtual time. After 400 ms only the start of speech has arrived. After three more
 * seconds the end of speech and the final result follow, and both the result's utterance and its
 * deserialized search action carry the query.
 */
package com.amazon.mShop.voice.assistant.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.SpeechRequestListener;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenSearch;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The voice debug screen's replay: a recorded speech session (raw/replay_search) plays back to the voice screen
 * in order and at its recorded pace, ending in the recognized search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BluefrontSpeechRequestReplayTest {
    /**
     * Names of the callbacks heard, in arrival order. Audio levels, buffers, partial results and
     * generic events add nothing here, so the assertions can compare exact short lists.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Set only by the final-result callback and null until then, so the assertions read it only
     * after "bluefront" is in the list.
     */
    private RecognitionResponse mResponse;

    private final SpeechRequestListener<RecognitionResponse> mScreen = new SpeechRequestListener<RecognitionResponse>() {
        @Override public void onReadyForSpeech(Bundle params) { mCalls.add("ready"); }
        @Override public void onBeginningOfSpeech() { mCalls.add("begin"); }
        @Override public void onRmsChanged(float rmsdB) { }
        @Override public void onBufferReceived(byte[] buffer) { }
        @Override public void onEndOfSpeech() { mCalls.add("end"); }
        @Override public void onError(int error) { mCalls.add("error"); }
        @Override public void onResults(Bundle results) { mCalls.add("results"); }
        @Override public void onPartialResults(Bundle partialResults) { }
        @Override public void onEvent(int eventType, Bundle params) { }
        @Override public void onSilenceDetected() { mCalls.add("silence"); }
        @Override public void onNoSpeechTimeout() { mCalls.add("noSpeech"); }
        @Override public void onMaxSpeechTimeout() { mCalls.add("maxSpeech"); }
        // Both error callbacks record the same name, so an error of either form shows up as one
        // "error" entry and fails the comparisons.
        @Override public void onError(SpeechClientException e) { mCalls.add("error"); }
        @Override public void onBluefrontResults(RecognitionResponse response) {
            mCalls.add("bluefront");
            mResponse = response;
        }
    };

    @Test
    public void recordedSearchPlaysBackInOrderAtItsPace() throws Exception {
        // Play gets the application context and the raw resource of the recording; whatever it
        // posts to the paused main looper runs only when the test idles the looper below.
        new BluefrontSpeechRequestReplay(mScreen, R.raw.replay_search).play(RuntimeEnvironment.getApplication());

        // Advances virtual time by 400 ms: the recording's start of speech falls inside that span
        // and its end does not, so the list holds exactly one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("begin"), mCalls);

        // Three more seconds cover the rest of the recording; a session that ended in silence, a
        // timeout or an error would record a different name and fail the comparison.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("begin", "end", "bluefront"), mCalls);
        assertEquals("coffee maker", mResponse.getUtterance());
        // The action arrives serialized; deserializing and casting it to the search action checks
        // that the recognized words became a search query, not only text.
        assertEquals("coffee maker", ((OpenSearch) Action.deserialize(mResponse.getAction())).getQuery());
    }
}
