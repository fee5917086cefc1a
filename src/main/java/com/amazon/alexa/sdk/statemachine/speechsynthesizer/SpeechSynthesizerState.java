package com.amazon.alexa.sdk.statemachine.speechsynthesizer;

/**
 * States of the speech synthesizer: idle, or playing Alexa's speech.
 */
public enum SpeechSynthesizerState {
    IDLE, PLAYING
}
