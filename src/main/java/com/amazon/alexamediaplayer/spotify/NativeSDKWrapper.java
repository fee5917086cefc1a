package com.amazon.alexamediaplayer.spotify;

/**
 * The Spotify SDK as the event loop and its commands call it. Each call returns whether the SDK
 * accepted it.
 */
public interface NativeSDKWrapper {

    void load();

    String getLibraryVersion();

    String getABIDescription();

    boolean init(String uid, String uname, String cachePath, String deviceName, byte[] appKey, String ip, int port);

    boolean shutDown();

    boolean isLoggedIn();

    boolean pumpEvents();

    void processPendingEvents();

    AudioDataBuffer<short[]> getAudioBuffer();

    boolean playUri(String uri, int startIndex, int startOffset);

    boolean pause();

    boolean shuffle(boolean value);

    boolean repeat(boolean value);

    boolean seek(long offset);

    boolean setDeviceIsGroup(boolean isGroup);
}
