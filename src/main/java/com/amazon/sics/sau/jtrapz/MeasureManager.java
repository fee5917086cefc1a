package com.amazon.sics.sau.jtrapz;

import amazon.profile.TLogger;
import amazon.profile.TLoggerFactory;

/**
 * This class is used to create instances of {@link com.amazon.sics.sau.jtrapz.IMeasure} objects
 * and is the gateway to get access to the object that supports the logging functionality.
 */
public class MeasureManager {
    /**
     * Measurement mode tells what mechanism is used to measure user experience performance.
     */
    public static enum MeasurementMode {
        /**
         * This mode of measurement is meant for the Trapz service.
         */
        MEASURE_USING_TRAPZ,
        /**
         * This mode of measurement does not contact Trapz at all, instead it uses nano-time function
         * and logs data using the component logger.
         */
        MEASURE_USING_NANO_TIME,
    }

    private final TLogger tLogger;
    private final String name;
    /**
     * Default when setMeasurementMode is never called.
     */
    private MeasurementMode measurementMode = MeasurementMode.MEASURE_USING_TRAPZ;

    /**
     * Constructs {@link com.amazon.sics.sau.jtrapz.MeasureManager} instance and
     * creates an instance of {@link amazon.profile.TLogger} and wraps its API so
     * that it is possible to create a {@link com.amazon.sics.sau.jtrapz.IMeasure}
     * object.
     * @param name is a name of the component to be measured.
     */
    public MeasureManager(final String name) {
        this.name = name;
        // The logger is obtained with both logcat and Trapz output turned off.
        tLogger = TLoggerFactory.getLogger(name).enableLog(false).enableTrapz(false);
    }

    /**
     * Gets the name of the component.
     * @return component name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Creates an instance of start-stop measure.
     * @param traceName is a name of the trace.
     * @return an instance of {@link StartStopMeasure}.
     */
    public final StartStopMeasure createStartStopMeasure(final String traceName) {
        // Each call creates an independent measure. Nothing here caches by trace name.
        return new StartStopMeasure(traceName, this);
    }

    /**
     * Creates an instance of instant measure.
     * @param traceName is a name of the trace.
     * @return an instance of {@link InstantMeasure}.
     */
    public final InstantMeasure createInstantMeasure(final String traceName) {
        return new InstantMeasure(traceName, this);
    }

    /**
     * Configuration hook for metrics of the whole component. The flags are currently
     * not applied to the underlying logger.
     * @param enableLog is a boolean flag to enable (true) or disable (false) logging to logcat.
     * @param enableTrapz is a boolean flag to enable (true) or disable (false) logging to Trapz.
     * @return {@link com.amazon.sics.sau.jtrapz.MeasureManager} instance.
     */
    public MeasureManager setConfig(final boolean enableLog, final boolean enableTrapz){
        // Both flags are ignored. The instance is returned only to allow chaining.
        return this;
    }

    /**
     * Sets the measurement mode. The default mode is
     * {@link com.amazon.sics.sau.jtrapz.MeasureManager.MeasurementMode#MEASURE_USING_TRAPZ}. This mode
     * should not be changed once tracing is initiated, i.e. you should not switch between
     * {@link MeasurementMode#MEASURE_USING_TRAPZ} and {@link MeasurementMode#MEASURE_USING_NANO_TIME}.
     * @param measurementMode a mode of measurement.
     * @return a {@link MeasureManager} instance.
     */
    public MeasureManager setMeasurementMode(final MeasurementMode measurementMode) {
        // StartStopMeasure captures a start time only in nano-time mode. Switching to it between
        // start and stop measures from a stale or zero start time.
        this.measurementMode = measurementMode;
        return this;
    }

    /**
     * Gets the current measurement mode.
     * @return a measurement mode.
     */
    public MeasurementMode getMeasurementMode() {
        return measurementMode;
    }

    /**
     * Provides access to internal {@link amazon.profile.TLogger} instance.
     * @return an instance of {@link amazon.profile.TLogger}.
     */
    TLogger getTLogger() {
        // Package-private so only measures in this package reach the underlying logger.
        return tLogger;
    }
}
