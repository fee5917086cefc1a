package com.amazon.mShop.permission.v2.service;

/**
 * Android's state of one permission resource.
 */
public enum ResourceStatus {
    GRANTED,
    /** Not granted, and the system dialog may still be shown. */
    DENIED,
    /** Not granted, and the user asked the system not to ask again. */
    NEVER_ASK_AGAIN
}
