/*
 * Records named checkpoints as milliseconds elapsed since a start time on the uptime clock, and
 * can be passed between components as a Parcelable. put stamps a key with the current offset, and
 * get and toList read the checkpoints back. toList orders entries by elapsed time, and both
 * toString and parceling use that order. Parceling writes the name, the start time and the sorted
 * entries, and CREATOR reads them in that same order to rebuild the key map.
 */
package com.amazon.windowshop.prewarm;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Stopwatch implements Parcelable
{
    private final String name;
    /**
     * Kept as the absolute uptime reading, so offsets taken after unparceling stay relative to the
     * original start; this holds only within one device boot, since uptime restarts at boot.
     */
    private final long startMillis;
    /**
     * Keyed by checkpoint name; a repeated key replaces the earlier time.
     */
    private final HashMap<String, Entry> entries;

    public static final Parcelable.Creator<Stopwatch> CREATOR =
            new Parcelable.Creator<Stopwatch>() {
                @Override
                public Stopwatch createFromParcel(Parcel in) {
                    Stopwatch stopwatch = new Stopwatch(in.readString(), in.readLong());

                    List<Entry> entries = new LinkedList<Entry>();
                    in.readTypedList(entries, Entry.CREATOR);

                    for (Entry entry : entries) {
                        // Re-keys the entries by name; if the parcel held a key twice, the last
                        // one read is kept.
                        stopwatch.entries.put(entry.key, entry);
                    }

                    return stopwatch;
                }

                @Override
                public Stopwatch[] newArray(int size) {
                    return new Stopwatch[size];
                }
            };

    public Stopwatch(String name, long startMillis) {
        this.entries = new HashMap<>();
        this.name = name;
        this.startMillis = startMillis;
    }

    public Stopwatch() {
        // The name stays null, so toString prints "null: [...]".
        this(null);
    }

    public Stopwatch(String name) {
        this(name, SystemClock.uptimeMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(startMillis);
        dest.writeTypedList(toList());
    }

    public void put(String key) {
        // Example: a stopwatch started at uptime 1000 and called at 1250 stores an entry of 250.
        Entry entry = new Entry(key, SystemClock.uptimeMillis() - startMillis);
        entries.put(key, entry);
    }

    public Entry get(String key) {
        return entries.get(key);
    }

    public String getName() {
        return name;
    }

    public List<Entry> toList() {
        // Sorting a copy of the values leaves the map untouched; entries with equal times come out
        // in the map's unspecified order.
        List<Entry> result = new ArrayList<>(entries.values());
        Collections.sort(result, new Comparator<Entry>() {
            @Override
            public int compare(Entry lhs, Entry rhs) {
                // Compares instead of subtracting, since a long difference cast to int could
                // overflow and flip the sign.
                return lhs.millis > rhs.millis ? 1 : lhs.millis < rhs.millis ? -1 : 0;
            }
        });

        return result;
    }

    @Override
    public String toString() {
        // Produces text such as "load: [start=0, render=250]".
        return name + ": " + toList().toString();
    }

    public static class Entry implements Parcelable
    {
        public final String key;
        public final long millis;

        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in.readString(), in.readLong());
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        public Entry(String key, long millis) {
            this.key = key;
            this.millis = millis;
        }

        @Override
        public String toString() {
            return key + "=" + millis;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match createFromParcel, which reads the key and then the
            // millis.
            dest.writeString(key);
            dest.writeLong(millis);
        }
    }
}
