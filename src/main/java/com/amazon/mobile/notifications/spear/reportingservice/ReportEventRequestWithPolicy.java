package com.amazon.mobile.notifications.spear.reportingservice;

import com.amazon.mobile.notifications.spear.policy.PFEReportingPolicy;
import com.amazon.mobilepushfrontend.ReportEventRequest;

/**
 * A request waiting to be sent, with the reporting policy (timeout, retries) it is sent under.
 */
class ReportEventRequestWithPolicy {
    private final ReportEventRequest reportEventRequest;
    private final PFEReportingPolicy pfeReportingPolicy;

    ReportEventRequestWithPolicy(final ReportEventRequest reportEventRequest, final PFEReportingPolicy pfeReportingPolicy) {
        this.reportEventRequest = reportEventRequest;
        this.pfeReportingPolicy = pfeReportingPolicy;
    }

    ReportEventRequest getReportEventRequest() {
        return reportEventRequest;
    }

    PFEReportingPolicy getPfeReportingPolicy() {
        return pfeReportingPolicy;
    }
}
