package com.amazon.identity.platform.metric.csm;

/**
 * Makes the client-side-metrics (CSM) transitions that the sign-in platform (MAP) records its page
 * loads in; the app implements it over its own CSM.
 */
public interface MAPCSMTransitionFactory {
}
