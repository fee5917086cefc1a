/*
 * Event named ProgressReportDelayElapsed in the AudioPlayer namespace, carrying the item token and
 * the playback offset in milliseconds when it fired; Jackson binds both final values from their
 * JSON keys.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ProgressReportDelayElapsedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public ProgressReportDelayElapsedEvent(@JsonProperty("token") String token,
                                         @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "ProgressReportDelayElapsed";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
