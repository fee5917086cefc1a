/*
 * Event reporting that a playback stutter ended, with the item token, the offset in milliseconds
 * and how long the stutter lasted.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackStutterFinishedEvent implements IEvent {
  private final String mToken;
  private long mOffsetInMilliseconds;
  private long mStutterDurationInMilliseconds;

  /**
   * Jackson binds all three parameters by key; the offset and the duration are both in
   * milliseconds, so a stutter lasting 1.5 seconds arrives as 1500.
   */
  public PlaybackStutterFinishedEvent(@JsonProperty("token") String token,
                                      @JsonProperty("offsetInMilliseconds") long offsetInMilliseconds,
                                      @JsonProperty("stutterDurationInMilliseconds") long stutterDurationInMilliseconds) {
    mToken = token;
    mOffsetInMilliseconds = offsetInMilliseconds;
    mStutterDurationInMilliseconds = stutterDurationInMilliseconds;
  }

  @Override
  public String provideName() {
    return "PlaybackStutterFinished";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
