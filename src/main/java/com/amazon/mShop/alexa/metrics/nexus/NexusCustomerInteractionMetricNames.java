/*
 * String constants for the UX_INGRESS event name and its FAB tap, mic tap and ww event types.
 */
package com.amazon.mShop.alexa.metrics.nexus;

public interface NexusCustomerInteractionMetricNames {

    String UX_INGRESS_EVENT_NAME = "UX_INGRESS";

    // UX interactions types
    String UX_INGRESS_EVENT_TYPE_FAB_TAP_LISTEN = "fab_tap_listen";
    String UX_INGRESS_EVENT_TYPE_MIC_TAP_LISTEN = "mic_tap_listen";
    String UX_INGRESS_EVENT_TYPE_WW = "ww";
}
