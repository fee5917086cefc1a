package com.amazon.sics.sau.jtrapz;

import com.amazon.sics.sau.logging.Logger;

/**
 * This is a base class for {@link com.amazon.sics.sau.jtrapz.IMeasure} interface. It provides functionality
 * for making traces and sub-traces, i.e. getting and setting levels (attributes of the traces).
 */
public class BaseMeasure implements IMeasure {
    /**
     * This constant represents an attribute that does not contain any useful value.
     * It is displayed as "n/a" word in metrics.
     */
    protected static final String EMPTY_ATTRIBUTE_NAME = "n/a";

    private final MeasureManager measureManager;
    private final String measureName;

    private int traceId;
    private String attribute1;
    private String attribute2;

    private final Logger log;

    /**
     * Creates a trace object.
     * @param referenceName is a name of the trace.
     * @param measureManager is a MeasureManager that connects the trace to
     * instance of {@link com.amazon.sics.sau.jtrapz.MeasureManager}.
     */
    protected BaseMeasure(final String referenceName, final MeasureManager measureManager) {
        this.measureName = referenceName;
        this.measureManager = measureManager;
        this.attribute1 = EMPTY_ATTRIBUTE_NAME;
        this.attribute2 = EMPTY_ATTRIBUTE_NAME;
        this.log = new Logger(measureManager.getName(), referenceName);
        // init is overridable and runs here before any subclass constructor body or field
        // initializer. Overrides must not rely on subclass fields.
        init();
    }

    /**
     * Called during construction and by {@link #setExtra(String, String)}
     * method to initialize or reinitialize the trace ID.
     */
    protected void init() {
        // Nothing in this class assigns traceId any value other than 0.
        traceId = 0;
    }

    @Override
    public final String getName() {
        return measureName;
    }

    @Override
    public final String getAttribute1() {
        return attribute1;
    }

    @Override
    public final String getAttribute2() {
        return attribute2;
    }

    @Override
    public final void setExtra(final String attributeName1, final String attributeName2) {
        if (attributeName1 == null || attributeName2 == null) {
            // Both names are required. The single-argument overload fills the second with
            // EMPTY_ATTRIBUTE_NAME.
            throw new IllegalArgumentException("Attribute names cannot be null.");
        }
        this.attribute1 = attributeName1;
        this.attribute2 = attributeName2;
        // Changing attributes restarts the trace ID through init, so overriding init also affects
        // every setExtra call.
        init();
    }

    @Override
    public final void setExtra(final String attributeName) {
        setExtra(attributeName, EMPTY_ATTRIBUTE_NAME);
    }

    /**
     * Provides access to the parent {@link com.amazon.sics.sau.jtrapz.MeasureManager} instance.
     * @return the parent instance of MeasureManager.
     */
    protected final MeasureManager getMeasureManager() {
        return measureManager;
    }

    /**
     * Provides access to traceId field.
     * @return traceId from the trace.
     */
    protected final int getTraceId() {
        return traceId;
    }

    /**
     * Internal method for logging using the selected mode of measurement.
     * @param traceId is a traceId.
     * @param attribute1 holds a value of the 1st attribute.
     * @param attribute2 holds a level of the 2nd attribute.
     * @param comment is a comment to be used in case the mode of measurement is
     * {@link com.amazon.sics.sau.jtrapz.MeasureManager.MeasurementMode#MEASURE_USING_NANO_TIME}.
     */
    protected final void log(final int traceId, final int attribute1, final int attribute2, final String comment) {
        // The integers logged are the ones passed in, not the attribute names held by this
        // instance.
        switch (measureManager.getMeasurementMode()) {
            // Trapz mode logs nothing here. Nano-time mode writes at Debug level, which the Logger
            // formats without sending to the Android log.
            case MEASURE_USING_TRAPZ:
                // Nothing is logged in this mode.
                break;
            case MEASURE_USING_NANO_TIME:
                log.d("id: " +  traceId + ", extra1: " + attribute1 + ", extra2: " + attribute2 +
                        ((comment == null) ? "" : (", comment: " + comment)));
                break;
            default:
                // A null mode throws NullPointerException from the switch before reaching this
                // branch.
                throw new IllegalStateException("Unknown or unsupported measurement mode.");
        }
    }
}
