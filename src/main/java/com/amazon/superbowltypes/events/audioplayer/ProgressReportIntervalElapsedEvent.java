/*
 * Event named ProgressReportIntervalElapsed, shaped exactly like the delay-elapsed event: an item
 * token and an offset in milliseconds, set once through the Jackson-annotated constructor. Only
 * the name string separates the two.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ProgressReportIntervalElapsedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public ProgressReportIntervalElapsedEvent(@JsonProperty("token") String token,
                                            @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "ProgressReportIntervalElapsed";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
