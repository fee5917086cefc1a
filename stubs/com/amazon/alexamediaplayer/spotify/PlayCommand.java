// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class PlayCommand extends SpotifyCommand {
    private final SpotifyCommander.PlayResponseCallback mCallback;

    PlayCommand(SpotifyCommander.PlayResponseCallback callback) {
        mCallback = callback;
    }

    @Override
    public Boolean call() {
        boolean played = mSdk.play();
        if (mCallback != null) {
            if (played) {
                mCallback.onSuccess();
            } else {
                mCallback.onError();
            }
        }
        return played;
    }
}
