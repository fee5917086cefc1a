package com.a9.metrics;

/**
 * Remembers where the user entered visual search from (for example "CameraTap" with source
 * "ctp"), so that the metrics logged afterwards carry the ingress type and source.
 */
public class A9VSMetricsIngressHelper {

    private static A9VSMetricsIngressHelper INSTANCE = null;

    private String mIngressType;
    private String mIngressSource;

    public static synchronized A9VSMetricsIngressHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new A9VSMetricsIngressHelper();
        }
        return INSTANCE;
    }

    public void setIngressOrigin(final String ingressType, final String ingressSource) {
        mIngressType = ingressType;
        mIngressSource = ingressSource;
    }

    public String getA9VSIngressType() {
        return mIngressType;
    }

    public String getA9VSIngressSource() {
        return mIngressSource;
    }
}
