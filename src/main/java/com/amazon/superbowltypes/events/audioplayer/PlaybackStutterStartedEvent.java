/*
 * Event reporting that playback began to stutter, holding the item token and the offset in
 * milliseconds; unlike the stutter-finished event, it carries no duration field.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackStutterStartedEvent implements IEvent {
  private final String mToken;
  private final long mOffsetInMilliseconds;

  public PlaybackStutterStartedEvent(@JsonProperty("token") String token,
                                     @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackStutterStarted";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
