// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import com.amazon.alexamediaplayer.StateBag;

final class MediaPlayerFocusChecker {
    private MediaPlayerFocusChecker() {
    }

    static boolean isMediaPlayerActive(StateBag info) {
        return info != null && info.getTrackInfo() instanceof MediaPlayerTrackInfo;
    }
}
