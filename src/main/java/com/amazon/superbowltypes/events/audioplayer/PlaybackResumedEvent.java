/*
 * Event reporting that audio playback resumed, carrying the item token and the offset in
 * milliseconds it resumed from; both values are fixed at construction and bound by Jackson from
 * matching keys.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackResumedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackResumedEvent(@JsonProperty("token") String token,
                              @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackResumed";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
