package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.audio.WakewordRecordingTask;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;

import org.json.JSONObject;

import java.util.List;

/**
 * Runs the actions of the SDK: those the customer or the app start, and those the directives of
 * the voice service ask for.
 */
public interface OrchestratorService extends ActionSequenceListener {

    /**
     * Builds an action sequence from the directives and schedules it.
     */
    void processDirectives(List<Directive> directives);

    /**
     * Hands an action to every handler registered for its type.
     */
    void notifyObservers(Action action);

    /**
     * Cancels the blocking action sequence that is running, if any.
     */
    void cancelActionSequence();

    /**
     * Sends an event built from JSON ({"header": ..., "payload": ...}) to the voice service.
     */
    void sendEvent(JSONObject jsonObject, CompletionCallback callback);

    /**
     * Resumes content playback that Alexa interrupted.
     */
    void resumePlayback();

    boolean isExpectingSpeech();

    boolean willSpeak();

    boolean isSpeaking();

    /**
     * Starts recognition for a wakeword that was detected.
     */
    void wakewordDetected(WakewordRecordingTask wakewordRecordingTask);
}
