package com.amazon.mShop.latency;

/**
 * One timed operation: its name, its start time (on the logger's clock, or since 1970 for events
 * timed by the wall clock) and, once ended, its duration.
 */
public class LatencyEvent implements EventLogger.Event {

    /**
     * Handed out when nothing is logged; ending it does nothing.
     */
    public static final LatencyEvent NO_OP_EVENT = new LatencyEvent(null, null, 0L, false, false);

    private final LatencyEventLogger mLogger;
    private final String mEventName;
    private final boolean mStartTimeSince1970;
    private final boolean mLoggingEndEvent;
    private long mStartTime;
    private long mDuration;
    private boolean mEnded;

    LatencyEvent(LatencyEventLogger logger, String eventName, long startTime, boolean startTimeSince1970,
                 boolean loggingEndEvent) {
        mLogger = logger;
        mEventName = eventName;
        mStartTime = startTime;
        mStartTimeSince1970 = startTimeSince1970;
        mLoggingEndEvent = loggingEndEvent;
    }

    /**
     * Ends the event (once) and logs it.
     */
    @Override
    public void end() {
        if (mLogger != null) {
            mLogger.end(this);
        }
    }

    synchronized boolean finish(long now) {
        if (mEnded) {
            return false;
        }
        mEnded = true;
        mDuration = now - mStartTime;
        return true;
    }

    public String getEventName() {
        return mEventName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean isStartTimeSince1970() {
        return mStartTimeSince1970;
    }

    /**
     * True for the mark that ends the measured start (the app is ready for the user).
     */
    public boolean isLoggingEndEvent() {
        return mLoggingEndEvent;
    }
}
