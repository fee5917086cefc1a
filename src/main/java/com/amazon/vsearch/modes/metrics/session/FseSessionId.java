/*
 * Holds one process-wide session id and the time it was last set, shared through a lazily created
 * singleton. reset either asks the flow state engine controller to regenerate its id and copies
 * it, or, with no controller, makes a random UUID. get returns that id until clear sets it to
 * null, while the timestamp keeps its last value.
 */
package com.amazon.vsearch.modes.metrics.session;

import com.a9.metrics.A9VSMetricsLogger;
import com.valrorel.android.engine.library.FlowStateEngineController;

import java.util.UUID;

/**
 * Utility class for holding the session id that is passed between
 * the FSE and Modes.
 */
public class FseSessionId
{
    private static final String TAG = A9VSMetricsLogger.class.getSimpleName();

    private static FseSessionId INSTANCE = null;

    private String mId;
    private long mTimestamp;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized FseSessionId getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new FseSessionId();
        }
        return INSTANCE;
    }

    public void reset(final FlowStateEngineController flowStateEngineController)
    {
        if (flowStateEngineController != null)
        {
            flowStateEngineController.resetSessionId();
            mTimestamp = System.currentTimeMillis();
            mId = flowStateEngineController.getSessionId();
        }
        else
        {
            mId = UUID.randomUUID().toString();
            mTimestamp = System.currentTimeMillis();
        }
    }

    public String get()
    {
        return mId;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public void clear()
    {
        mId = null;
    }
}
