// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class UpdateVolumeCommand extends SpotifyCommand {
    private final int mVolumeScaleFactor;

    UpdateVolumeCommand(int volumeScaleFactor) {
        mVolumeScaleFactor = volumeScaleFactor;
    }

    @Override
    public Boolean call() {
        return mSdk.updateVolume(mVolumeScaleFactor);
    }
}
