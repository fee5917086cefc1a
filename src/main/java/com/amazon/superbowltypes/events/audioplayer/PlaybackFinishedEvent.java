/*
 * Event reporting that audio playback of the item named by the token reached its end, with the
 * offset in milliseconds at that point; Jackson fills both fields from the token and
 * offsetInMilliseconds keys.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackFinishedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackFinishedEvent(@JsonProperty("token") String token,
                               @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackFinished";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
