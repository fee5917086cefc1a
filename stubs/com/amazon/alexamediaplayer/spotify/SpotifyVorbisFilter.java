// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

/** Hands the SDK's compressed audio on to its sink as it comes; the engine's Ogg framing is not here. */
class SpotifyVorbisFilter implements SpotifyWriteProtocol<byte[]> {
    private final boolean mOggHeaderExpected;
    private SpotifyWriteProtocol<byte[]> mSink;

    SpotifyVorbisFilter(boolean oggHeaderExpected) {
        mOggHeaderExpected = oggHeaderExpected;
    }

    @Override
    public int write(byte[] source, int offset, int length) {
        return mSink == null ? 0 : mSink.write(source, offset, length);
    }

    @Override
    public int size() {
        return mSink == null ? 0 : mSink.size();
    }

    @Override
    public void clear() {
        if (mSink != null) {
            mSink.clear();
        }
    }

    @Override
    public void endTrack() {
        if (mSink != null) {
            mSink.endTrack();
        }
    }

    @Override
    public SpotifyWriteProtocol<byte[]> getSink() {
        return mSink;
    }

    @Override
    public void setSink(SpotifyWriteProtocol<byte[]> sink) {
        mSink = sink;
    }
}
