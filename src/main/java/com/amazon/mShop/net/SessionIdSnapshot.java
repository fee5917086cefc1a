package com.amazon.mShop.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mShop.StringSnapshot;

/**
 * Snapshot of the current session id, so that a screen can tell that the session changed (for
 * example after the customer signed out elsewhere).
 */
public class SessionIdSnapshot extends StringSnapshot {

    public static final Parcelable.Creator<SessionIdSnapshot> CREATOR = new Parcelable.Creator<SessionIdSnapshot>() {
        @Override
        public SessionIdSnapshot createFromParcel(Parcel in) {
            return new SessionIdSnapshot(in);
        }

        @Override
        public SessionIdSnapshot[] newArray(int size) {
            return new SessionIdSnapshot[size];
        }
    };

    public SessionIdSnapshot() {
    }

    protected SessionIdSnapshot(Parcel in) {
        super(in);
    }

    @Override
    protected String getValue() {
        return CookieBridge.getCurrentSessionId();
    }
}
