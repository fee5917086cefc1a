// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer.items;

import java.util.List;

public class WholeHomeAudioItem extends AudioItem {
    private final long mPlayAtCommonTime;

    public WholeHomeAudioItem(String audioItemId, List<Stream> streams, long playAtCommonTime) {
        super(audioItemId, streams);
        mPlayAtCommonTime = playAtCommonTime;
    }

    public long getPlayAtCommonTime() {
        return mPlayAtCommonTime;
    }
}
