/*
 * Logger that does nothing: the enable methods return the same instance so calls can chain, and
 * getTraceId always yields 0.
 */
package com.amazon.tlogger;

@Deprecated
public final class TLogger {
    private amazon.profile.TLogger mBase;

    /**
     * Package-private, so callers obtain instances through TLoggerFactory.getLogger.
     */
    TLogger(amazon.profile.TLogger tLogger) {
        this.mBase = tLogger;
    }

    public final TLogger enableLog(boolean enable) {
        return this;
    }

    public final TLogger enableTrapz(boolean enable) {
        return this;
    }

    public final int getTraceId(String traceName) {
        return 0;
    }

    public final void h(int traceId, int group, int event) {
    }

    public final void l(int traceLevel) {
    }
}
