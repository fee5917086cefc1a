/*
 * Snapshot of audio player state, reported under the name PlaybackState in the AudioPlayer
 * namespace. Jackson builds it through the annotated constructor and writes it back through the
 * annotated getters. Both use the same three keys, so JSON read in comes back out with identical
 * field names.
 */
package com.amazon.superbowltypes.context;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AudioPlaybackState implements IContext {
  private final String mToken;
  private final long mOffsetInMs;
  // Current state of the player
  private PlayerActivity mPlayerActivity;

  public AudioPlaybackState(@JsonProperty("token") String token,
                            @JsonProperty("offsetInMilliseconds") long offsetInMs,
                            @JsonProperty("playerActivity") PlayerActivity playerState) {
    mToken = token;
    mOffsetInMs = offsetInMs;
    mPlayerActivity = playerState;
  }

  @JsonProperty("token")
  public String getToken() {
    return mToken;
  }

  @JsonProperty("offsetInMilliseconds")
  public long getOffsetMs() {
    return mOffsetInMs;
  }

  @JsonProperty("playerActivity")
  public PlayerActivity getPlayerActivity() {
    return mPlayerActivity;
  }

  /**
   * Constants are read and written by name; STOPPED exists here but not in the media player enum.
   */
  public enum PlayerActivity {
    IDLE, PLAYING, PAUSED, BUFFER_UNDERRUN, FINISHED, STOPPED,
  }

  @Override
  public String provideName() {
    return "PlaybackState";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
