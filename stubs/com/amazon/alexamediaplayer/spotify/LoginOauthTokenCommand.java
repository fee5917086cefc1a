// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class LoginOauthTokenCommand extends SpotifyCommand {
    private final String mAccessToken;

    LoginOauthTokenCommand(String accessToken) {
        mAccessToken = accessToken;
    }

    /** A login is what starts the SDK's event loop. */
    @Override
    boolean triggersESDKInitialization() {
        return true;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionLoginOauthToken(mAccessToken);
    }
}
