/*
 * Event for the audio player's PlaybackNearlyFinished notice, holding the item token and the
 * offset in milliseconds when it fired. It has the same two fields as the other token-and-offset
 * events; only the name string differs.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackNearlyFinishedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackNearlyFinishedEvent(@JsonProperty("token") String token,
                                     @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackNearlyFinished";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
