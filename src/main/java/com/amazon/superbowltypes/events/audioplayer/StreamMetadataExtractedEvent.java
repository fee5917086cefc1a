/*
 * Event carrying metadata read from an audio stream, together with the item token. The metadata
 * stays a Jackson JsonNode tree, so any JSON shape is accepted without a fixed class for its
 * contents.
 */
package com.amazon.superbowltypes.events.audioplayer;

import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

public class StreamMetadataExtractedEvent implements IEvent {
  private final String mToken;
  private final JsonNode mMetadata;

  public StreamMetadataExtractedEvent(@JsonProperty("token") String token,
                                      @JsonProperty("metadata") JsonNode metadata) {
    mToken = token;
    mMetadata = metadata;
  }

  @Override
  public String provideName() {
    return "StreamMetadataExtracted";
  }

  @Override
  public String provideNamespace() {
    return "AudioPlayer";
  }
}
