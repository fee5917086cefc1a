/*
 * Event reporting that audio playback began for the item named by the token, with the starting
 * offset in milliseconds; the constructor parameters map to the token and offsetInMilliseconds
 * JSON keys.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackStartedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackStartedEvent(@JsonProperty("token") String token,
                              @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackStarted";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
