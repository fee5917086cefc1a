/*
 * Base class for UIs that follow speech output: domain, speak directive, speaking start and
 * finish, or error. Every callback is empty by default.
 */
package com.amazon.alexa.sdk.ui.provider;

import com.amazon.alexa.sdk.orchestration.handler.AlexaSdkError;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;

public abstract class SpeechSynthesizerUIProvider implements UIProvider {
    public void alexaRecognizedDomain(String domain) {
    }

    public void alexaWillSpeak(SpeakDirective speakDirective) {
    }

    public void alexaBeganSpeaking() {
    }

    public void alexaFinishedSynthesizingWithError(AlexaSdkError error) {
    }

    public void alexaFinishedSpeaking() {
    }
}
