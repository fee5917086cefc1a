package com.amazon.mShop.alexa.sdk.common.ui.provider;

import com.amazon.alexa.sdk.ui.provider.SpeechRecognizerUIProvider;

/**
 * The app's name for the SDK's speech recognizer UI provider base: every state callback does nothing until a
 * subclass overrides it.
 */
public abstract class AbstractSpeechRecognizerUIProvider extends SpeechRecognizerUIProvider {
}
