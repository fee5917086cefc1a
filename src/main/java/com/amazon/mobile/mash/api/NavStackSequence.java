/*
 * Holds a JSON array of navStack operation objects together with a cursor into it. The array and
 * the cursor travel together through a Parcel. The cursor starts at -1, before the first element:
 * incrementIndexAndGetElement and decrementIndexAndGetElement move it one step and return the
 * element there, and reset rewinds it.
 */
package com.amazon.mobile.mash.api;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sequence of navStack operations together with the position of the operation
 * currently being executed.
 */
public class NavStackSequence implements Parcelable {
    /**
     * Reads the JSON string and then the int, in the order writeToParcel writes them. Unparseable
     * JSON becomes a BadParcelableException.
     */
    public static final Creator<NavStackSequence> CREATOR = new Creator<NavStackSequence>() {
        @Override
        public NavStackSequence createFromParcel(Parcel in) {
            try {
                return new NavStackSequence(
                        new JSONArray(in.readString()),
                        in.readInt()
                );
            } catch (JSONException e) {
                throw new BadParcelableException(e);
            }
        }

        @Override
        public NavStackSequence[] newArray(int size) {
            return new NavStackSequence[size];
        }
    };

    /** Current sequence of navStack operations being executed. */
    private final JSONArray mSequence;

    /** Currently executed position within a navStack operations. */
    private int mPosition;

    public NavStackSequence(JSONArray navStack) {
        // Starting at -1 makes the first increment land on index 0.
        this(navStack, -1);
    }

    private NavStackSequence(JSONArray navStack, int position) {
        mSequence = navStack;
        mPosition = position;
    }

    public JSONObject incrementIndexAndGetElement() throws JSONException {
        // Advances only while a later element exists. With three elements, positions -1, 0 and 1
        // move to 0, 1 and 2, while at 2 it returns null and stays put. For an empty array, -1 <
        // -1 fails, so null is returned.
        if (position() < size() - 1) {
            return mSequence.getJSONObject(++mPosition);
        } else {
            return null;
        }
    }

    public JSONObject decrementIndexAndGetElement() throws JSONException {
        // From 0 or -1 it returns null without moving, while from 2 it moves to 1 and returns that
        // element.
        if (position() < 1) {
            return null;
        } else {
            return mSequence.getJSONObject(--mPosition);
        }
    }

    public JSONArray getSequence() {
        return mSequence;
    }

    public int position() {
        return mPosition;
    }

    public int size() {
        return mSequence.length();
    }

    public void reset() {
        mPosition = -1;
    }

    public String getRemainingOperations(String separator) throws JSONException {
        StringBuilder sb = new StringBuilder();
        // The loop starts at the current position, so the current op is included and each op is
        // prefixed by the separator. For example, position 1 over [back, forward, modalClose] with
        // "," gives ",forward,modalClose".
        for (int i = position(); i < getSequence().length(); i++) {
            String op = getSequence().getJSONObject(i).getString("op");
            sb.append(separator).append(op);
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array is written as JSON text followed by the position, and CREATOR must read them
        // back in this order.
        dest.writeString(mSequence.toString());
        dest.writeInt(mPosition);
    }
}
