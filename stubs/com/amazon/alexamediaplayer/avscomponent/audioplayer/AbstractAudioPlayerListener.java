// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import com.amazon.alexamediaplayer.StateBag;

public abstract class AbstractAudioPlayerListener {
    protected boolean isAudioPlayerActive(StateBag stateBag) {
        return stateBag != null && stateBag.getTrackInfo() instanceof AudioPlayerTrackInfo;
    }
}
