/*
 * Stand-in for the Fire OS trace profiler's logger ("trapz", com.amazon.android.trapz), which no registry serves:
 * trace ids are numbered per name, and with logging enabled each mark is written to the log; there is no device
 * tracer to send them to.
 */
package com.amazon.android.trapz;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class TLogger {

    private final String mComponent;
    private final Map<String, Integer> mTraceIds = new HashMap<String, Integer>();
    private boolean mLogEnabled;

    TLogger(final String component) {
        mComponent = component;
    }

    public TLogger enableLog(final boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    /**
     * No device tracer here: the marks only go to the log.
     */
    public TLogger enableTrapz(final boolean enabled) {
        return this;
    }

    public synchronized int getTraceId(final String name) {
        Integer id = mTraceIds.get(name);
        if (id == null) {
            id = mTraceIds.size() + 1;
            mTraceIds.put(name, id);
        }
        return id;
    }

    public void h(final int traceId, final int arg1, final int arg2, final int arg3, final int arg4) {
        if (mLogEnabled) {
            Log.d(mComponent, "trace " + traceId + ": " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
        }
    }

    public void l(final int traceId) {
        if (mLogEnabled) {
            Log.d(mComponent, "trace " + traceId);
        }
    }
}
