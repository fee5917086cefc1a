package com.amazon.alexa.sdk;

import com.amazon.alexa.sdk.audio.WakewordRecordingTask;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;

import org.json.JSONObject;

/**
 * The class exists to provides services for launching or canceling
 * The Alexa mode across the whole android application.
 **/
public interface AlexaLauncherService {
    /**
     * Launches Alexa for user interaction in a default mode.
     */
    void launchAlexa();

    /**
     * Endpoints the current Alexa interaction.
     */
    void endpointAlexa();

    /**
     * Stops/cancels Alexa.
     */
    void cancelAlexa();

    /**
     * Handles focus lost during a session.
     */
    void focusLostAlexa();

    /**
     * Sends an event through the orchestrator.
     */
    void sendEvent(JSONObject eventRequest, CompletionCallback callback);

    /**
     * Called when the wakeword engine fires; the task carries the recorder and its optional
     * wakeword metadata and indices on to the orchestrator.
     */
    void wakewordDetected(WakewordRecordingTask task);

    /**
     * Returns wakeword engine status
     * @return True if wakeword engine detected wakeword.
     */
    boolean isWakewordInitiated();
}
