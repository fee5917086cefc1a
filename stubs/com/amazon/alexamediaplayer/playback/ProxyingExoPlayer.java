// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;

public class ProxyingExoPlayer implements ExoPlayer {
    private final ExoPlayer mPlayer;

    public ProxyingExoPlayer(ExoPlayer player) {
        mPlayer = player;
    }

    @Override
    public void addListener(Listener listener) {
        mPlayer.addListener(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mPlayer.removeListener(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        mPlayer.prepare(renderers);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    @Override
    public int getPlaybackState() {
        return mPlayer.getPlaybackState();
    }

    @Override
    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }

    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        mPlayer.sendMessage(target, messageType, message);
    }
}
