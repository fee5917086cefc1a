package com.amazon.mShop.startup.sequence.api;

/**
 * Kind of intent that began startup; only HOME changes whether a startup activity is serviced.
 */
public enum StartupIntentType {
    /** AIV Startup. */
    AIV,

    /** startup initiated by any public url. */
    PUBLIC_URL,

    /** startup initiated via HOME intent. */
    HOME;
}
