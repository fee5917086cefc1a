package com.amazon.mShop.metrics.nexus.messages;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import org.apache.avro.specific.SpecificRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Builds one kind of Nexus message from metric values given by name.
 */
public abstract class NexusMessageGenerator {

    @Inject
    Localization mLocalization;

    protected final Map<String, List<String>> mMetricNameValueMap = new HashMap<>();

    protected NexusMessageGenerator() {
        mLocalization = ShopKitProvider.getService(Localization.class);
    }

    /**
     * Takes the metric values in place of those set before; each is checked first.
     *
     * @throws IllegalArgumentException when a name or value is not one this message takes
     */
    public void setMetricValues(Map<String, List<String>> metricNameValuePairs) throws IllegalArgumentException {
        for (Map.Entry<String, List<String>> entry : metricNameValuePairs.entrySet()) {
            validateMetricValue(entry.getKey(), entry.getValue());
        }
        mMetricNameValueMap.clear();
        mMetricNameValueMap.putAll(metricNameValuePairs);
    }

    /**
     * Whether every metric that the message takes has a value.
     */
    protected boolean validate() {
        return mMetricNameValueMap.keySet().containsAll(getSupportedMetricNames());
    }

    /**
     * The one value of the metric.
     *
     * @throws IllegalStateException when the metric has no value or several
     */
    protected String getSingleMapValue(String metricName) throws IllegalStateException {
        List<String> values = mMetricNameValueMap.get(metricName);
        Preconditions.checkState(values != null && values.size() == 1,
                "Exactly one value is needed for Metric Name: " + metricName + " for Message Type: " + getMessageType());
        return values.get(0);
    }

    /**
     * All the values of a metric that takes several.
     *
     * @throws IllegalStateException when the metric has no values
     */
    protected List<String> getArrayMapValue(String metricName) throws IllegalStateException {
        List<String> values = mMetricNameValueMap.get(metricName);
        Preconditions.checkState(values != null,
                "Values are needed for Metric Name: " + metricName + " for Message Type: " + getMessageType());
        return values;
    }

    protected abstract void validateMetricValue(String metricName, List<String> metricValue) throws IllegalArgumentException;

    protected abstract Set<String> getSupportedMetricNames();

    protected abstract NexusMessageType getMessageType();

    public abstract SpecificRecord generateNexusMessage() throws IllegalStateException;
}
