package com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;

/**
 * This class represents the event fired to notify that the provided ExpectSpeech command timed out.
 */
public class ExpectSpeechTimedOutEvent extends Event {

  private static final String EXPECT_SPEECH_TIMED_OUT_EVENT_NAMESPACE = "SpeechRecognizer";
  private static final String EXPECT_SPEECH_TIMED_OUT_EVENT_NAME = "ExpectSpeechTimedOut";

  /**
   * Constructs the {@code ExpectSpeechTimedOutEvent}
   */
  public ExpectSpeechTimedOutEvent() {
    // The event has no arguments and always carries a BlankPayload. Only the namespace and name
    // distinguish it.
    super (new EventHeader(EXPECT_SPEECH_TIMED_OUT_EVENT_NAMESPACE,EXPECT_SPEECH_TIMED_OUT_EVENT_NAME), new
        BlankPayload());
  }
}
