package com.amazon.sics.sau.jtrapz;

/**
 * A measure that traces start and stop events.
 */
public class StartStopMeasure extends BaseMeasure {
    private static final String LEVEL_ATTRIBUTE_NAME = "Level";
    private static final int START_OUTPUT_LEVEL = 1; // Never changes.
    private static final int STOP_OUTPUT_LEVEL = 0; // Never changes.
    // A record showing local logging level.
    private long traceStartTime;
    private int traceCurrentLevel;

    /**
     * Creates the trace instance.
     * @param traceName is a name of the trace.
     * @param measureManager is a MeasureManager that binds the {@link com.amazon.sics.sau.jtrapz.IMeasure}
     * with system resources.
     */
    StartStopMeasure(final String traceName, final MeasureManager measureManager) {
        super(traceName, measureManager);
        // attribute1 becomes "Level" and attribute2 stays "n/a".
        setExtra(LEVEL_ATTRIBUTE_NAME);
        traceCurrentLevel = STOP_OUTPUT_LEVEL;
    }

    public final void start() {
        start(0);
    }

    public final void start(final int level) {
        if (getMeasureManager().getMeasurementMode() == MeasureManager.MeasurementMode.MEASURE_USING_NANO_TIME) {
            traceStartTime = System.nanoTime();
        }
        traceCurrentLevel = START_OUTPUT_LEVEL;
        // The caller's level goes in the first extra and 1 goes in the second.
        log(getTraceId(), level, START_OUTPUT_LEVEL, null);
    }

    public final void stop() {
        stop(0);
    }

    public final void stop(final int level) {
        traceCurrentLevel = STOP_OUTPUT_LEVEL;
        String comment = null;
        long duration = 0;
        if (getMeasureManager().getMeasurementMode() == MeasureManager.MeasurementMode.MEASURE_USING_NANO_TIME) {
            // Trapz mode leaves duration at 0, so no comment is logged.
            duration = System.nanoTime() - traceStartTime;
        }
        if (duration != 0) {
            // Converts nanoseconds to whole milliseconds, truncated: 2,500,000 ns gives "duration
            // is 2ms".
            comment = "duration is " + (duration / 1000 / 1000) + "ms";
        }
        log(getTraceId(), level, STOP_OUTPUT_LEVEL, comment);
    }

    public final void record(final int level) {
        // The order is swapped compared with start and stop. The first extra is 1 while started
        // and 0 otherwise, and the caller's level goes second.
        log(getTraceId(), traceCurrentLevel, level, null);
    }
}
