/*
 * Tells the SDK whether this device is a group and returns its result; unlike the commands around
 * it, its call declares throws Exception.
 */
package com.amazon.alexamediaplayer.spotify;

class SetDeviceIsGroupCommand extends SpotifyCommand {
    final boolean mIsGroup;


    public SetDeviceIsGroupCommand(boolean isGroup) {
        mIsGroup = isGroup;
    }

    @Override
    public Boolean call() throws Exception {
        return mSdk.setDeviceIsGroup(mIsGroup);
    }
}
