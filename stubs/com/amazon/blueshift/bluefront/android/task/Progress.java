/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.task;

/**
 * A progress update of a recording task: its state and an optional payload.
 */
public class Progress<S> {

    private final S mState;
    private final Object mPayload;

    public Progress(S state) {
        this(state, null);
    }

    public Progress(S state, Object payload) {
        mState = state;
        mPayload = payload;
    }

    public S getState() {
        return mState;
    }

    public Object getPayload() {
        return mPayload;
    }
}
