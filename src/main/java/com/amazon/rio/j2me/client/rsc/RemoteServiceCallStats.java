/*
 * Groups four process-wide counters for remote service calls (active, cancelled, error and
 * success). Each is created once when the class loads, and the static getters hand back those same
 * instances to every caller.
 */
package com.amazon.rio.j2me.client.rsc;

import com.amazon.rio.j2me.common.util.Counter;

/**
 * A simple class to group together all RemoteServiceCall statistics.
 */
public final class RemoteServiceCallStats {

    /**
     * These fields are static and final, so all callers share one Counter each.
     */
    private static final Counter activeCount    = new Counter();
    private static final Counter cancelledCount = new Counter();
    private static final Counter errorCount     = new Counter();
    private static final Counter successCount   = new Counter();

    public static Counter getActiveCount() {
        return activeCount;
    }
    
    public static Counter getCancelledCount() {
        return cancelledCount;
    }

    public static Counter getErrorCount() {
        return errorCount;
    }

    public static Counter getSuccessCount() {
        return successCount;
    }
}
