/*
 * Declares every call the player makes into the Spotify SDK and the callbacks the SDK calls back
 * through: loading the library, starting and stopping it, pumping its events, playback control,
 * login and logout. Commands reach it through the mSdk that the event loop hands each
 * SpotifyCommand, and the audio it produces is read from getAudioBuffer.
 */
package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;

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

    /**
     * The reading side of the track buffer; its short[] sample type matches the samples array of
     * playbackAudioCallback.
     */
    AudioDataBuffer<short[]> getAudioBuffer();

    boolean playUri(String uri, int startIndex, int startOffset);

    boolean pause();

    boolean shuffle(boolean value);

    boolean repeat(boolean value);

    boolean seek(long offset);

    boolean setDeviceIsGroup(boolean isGroup);

    boolean pumpEventsAndGetState(SpotifyPlaybackState state);

    boolean connectionLoginBlob(String userCanonicalName, String loginBlob);

    boolean connectionLoginOauthToken(String oAuth);

    boolean connectionLoginPassword(String username, String password);

    /**
     * The zero-conf calls take a callback whose one method, updateConnectResponse, takes a
     * SpotifyConnectResponse, plus a request id.
     */
    boolean connectionLoginZeroConf(SpotifyCommand.ConnectResponseCallback callback, String username,
            String encryptedBlob, String accountReq, int requestId);

    boolean zeroConfGetVars(SpotifyCommand.ConnectResponseCallback callback, int requestId);

    boolean connectionLogoutZeroConf(SpotifyCommand.ConnectResponseCallback callback, int requestId);

    boolean connectionLogout();

    /**
     * ConnectionType carries the library's own number for each kind, from 0 for NONE to 3 for
     * WIRED.
     */
    boolean connectionSetConnectivity(ConnectionType connectionType);

    boolean play();

    boolean setBitrateNormal();

    boolean previous();

    boolean next();

    boolean updateVolume(int volumePercentage);

    boolean setDisplayName(String displayName);

    String getCanonicalUserName();

    /**
     * The callback methods report no success flag; of them only playbackAudioCallback returns a
     * value, an int.
     */
    void connectionStatusCallback(int messageId, String event, int loggedIn, int connected);

    void connectionNewCredentialsCallback(String username, String encryptedBlob);

    void playbackStatusCallback(int messageId, String event);

    int playbackAudioCallback(short[] samples, int numSamples, int sampleRateInHz, int numChans, long[] position);

    void playbackApplyVolumeCallback(long volume, boolean voiceInteractionSpeaking, String event);

    void playbackSeekCallback(long position, String event);
}
