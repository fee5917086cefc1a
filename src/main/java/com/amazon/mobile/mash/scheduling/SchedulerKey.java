/*
 * Gives each scheduled task a process-wide unique numeric id, drawn from one shared atomic
 * counter, and compares keys only by that id, so a key restored from a parcel equals the key that
 * was written.
 */
package com.amazon.mobile.mash.scheduling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifies a task started by a {@link Scheduler}; it travels with the navigation parameters of
 * the page whose connection it names, so it is parcelable.
 */
public final class SchedulerKey implements Parcelable {
    private static final AtomicLong sNextId = new AtomicLong();

    private final long mId;

    private SchedulerKey(long id) {
        mId = id;
    }

    static SchedulerKey newKey() {
        // incrementAndGet keeps ids unique across threads; the counter starts at 0, so the first
        // key gets 1.
        return new SchedulerKey(sNextId.incrementAndGet());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SchedulerKey && ((SchedulerKey) o).mId == mId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps equal keys
        // at equal hashes.
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        return "SchedulerKey#" + mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
    }

    public static final Parcelable.Creator<SchedulerKey> CREATOR =
            new Parcelable.Creator<SchedulerKey>() {
                @Override
                public SchedulerKey createFromParcel(Parcel source) {
                    // Rebuilds the key from the parceled id instead of drawing a new one, so it
                    // stays equal to the original.
                    return new SchedulerKey(source.readLong());
                }

                @Override
                public SchedulerKey[] newArray(int size) {
                    return new SchedulerKey[size];
                }
            };
}
