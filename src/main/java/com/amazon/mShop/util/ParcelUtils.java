/*
 * Writes nullable String, Integer and Boolean values as an int flag (0 for null, 1 otherwise),
 * followed by the value only when present. Each read consumes the same sequence, so reads must
 * follow the order of the writes.
 */
package com.amazon.mShop.util;

import android.os.Parcel;

/**
 * Writes and reads values that may be null to and from a Parcel: a presence flag first, then the value.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeString(final Parcel dest, final String value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeString(value);
        }
    }

    public static String readString(final Parcel in) {
        return in.readInt() == 0 ? null : in.readString();
    }

    public static void writeInteger(final Parcel dest, final Integer value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeInt(value);
        }
    }

    public static Integer readInteger(final Parcel in) {
        return in.readInt() == 0 ? null : in.readInt();
    }

    public static void writeBoolean(final Parcel dest, final Boolean value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeInt(value ? 1 : 0);
        }
    }

    public static Boolean readBoolean(final Parcel in) {
        // A Boolean takes up to two ints: true is 1 then 1, false is 1 then 0, and null is a
        // single 0.
        return in.readInt() == 0 ? null : in.readInt() != 0;
    }
}
