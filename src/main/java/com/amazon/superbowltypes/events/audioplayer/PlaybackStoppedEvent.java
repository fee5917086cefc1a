/*
 * Event reporting that audio playback stopped, holding the item token and the offset in
 * milliseconds at which it stopped; Jackson sets both through the annotated constructor, and they
 * do not change afterward.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackStoppedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackStoppedEvent(@JsonProperty("token") String token,
                              @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackStopped";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
