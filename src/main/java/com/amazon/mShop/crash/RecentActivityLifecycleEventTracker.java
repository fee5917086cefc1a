/*
 * Keeps a bounded in-memory log of recent activity lifecycle events. Each listener callback goes
 * through recordEvent, which captures the current time, the event, the activity's local class name
 * and, when present, the calling activity's class name in a LifecycleEvent. Events go into an
 * EvictingQueue that drops the oldest entry once capacity is reached. getRecentEvents renders what
 * is retained as strings, oldest first.
 */
package com.amazon.mShop.crash;

import android.app.Activity;
import android.content.ComponentName;

import com.amazon.mShop.partner.ActivityLifecycleEventSupplier.ActivityEvent;
import com.amazon.mShop.partner.AmazonActivityLifecycleEventListener;
import com.google.common.collect.EvictingQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keep track of recent activity lifecycle events.
 */
public class RecentActivityLifecycleEventTracker implements AmazonActivityLifecycleEventListener {

    /** A single recorded lifecycle event. */
    private static class LifecycleEvent {
        /**
         * Shared by all events. Locale.ROOT keeps the output independent of the device locale. The
         * pattern has no year, and times are formatted in the default time zone.
         */
        private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

        private final Date mDate;
        private final ActivityEvent mEventType;
        private final String mActivityName;
        /**
         * Null when the activity has no calling activity, in which case toString leaves out the
         * CallingComponent part.
         */
        private final String mStartedByComponentName;

        public LifecycleEvent(final Date date, final ActivityEvent eventType, final String activityName, final String startedByComponentName) {
            mDate = date;
            mEventType = eventType;
            mActivityName = activityName;
            mStartedByComponentName = startedByComponentName;
        }

        @Override
        public String toString() {
            // Builds the time, the event and the activity name, separated by single spaces, then
            // appends the caller when it is known.
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(sSimpleDateFormat.format(mDate));
            stringBuilder.append(' ');
            stringBuilder.append(mEventType.toString());
            stringBuilder.append(' ');
            stringBuilder.append(mActivityName);

            if (mStartedByComponentName != null) {
                stringBuilder.append(" CallingComponent: ");
                stringBuilder.append(mStartedByComponentName);
            }

            return stringBuilder.toString();
        }
    }

    /**
     * Never holds more than the capacity given at construction. Adding to a full queue first
     * evicts the oldest event.
     */
    private final EvictingQueue<LifecycleEvent> mEventQueue;

    /**
     * Create tracker that will retain 20 events.
     */
    public RecentActivityLifecycleEventTracker() {
        this(20);
    }

    /**
     * Create a tracker with a capacity.
     * @param capacity Number of events to record before evicting events.
     */
    public RecentActivityLifecycleEventTracker(final int capacity) {
        // EvictingQueue.create rejects a negative capacity. With capacity 0, every added event is
        // discarded at once.
        mEventQueue = EvictingQueue.create(capacity);
    }

    private void recordEvent(final Activity activity, final ActivityEvent event) {
        final ComponentName callingActivity = activity.getCallingActivity();
        // getCallingActivity is null unless the activity was started for a result, so most events
        // carry no caller.
        final String callerName = (callingActivity != null) ? callingActivity.getClassName() : null;

        // The time is taken here, at the moment the callback runs, not when the event is later
        // rendered.
        final LifecycleEvent lifecycleEvent = new LifecycleEvent(new Date(), event, activity.getLocalClassName(), callerName);
        // With the default capacity of 20, adding the 21st event drops the first one recorded.
        mEventQueue.add(lifecycleEvent);
    }

    @Override
    public void onPause(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_PAUSE);
    }

    @Override
    public void onResume(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_RESUME);
    }

    @Override
    public void onCreate(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_CREATE);
    }

    @Override
    public void onDestroy(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_DESTROY);
    }

    @Override
    public void onRestart(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_RESTART);
    }

    @Override
    public void onStart(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_START);
    }

    @Override
    public void onStop(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_STOP);
    }

    @Override
    public void onBackPressed(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_BACK_PRESSED);
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
        recordEvent(activity, ActivityEvent.ON_CONFIGURATION_CHANGED);
    }

    public List<String> getRecentEvents() {
        final List<String> events = new ArrayList<>();

        // Walks the queue from oldest to newest into a fresh list, so events added later do not
        // change the returned snapshot.
        for (final LifecycleEvent event : mEventQueue) {
            events.add(event.toString());
        }

        return events;
    }
}
