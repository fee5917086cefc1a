package com.a9.metrics.session;

import java.util.UUID;

/**
 * Holds the id of the current visual search session, which the click stream events carry.
 */
public class A9VSSessionId
{
    private static A9VSSessionId INSTANCE = null;

    private String mId;

    public static synchronized A9VSSessionId getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new A9VSSessionId();
        }
        return INSTANCE;
    }

    /**
     * Starts a new session with a random id.
     */
    public void resetA9VSSessionID()
    {
        mId = UUID.randomUUID().toString();
    }

    public String getA9VSSessionID()
    {
        return mId;
    }

    public void clearA9VSSessionId()
    {
        mId = null;
    }
}
