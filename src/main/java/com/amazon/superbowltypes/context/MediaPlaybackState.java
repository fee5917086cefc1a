/*
 * Snapshot of media player state, built by Jackson from the matching keys: sequence, media item
 * and page tokens, an offset in milliseconds and the player activity. It reports the same name,
 * PlaybackState, as the audio snapshot, so only the MediaPlayer namespace tells the two apart.
 */
package com.amazon.superbowltypes.context;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MediaPlaybackState implements IContext {
  private final String mSequenceToken;
  private final String mMediaItemToken;
  private final String mPageToken;
  private final long mOffsetInMs;
  private PlayerActivity mPlayerActivity;

  public MediaPlaybackState(@JsonProperty("sequenceToken") String sequenceToken,
                            @JsonProperty("mediaItemToken") String mediaItemToken,
                            @JsonProperty("pageToken") String pageToken,
                            @JsonProperty("offsetInMilliseconds") long offsetInMs,
                            @JsonProperty("playerActivity") PlayerActivity playerActivity) {
    mSequenceToken = sequenceToken;
    mMediaItemToken = mediaItemToken;
    mPageToken = pageToken;
    mOffsetInMs = offsetInMs;
    mPlayerActivity = playerActivity;
  }

  /**
   * A separate type from the audio enum of the same name, and it has no STOPPED constant.
   */
  public enum PlayerActivity {
    IDLE, PLAYING, PAUSED, BUFFER_UNDERRUN, FINISHED,
  }

  @Override
  public String provideName() {
    return "PlaybackState";
  }

  @Override
  public String provideNamespace() {
    return "MediaPlayer";
  }
}
