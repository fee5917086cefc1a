// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class SetDisplayNameCommand extends SpotifyCommand {
    private final String mDisplayName;

    SetDisplayNameCommand(String displayName) {
        mDisplayName = displayName;
    }

    @Override
    public Boolean call() {
        return mSdk.setDisplayName(mDisplayName);
    }
}
