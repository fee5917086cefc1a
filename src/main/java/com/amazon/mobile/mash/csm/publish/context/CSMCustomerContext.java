package com.amazon.mobile.mash.csm.publish.context;

/**
 * The customer that CSM metrics are filed under; the app names its implementation in the manifest.
 */
public interface CSMCustomerContext {
    String getCurrentCustomerId();

    String getCurrentSessionId();

    String getCurrentCountry();
}
