package com.amazon.mobile.mash.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic metric event class holding the parameters of a single metric.
 */
public final class MetricEvent {
    /**
     * The service name of the metric event.
     */
    private String mServiceName;

    /**
     * The method name of the metric event.
     */
    private String mMethodName;

    /**
      * The metric Class of the metric event.
     */
    private String mMetricClass;
    /**
     * The metric instance of the metric event.
     */
    private String mInstance;
    /**
     * The metric value of the metric event.
     */
    private String mMetricValue;
    /**
     * The duration timer of the metric event.
     */
    private float mTimer = Float.NaN;

    /**
      * The metadata key/value pairs of the metric event.
      */
    private Map<String, String> mMetadata = new HashMap<>();

    /**
     * DO NOT INSTANTIATE THIS TYPE DIRECTLY.
     * Use MetricSender#obtainEvent() to get an instance of this class.
     */
    MetricEvent() {
        // objects should only be created by the associated MetricSender
    }

    /**
     * Returns the service name of the metric event.
     * @return the service name of the metric event, null if not exists
     */
    public String getServiceName() {
        // Null until setServiceName is called; there is no default service name.
        return mServiceName;
    }

    /**
     * Set the service name of the metric event.
     * @param value new service name value of the metric event
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setServiceName(String value) {
        mServiceName = value;
        return this;
    }

    /**
     * Returns the method name of the metric event.
     * @return the method name of the metric event, null if not exists
     */
    public String getMethodName() {
        return mMethodName;
    }

    /**
     * Set the method name of the metric event.
     * @param value new method name value of the metric event
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setMethodName(String value) {
        this.mMethodName = value;
        return this;
    }

    /**
     * Set the metric class of the metric event.
     * @param value new metric class of the metric event
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setMetricClass(String value) {
        this.mMetricClass = value;
        return this;
    }

    /**
     * Set the instance of the metric event.
     * @param value new instance of the metric event
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setInstance(String value) {
        this.mInstance = value;
        return this;
    }

    /**
     * metric value of the metric event.
     * @return the metric value of the metric event, null if not exists
     */
    public String getMetricValue() {
        return mMetricValue;
    }

    /**
     * Set the metric value of the metric event.
     * @param value new metric value of the metric event
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setMetricValue(String value) {
        this.mMetricValue = value;
        return this;
    }

    /**
     * Sets the duration timer of the metric event.
     * @param value new duration
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent setTimer(float value) {
        // Any real value, including 0 or a negative number, counts as a timer. Passing Float.NaN
        // makes hasTimer() return false again.
        this.mTimer = value;
        return this;
    }

    /**
     * return true if metric timer is not a NaN.
     * @return return true if metric timer is not a NaN.
     */
    public boolean hasTimer() {
        // NaN marks "no timer". NaN never equals itself, so this check has to use isNaN rather
        // than a comparison.
        return !Float.isNaN(mTimer);
    }

    /**
     * return true if metric has meta data to be attached.
     * @return true if metric has meta data to be attached.
     */
    public boolean hasMetadata() {
        return !mMetadata.isEmpty();
    }

    /**
     * Add a meta data key/value pair to the metric event.
     * @param key   key of the input meta data
     * @param value value of the input meta data
     * @return the MetricEvent associated to call the function to build API call chain
     */
    public MetricEvent addMetadata(String key, String value) {
        // A repeated key replaces the earlier value, and iteration order is not kept. HashMap also
        // accepts null keys and values, and hasMetadata() counts those entries.
        mMetadata.put(key, value);
        return this;
    }

    /**
      * return the meta data key/value pairs of the metric event.
      * @return the meta data key/value pairs of the metric event
      */
    public Map<String, String> getMetadata() {
        // Returns the event's own map rather than a copy, so caller changes alter this event and
        // hasMetadata().
        return mMetadata;
    }

    /**
     * Return the duration of the metric event.
     * @return the duration of the metric event, NaN if not exists
     */
    public float getTimer() {
        return mTimer;
    }

    @Override
    public String toString() {
        // Unset string fields print as "null" and an unset timer prints as "NaN".
        return "MetricEvent{service=" + mServiceName +
               ", method=" + mMethodName +
               ", class=" + mMetricClass +
               ", instance=" + mInstance +
               ", value=" + mMetricValue +
               ", timer=" + mTimer +
               ", metadata=" + mMetadata.toString() +
               "}";
    }
}
