/*
 * Wraps a version string as a Parcelable so that it can travel in a Bundle. The string is the
 * parcel's only content, and toString returns it unchanged.
 */
package com.amazon.identity.auth.map.device.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) version value: a dotted version string that
 * travels in a Bundle.
 */
public class MAPVersion implements Parcelable {
    public static final Parcelable.Creator<MAPVersion> CREATOR = new Parcelable.Creator<MAPVersion>() {
        @Override
        public MAPVersion createFromParcel(final Parcel parcel) {
            // Reads back the single string that writeToParcel wrote, in the same order; a null
            // version comes back as null.
            return new MAPVersion(parcel.readString());
        }

        @Override
        public MAPVersion[] newArray(final int size) {
            return new MAPVersion[size];
        }
    };

    private final String mVersion;

    public MAPVersion(final String version) {
        mVersion = version;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(mVersion);
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
