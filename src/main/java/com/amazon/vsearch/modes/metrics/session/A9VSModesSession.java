package com.amazon.vsearch.modes.metrics.session;

import java.util.UUID;

/**
 * Holds the id of the current modes session, which the modes' metrics carry. A session starts with
 * the first event that asks for its id and ends when the modes screen clears it.
 */
public class A9VSModesSession {

    private static A9VSModesSession INSTANCE = null;

    private String mId;

    public static synchronized A9VSModesSession getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new A9VSModesSession();
        }
        return INSTANCE;
    }

    public synchronized String getA9VSModesSessionID() {
        if (mId == null) {
            mId = UUID.randomUUID().toString();
        }
        return mId;
    }

    public synchronized void clearModesSessionId() {
        mId = null;
    }
}
