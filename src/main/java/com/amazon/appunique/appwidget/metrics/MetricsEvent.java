/*
 * Carries one recorded event across a parcel so it can be written to a file and read back. The
 * event is its name, a timestamp in milliseconds and its string arguments. The parcel constructor
 * reads the fields in the order writeToParcel writes them, so the two must change together.
 */
package com.amazon.appunique.appwidget.metrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A widget event recorded outside the main process, queued as a parcel file until the main process
 * reports it.
 */
public class MetricsEvent implements Parcelable {
    private final String eventName;
    private final long timestamp;
    /**
     * The array is stored and returned as given, not copied. It is empty when an event was queued
     * with no arguments.
     */
    private final String[] eventArgument;

    public MetricsEvent(final String eventName, final long timestamp, final String[] eventArgument) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.eventArgument = eventArgument;
    }

    protected MetricsEvent(final Parcel in) {
        // Reads a string, then a long, then a string array, matching writeToParcel; any other
        // order would mix up the fields.
        this(in.readString(), in.readLong(), in.createStringArray());
    }

    public static final Creator<MetricsEvent> CREATOR = new Creator<MetricsEvent>() {
        @Override
        public MetricsEvent createFromParcel(final Parcel in) {
            return new MetricsEvent(in);
        }

        @Override
        public MetricsEvent[] newArray(final int size) {
            return new MetricsEvent[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(eventName);
        dest.writeLong(timestamp);
        dest.writeStringArray(eventArgument);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String[] getEventArgument() {
        return eventArgument;
    }
}
