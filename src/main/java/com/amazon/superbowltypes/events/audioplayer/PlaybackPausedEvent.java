/*
 * Event reporting that audio playback paused, recording the token of the paused item and the
 * offset in milliseconds where it paused; Jackson binds both from their JSON keys.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackPausedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackPausedEvent(@JsonProperty("token") String token,
                             @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackPaused";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
