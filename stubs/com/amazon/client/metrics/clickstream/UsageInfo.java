/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.clickstream;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;

import java.util.ArrayList;
import java.util.List;

/**
 * What a click-stream event is about: the page, the kind of hit, the owning team and the site.
 */
public class UsageInfo {
    private final String mPageType;
    private final String mHitType;
    private final String mTeamName;
    private final String mSiteVariant;
    private String mSubPageType;
    private String mPageAction;
    private String mPageTypeId;
    private Boolean mIsPrimeCustomer;

    public UsageInfo(final String pageType, final String hitType, final String teamName, final String siteVariant) {
        mPageType = pageType;
        mHitType = hitType;
        mTeamName = teamName;
        mSiteVariant = siteVariant;
    }

    public UsageInfo setSubPageType(final String subPageType) {
        mSubPageType = subPageType;
        return this;
    }

    public void setPageAction(final String pageAction) {
        mPageAction = pageAction;
    }

    public void setPageTypeID(final String pageTypeId) {
        mPageTypeId = pageTypeId;
    }

    public void setIsPrimeCustomer(final boolean isPrimeCustomer) {
        mIsPrimeCustomer = isPrimeCustomer;
    }

    /**
     * @return the fields that are set, as click-stream data points
     */
    public List<DataPoint> getAsDataPoints() {
        final List<DataPoint> points = new ArrayList<DataPoint>();
        add(points, "pageType", mPageType);
        add(points, "hitType", mHitType);
        add(points, "teamName", mTeamName);
        add(points, "siteVariant", mSiteVariant);
        add(points, "subPageType", mSubPageType);
        add(points, "pageAction", mPageAction);
        add(points, "pageTypeID", mPageTypeId);
        add(points, "isPrimeCustomer", mIsPrimeCustomer == null ? null : String.valueOf(mIsPrimeCustomer));
        return points;
    }

    private static void add(final List<DataPoint> points, final String name, final String value) {
        if (value != null) {
            points.add(new DataPoint(name, value, 1, DataPointType.CK));
        }
    }
}
