/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;

import com.google.common.net.MediaType;

import java.io.InputStream;

/**
 * Recorded audio of a given media type, sent in place of the microphone.
 */
public class AudioStream {
    private final MediaType mMediaType;
    private final InputStream mInputStream;

    public AudioStream(MediaType mediaType, InputStream inputStream) {
        mMediaType = mediaType;
        mInputStream = inputStream;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }
}
