package com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Manages a Recognize Event Header.
 */
public class RecognizeEventHeader extends EventHeader {


  @JsonProperty("dialogRequestId")
  private String mDialogRequestId;

  /**
   * Constructor for RecognizeEventHeader
   * @param namespace The name of the group associated with this directive or event.
   * @param name The directive or event name.
   */
  public RecognizeEventHeader (final String namespace, final String name) {
    super(namespace, name);
    // Each header gets a fresh random UUID, so separate Recognize events have distinct dialog
    // request ids unless one is overwritten.
    mDialogRequestId = UUID.randomUUID().toString();
  }

  /**
   * @param dialogRequestId The unique id for the dialog request.
   */
  public void setDialogRequestId(final String dialogRequestId) {
    // This replaces the generated id. It has no null check, so a null passed here is stored as is.
    mDialogRequestId = dialogRequestId;
  }

  /**
   * Gets the unique id for the dialog request for this header.
   * @return The dialogRequestId for this header.
   */
  public String getDialogRequestId() {
    return mDialogRequestId;
  }
}
