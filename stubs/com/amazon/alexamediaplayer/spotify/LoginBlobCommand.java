// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class LoginBlobCommand extends SpotifyCommand {
    private final String mUsername;
    private final String mBlob;

    LoginBlobCommand(String username, String blob) {
        mUsername = username;
        mBlob = blob;
    }

    /** A login is what starts the SDK's event loop. */
    @Override
    boolean triggersESDKInitialization() {
        return true;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionLoginBlob(mUsername, mBlob);
    }
}
