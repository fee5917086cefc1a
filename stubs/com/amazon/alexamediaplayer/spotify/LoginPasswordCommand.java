// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class LoginPasswordCommand extends SpotifyCommand {
    private final String mUsername;
    private final String mPassword;

    LoginPasswordCommand(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    /** A login is what starts the SDK's event loop. */
    @Override
    boolean triggersESDKInitialization() {
        return true;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionLoginPassword(mUsername, mPassword);
    }
}
