package com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.amazon.alexa.sdk.primitives.common.Payload;
import com.amazon.bluefront.api.v2.WakewordIndices;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

/**
 * This event manages the Recognize Events.
 */
public class RecognizeEvent extends Event {

  private static final String RECOGNIZE_NAMESPACE = "SpeechRecognizer";
  private static final String RECOGNIZE_NAME = "Recognize";

  /**
   * Constructs the {@code RecognizeEvent}.
   * @param isWakeword true if initiated by the wakeword, false if initiated by a tap.
   */
  public RecognizeEvent(boolean isWakeword) {
    // This gives the same result as the two-argument constructor with absent indices. A wakeword
    // start then gets type WAKEWORD but a plain initiator payload with no wakeWord fields.
    super(new RecognizeEventHeader(RECOGNIZE_NAMESPACE,RECOGNIZE_NAME),
        new RecognizePayload(isWakeword ? RecognizeEventInitiator.INITIATOR_TYPE_WAKEWORD :
                                 RecognizeEventInitiator.INITIATOR_TYPE_TAP, Optional.<WakewordIndices>absent()));
  }

  /**
   * @param isWakeword true if initiated by the wakeword, false if initiated by a tap.
   * @param wakeword The sample range of the wakeword, if any.
   */
  public RecognizeEvent(final boolean isWakeword, final Optional<WakewordIndices> wakeword) {
    super(new RecognizeEventHeader(RECOGNIZE_NAMESPACE,RECOGNIZE_NAME),
        new RecognizePayload(isWakeword ? RecognizeEventInitiator.INITIATOR_TYPE_WAKEWORD :
                                 RecognizeEventInitiator.INITIATOR_TYPE_TAP, wakeword));
  }

  /**
   * This class represents the payload associated with the WakewordIndices.
   */
  private static class WakewordIndicesPayload extends Payload {
    @JsonProperty("startIndexInSamples")
    private long mStartIndexInSamples;

    @JsonProperty("endIndexInSamples")
    private long mEndIndexInSamples;

    /**
     * @param wakewordIndices The sample range of the wakeword.
     */
    public WakewordIndicesPayload(final WakewordIndices wakewordIndices) {
      // The sample numbers are copied once, and no check enforces end >= start. A null argument
      // throws NullPointerException here.
      mStartIndexInSamples = wakewordIndices.getStartSample();
      mEndIndexInSamples = wakewordIndices.getEndSample();
    }

    /**
     * @return starting sample number
     */
    public long getStartIndexInSamples() {
      return mStartIndexInSamples;
    }

    /**
     * @return ending sample number
     */
    public long getEndIndexInSamples() {
      return mEndIndexInSamples;
    }
  }

  /**
   * This class represents the payload associated with the RecognizeInitiatorPayload values.
   */
  private static class RecognizeEventInitiatorPayload extends EventPayload {

  }

  /**
   * This Class Contains the Wakeword Initiator Payload.
   */
  private static class WakewordRecognizeEventInitiatorPayload extends RecognizeEventInitiatorPayload {
    @JsonProperty("wakeWord")
    private String mWakeWord;

    @JsonProperty("wakeWordIndices")
    private WakewordIndicesPayload mWakewordIndicesPayload;

    /**
     * Constructor for RecognizeEventInitiatorPayload for Wakeword.
     *
     * @param wakewordIndices The Sample range of the wakeword.
     */
    public WakewordRecognizeEventInitiatorPayload(final WakewordIndices wakewordIndices) {
      super();
      // The wake word is always the literal "ALEXA", whatever indices are supplied.
      mWakeWord = "ALEXA";
      mWakewordIndicesPayload = new WakewordIndicesPayload(wakewordIndices);
    }

    public String getWakeWord() {
      return mWakeWord;
    }

    public WakewordIndicesPayload getWakewordIndicesPayload() {
      return mWakewordIndicesPayload;
    }
  }

  /**
   * This class represents the recognizer event initiator entity.
   */
  public static class RecognizeEventInitiator {
    public static final String INITIATOR_TYPE_TAP = "TAP";
    public static final String INITIATOR_TYPE_WAKEWORD = "WAKEWORD";

    @JsonProperty("type")
    private String mType;

    @JsonProperty("payload")
    private RecognizeEventInitiatorPayload mPayload;

    /**
     * Constructor for RecognizeEventInitiator.
     * @param type The initiator type.
     * @param wakewordIndices The sample range of the wakeword, if any.
     */
    public RecognizeEventInitiator (final String type, final Optional<WakewordIndices> wakewordIndices) {
      mType = type;
      // The payload type depends only on whether indices are present, not on mType. A TAP
      // initiator given indices still gets the wakeword payload.
      if(wakewordIndices.isPresent()) {
        mPayload = new WakewordRecognizeEventInitiatorPayload(wakewordIndices.get());
      } else {
        // An empty payload object is used instead of null, so getPayload never returns null.
        mPayload = new RecognizeEventInitiatorPayload();
      }
    }

    /**
     * Gets the Type for this Initiator's Payload.
     * @return Type of Initiator for the Payload
     */
    public String getType() {
      return mType;
    }

    /**
     * Gets the RecognizeEventInitiatorPayload for this Initiator.
     * @return The Payload for this Recognize Event Initiator.
     */
    public RecognizeEventInitiatorPayload getPayload() {
      return mPayload;
    }
  }

  /**
   * This class represents the payload associated with the Recognize event.
   */
  public static class RecognizePayload extends EventPayload {
    /**
     * This constant is sent unchanged with every Recognize event.
     */
    private static final String PROFILE = "mshopalexa";
    /**
     * Audio must match this format: 16-bit samples at 16000 Hz, mono. One second is 16000 samples,
     * which is 32000 bytes. A wakeword start index of 16000 therefore means one second into the
     * stream.
     */
    private static final String FORMAT = "AUDIO_L16_RATE_16000_CHANNELS_1";

    @JsonProperty("profile")
    private String mProfile;

    @JsonProperty("format")
    private String mFormat;

    @JsonProperty("initiator")
    private RecognizeEventInitiator mInitiator;

    /**
     * @param initiatorType The initiator type.
     * @param wakewordIndices The sample range of the wakeword, if any.
     */
    public RecognizePayload (final String initiatorType, final Optional<WakewordIndices> wakewordIndices) {
      mProfile = PROFILE;
      mFormat = FORMAT;
      // The initiator is built here, so its type and payload are set together and are never left
      // null.
      mInitiator = new RecognizeEventInitiator(initiatorType, wakewordIndices);
    }

    public String getProfile() {
      return mProfile;
    }

    public String getFormat() {
      return mFormat;
    }

    public RecognizeEventInitiator getInitiator() {
      return mInitiator;
    }
  }
}
