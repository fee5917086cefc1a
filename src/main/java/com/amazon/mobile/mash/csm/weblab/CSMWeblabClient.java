package com.amazon.mobile.mash.csm.weblab;

/**
 * The weblab service as CSM needs it; the app names its implementation in the manifest.
 */
public interface CSMWeblabClient {
    String getWeblabTreatmentAndTrigger(String weblabName);
}
