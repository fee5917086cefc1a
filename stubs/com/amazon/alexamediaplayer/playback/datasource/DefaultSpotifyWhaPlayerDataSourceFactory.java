// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.datasource;

public class DefaultSpotifyWhaPlayerDataSourceFactory implements SpotifyWhaPlayerDataSourceFactory {
}
