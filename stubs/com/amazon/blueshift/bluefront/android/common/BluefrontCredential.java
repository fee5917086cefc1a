/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.common;

/**
 * The access id and key of the speech service, sent with each request.
 */
public class BluefrontCredential {
    private final String mAccessId;
    private final String mAccessKey;

    public BluefrontCredential(String accessId, String accessKey) {
        mAccessId = accessId;
        mAccessKey = accessKey;
    }

    public String getAccessId() {
        return mAccessId;
    }

    public String getAccessKey() {
        return mAccessKey;
    }
}
