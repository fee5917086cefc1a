/*
 * Event sent when audio playback fails, carrying the item token, the player state at the time of
 * failure and an error with a category and message. Jackson builds the nested state and error
 * through their own annotated constructors, so one JSON object fills all three levels.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.context.AudioPlaybackState;
import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackFailedEvent implements IEvent {
  private final String mToken;
  private final AudioPlaybackState mCurrentPlaybackState;
  private final PlaybackError mError;

  public PlaybackFailedEvent(@JsonProperty("token") String token,
                             @JsonProperty("currentPlaybackState") AudioPlaybackState currentPlaybackState,
                             @JsonProperty("error") PlaybackError error) {
    mToken = token;
    mCurrentPlaybackState = currentPlaybackState;
    mError = error;
  }

  /**
   * Categories of failure, matched by constant name to the error's type key.
   */
  public enum ErrorType {
    MEDIA_ERROR_UNKNOWN,
    MEDIA_ERROR_INVALID_REQUEST,
    MEDIA_ERROR_SERVICE_UNAVAILABLE,
    MEDIA_ERROR_INTERNAL_SERVER_ERROR,
    MEDIA_ERROR_INTERNAL_DEVICE_ERROR,
  }

  /**
   * Static nested, so Jackson can create it without an enclosing event instance.
   */
  public static class PlaybackError {
    private final ErrorType mType;
    private final String mMessage;

    public PlaybackError(@JsonProperty("type") ErrorType type, @JsonProperty("message") String message) {
      mType = type;
      mMessage = message;
    }
  }

  @Override
  public String provideName() {
    return "PlaybackFailed";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
