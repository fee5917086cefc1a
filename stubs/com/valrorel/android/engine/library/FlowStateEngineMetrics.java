/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library;

import java.util.HashMap;
import java.util.Map;

/** The engine's counters and timings since they were last read. */
public class FlowStateEngineMetrics {

    private final Map<String, Object> mCounters = new HashMap<>();
    private final Map<String, Object> mTiming = new HashMap<>();

    public Map<String, Object> getCounters() {
        return mCounters;
    }

    public Map<String, Object> getTiming() {
        return mTiming;
    }
}
