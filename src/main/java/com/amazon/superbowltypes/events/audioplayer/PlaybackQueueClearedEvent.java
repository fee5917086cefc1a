/*
 * Event with no payload, identified only by the PlaybackQueueCleared name in the AudioPlayer
 * namespace; its annotation hands serialization to EmptySerializer instead of default field
 * handling.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.EmptySerializer;
import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = EmptySerializer.class)
public class PlaybackQueueClearedEvent implements IEvent {
  @Override
  public String provideName() {
    return "PlaybackQueueCleared";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
