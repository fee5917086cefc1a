/*
 * One named point in an interaction's timeline, stored as a millisecond offset from the
 * interaction's start time, with its own tags. Equality uses only name and offset, not tags, and
 * produce writes name, offset and then the tags under "eventtags".
 */
package com.amazon.platform.experience;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an event that occurred in an interaction timeline.
 *
 *
 */
public class Event extends TagCollection {
    private static final String TAG = Event.class.getSimpleName();
    private final String mName;
    private final long mOffset;

    Event(final String name, final long offset) {
        super("eventtags");
        mName = name;
        mOffset = offset;
        // A negative offset is only logged; the event is still kept.
        if (offset < 0) { // pragma: no cover
            Log.w(TAG, "Negative offset in event: " + this);
        }
    }

    String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        // The offset is cut to an int here, which stays consistent with equals because equal
        // events have equal offsets.
        return mName.hashCode() ^ (int) mOffset;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Event)) {
            return false;
        }
        final Event event = (Event) o;
        return mName.equals(event.mName) && mOffset == event.mOffset;
    }

    @Override
    public String toString() {
        return "{" + mName + "=" + mOffset + "}";
    }

    @Override
    public void produce(final JSONObject o) throws JSONException {
        o.put("name", mName);
        o.put("offset", mOffset);
        super.produce(o);
    }
}
