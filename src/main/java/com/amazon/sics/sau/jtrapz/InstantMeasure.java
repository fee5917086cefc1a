package com.amazon.sics.sau.jtrapz;

/**
 * A measure of single points in time: each record logs the caller's level.
 */
public class InstantMeasure extends BaseMeasure {

    InstantMeasure(final String traceName, final MeasureManager measureManager) {
        super(traceName, measureManager);
    }

    public final void record(final int level) {
        log(getTraceId(), level, 0, null);
    }
}
