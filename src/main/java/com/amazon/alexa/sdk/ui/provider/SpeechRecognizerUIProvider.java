/*
 * Base class for UIs that follow speech recognition, from speech detection through processing to
 * errors. Most callbacks have empty bodies, so subclasses override only the ones they need.
 */
package com.amazon.alexa.sdk.ui.provider;

import com.amazon.alexa.sdk.orchestration.handler.AlexaSdkError;
import com.amazon.alexa.sdk.orchestration.utils.SimpleCompletionCallback;
import com.google.common.base.Preconditions;

public abstract class SpeechRecognizerUIProvider implements UIProvider {
    public void alexaBeginningOfSpeech() {
    }

    public void alexaHeardAudio(float decibels) {
    }

    public void alexaDetectedSilence() {
    }

    public void alexaNoSpeechDetected() {
    }

    public void alexaCanceled() {
    }

    public void alexaWillProcess() {
    }

    public void alexaBeganProcessing() {
    }

    public void alexaFinishedProcessingWithError(AlexaSdkError error) {
        // The default still rejects a null error, so subclasses that call super keep this check.
        Preconditions.checkNotNull(error);
    }

    public void alexaFinishedProcessing() {
    }

    public void alexaFinishedRecognizing() {
    }

    // Overriders must call simpleCompletionCallback.onCompletion() to continue the state transition to RECOGNIZING
    public void alexaWillRecognizeBlockable(SimpleCompletionCallback simpleCompletionCallback) {
        // The default calls back at once on the caller's thread, before this method returns.
        simpleCompletionCallback.onCompletion();
    }
}
