// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.events.audioplayer;

@lombok.Builder
@lombok.Getter
public class AudioPlaybackPausedEvent implements AudioPlayerEvent {
}
