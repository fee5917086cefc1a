/*
 * Holds a PFE reporting policy: event names to report, a retry count and a timeout in seconds. It
 * hands out validated values, so a null or out-of-range timeout or retry count is swapped for the
 * matching value from Constants.DEFAULT_PFE_REPORTING_POLICY.
 */
package com.amazon.mobile.notifications.spear.policy;

import com.amazon.mobile.notifications.spear.Constants;

import java.util.List;

/**
 * Class used for deserializing the PFE Reporting Policy
 */
public class PFEReportingPolicy {
    // list of label names to send to PFE
    private final List<String> events;
    private final Integer retries;
    private final Double timeout;

    /**
     * PFE Reporting policy that includes a list of events, a timeout (in seconds), and a retry number.
     */
    public PFEReportingPolicy(List<String> events, Integer retries, Double timeout) {
        this.events = events;
        this.retries = retries;
        this.timeout = timeout;
    }

    Integer getRetries() {
        return retries;
    }

    Double getTimeout() {
        return timeout;
    }

    /**
     * A null list means no event is reported. Matching uses String equality, so names are
     * case-sensitive.
     */
    public boolean isEventPresentInPolicy(String eventName) {
        if (this.events == null) {
            return false;
        }
        return this.events.contains(eventName);
    }

    public Double getValidatedTimeoutInSeconds() {
        if (this.timeout == null) {
            return Constants.DEFAULT_PFE_REPORTING_POLICY.getTimeout();
        }

        // Accepts 0.0 to 60.0 inclusive, so 75.0 falls back to the default. Double.compareTo also
        // ranks -0.0 below 0.0 and NaN above 60.0, so both of those fall back too.
        if (!this.isTimeoutGreaterThanOrEqualToMinTimeout() ||
                !this.isTimeoutLesserThanOrEqualToMaxTimeout()) {
            return Constants.DEFAULT_PFE_REPORTING_POLICY.getTimeout();
        }

        return getTimeout();
    }

    private boolean isTimeoutGreaterThanOrEqualToMinTimeout() {
        int compResult = this.timeout.compareTo(Double.valueOf(0.0));
        return compResult == 0 || compResult > 0;
    }

    private boolean isTimeoutLesserThanOrEqualToMaxTimeout() {
        int compResult = this.timeout.compareTo(Double.valueOf(60.0));
        return compResult == 0 || compResult < 0;
    }

    public Integer getValidatedRetryNum() {
        if (this.retries == null) {
            return Constants.DEFAULT_PFE_REPORTING_POLICY.getRetries();
        }

        // Accepts 0 to 10 inclusive; 11 or -1 gives the default count.
        return !(this.retries >= 0 && this.retries <= 10)
                ? Constants.DEFAULT_PFE_REPORTING_POLICY.getRetries()
                : getRetries();
    }
}
