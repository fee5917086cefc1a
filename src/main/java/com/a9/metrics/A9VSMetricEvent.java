/*
 * Holds one metrics event: page action, sub page type, a PMET-only flag, PMET data points, click
 * stream metadata, a session id and an optional deeplink ref marker. A minimal event built from
 * the maps and session id can serve as a template: getA9VSMetricEvent derives complete events from
 * it.
 */
package com.a9.metrics;

import java.util.Map;

public class A9VSMetricEvent {
    private String mPageAction;
    private String mSubPageType;
    private boolean mIsPMETOnly;
    private Map<String, String> mPMETDataPoints;
    private Map<String, String> mClickStreamMetaData;
    private String mAmazonSessionId;
    private String mDeeplinkRefmarker;

    /**
     * Leaves page action and sub page type null and the PMET-only flag false.
     */
    public A9VSMetricEvent(Map<String, String> clickStreamMetaData, Map<String, String> pmetDataPoints, String amazonSessionId) {
        this.mClickStreamMetaData = clickStreamMetaData;
        this.mPMETDataPoints = pmetDataPoints;
        this.mAmazonSessionId = amazonSessionId;
    }

    public A9VSMetricEvent(String pageAction, String subPageType, boolean isPMETOnly, Map<String, String> clickStreamMetaData, Map<String, String> pmetDataPoints, String amazonSessionId) {
        this.mPageAction = pageAction;
        this.mSubPageType = subPageType;
        this.mIsPMETOnly = isPMETOnly;
        this.mClickStreamMetaData = clickStreamMetaData;
        this.mPMETDataPoints = pmetDataPoints;
        this.mAmazonSessionId = amazonSessionId;
    }

    /**
     * The new event gets the same map references, not copies, so later changes to a map show in
     * both; the deeplink ref marker is not carried over.
     */
    public A9VSMetricEvent getA9VSMetricEvent(String pageAction, String subPageType, boolean isPMETOnly) {
        return new A9VSMetricEvent(pageAction, subPageType, isPMETOnly, getClickStreamMetaData(), getPMETDataPoints(), getAmazonSessionId());
    }

    public String getPageAction() {
        return mPageAction;
    }

    public String getSubPageType() {
        return mSubPageType;
    }

    public Map<String, String> getClickStreamMetaData() {
        return mClickStreamMetaData;
    }

    public Map<String, String> getPMETDataPoints() {
        return mPMETDataPoints;
    }

    /**
     * Replaces the reference on this event only; events derived earlier keep the old map.
     */
    public void setPMETDataPoints(Map<String, String> pmetDataPoints) {
        this.mPMETDataPoints = pmetDataPoints;
    }

    public boolean isPMETOnly() {
        return mIsPMETOnly;
    }

    public String getAmazonSessionId() {
        return mAmazonSessionId;
    }

    public void setDeeplinkRefmarker(String deeplinkRefmarker) {
        mDeeplinkRefmarker = deeplinkRefmarker;
    }

    public String getDeeplinkRefmarker() {
        return mDeeplinkRefmarker;
    }
}
