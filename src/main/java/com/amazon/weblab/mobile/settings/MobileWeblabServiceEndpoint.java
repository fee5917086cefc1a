package com.amazon.weblab.mobile.settings;

/**
 * Stages of the Mobile Weblab service a client can talk to.
 */
public enum MobileWeblabServiceEndpoint {
    PROD,
    GAMMA,
    BETA
}
