package com.amazon.alexa.sdk.statemachine.speechrecognizer;

/**
 * States of the speech recognizer: idle, recording the customer (RECOGNIZING), waiting for the
 * service's answer (BUSY), or waiting for the customer to speak again (EXPECTING_SPEECH).
 */
public enum SpeechRecognizerState {
    IDLE, RECOGNIZING, BUSY, EXPECTING_SPEECH
}
