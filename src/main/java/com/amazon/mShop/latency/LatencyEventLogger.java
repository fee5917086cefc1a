package com.amazon.mShop.latency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link EventLogger} that times events with a {@link ClockProvider} and keeps the ended ones
 * until they are handed to a reporter with {@link #dump(EventLogger.Reporter)}.
 */
public class LatencyEventLogger implements EventLogger<LatencyEvent> {

    private final ClockProvider mClock;
    private final Map<String, LatencyEvent> mOpenEvents = new HashMap<>();
    private final List<LatencyEvent> mLoggedEvents = new ArrayList<>();

    public LatencyEventLogger(ClockProvider clock) {
        mClock = clock;
    }

    @Override
    public LatencyEvent start(String operationName) {
        LatencyEvent event = new LatencyEvent(this, operationName, mClock.elapsedRealtime(), false, false);
        synchronized (this) {
            mOpenEvents.put(operationName, event);
        }
        return event;
    }

    @Override
    public void end(String operationName) {
        LatencyEvent event;
        synchronized (this) {
            event = mOpenEvents.get(operationName);
        }
        if (event != null) {
            end(event);
        }
    }

    void end(LatencyEvent event) {
        if (event.finish(mClock.elapsedRealtime())) {
            synchronized (this) {
                if (mOpenEvents.get(event.getEventName()) == event) {
                    mOpenEvents.remove(event.getEventName());
                }
                mLoggedEvents.add(event);
            }
        }
    }

    @Override
    public void mark(String operationName) {
        mark(operationName, false);
    }

    /**
     * Logs an instant event.
     *
     * @param loggingEnd true when this mark ends the measured operation
     */
    @Override
    public void mark(String operationName, boolean loggingEnd) {
        LatencyEvent event = new LatencyEvent(this, operationName, mClock.elapsedRealtime(), false, loggingEnd);
        end(event);
    }

    /**
     * Logs an event that started at a wall-clock time (milliseconds since 1970) and ends now.
     */
    public void markWithStartTime(String operationName, long startTimeSince1970, boolean loggingEnd) {
        LatencyEvent event = new LatencyEvent(this, operationName, startTimeSince1970, true, loggingEnd);
        if (event.finish(System.currentTimeMillis())) {
            synchronized (this) {
                mLoggedEvents.add(event);
            }
        }
    }

    /**
     * Hands the logged events to the reporter and forgets them.
     */
    public void dump(EventLogger.Reporter<LatencyEvent> reporter) {
        List<LatencyEvent> events;
        synchronized (this) {
            events = new ArrayList<>(mLoggedEvents);
            mLoggedEvents.clear();
        }
        reporter.report(events);
    }
}
