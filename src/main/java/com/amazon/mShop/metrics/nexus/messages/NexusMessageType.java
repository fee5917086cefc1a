package com.amazon.mShop.metrics.nexus.messages;

/**
 * The kinds of Nexus messages that the app sends, one generator each.
 */
public enum NexusMessageType {
    HOME_CALL,
    APP_INSTALL,
    APPLICATION_STATE,
    APPNAV_EVENT,
    LOCATION_STATE
}
