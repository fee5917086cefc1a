/*
 * Maps each location and cell-network field to the short metric name it is logged under, exposed
 * through toString.
 */
package com.amazon.mShop.metrics.location;

/**
 * Class which maintains a mapping to metric names.
 */
public enum LocationStateMetricName {
    LATITUDE("latitude"),
    LONGITUDE("longitude"),
    ALTITUDE("altitude"),
    ACCURACY("accuracy"),
    CELL_TOWER_ID("cell_tower_id"),
    MOBILE_NETWORK_CODE("mnc"),
    MOBILE_COUNTRY_CODE("mcc"),
    AREA_CODE("lac"),
    NETWORK_CARRIER("carrier"),
    RADIO_TYPE("radio_type"),
    AGE("age");

    private final String mMetricName;

    private LocationStateMetricName(final String metricName) {

        this.mMetricName = metricName;
    }

    /**
     * Returns the metric key rather than the constant's name, so MOBILE_COUNTRY_CODE prints as
     * mcc.
     */
    @Override
    public String toString() {

        return mMetricName;
    }

}
