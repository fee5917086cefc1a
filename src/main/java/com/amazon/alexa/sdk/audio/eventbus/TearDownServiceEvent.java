package com.amazon.alexa.sdk.audio.eventbus;

import com.amazon.alexa.sdk.utils.LogUtil;

/**
 * Event to initiate the teardown of the audio player service
 */
public class TearDownServiceEvent {
    private static final String TAG = TearDownServiceEvent.class.getName();

    /**
     * Building the event writes a debug log line; it carries no data.
     */
    public TearDownServiceEvent() {
        LogUtil.d(TAG, "Event sent to tear down AmpService");
    }
}
