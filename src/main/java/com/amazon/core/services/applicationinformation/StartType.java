package com.amazon.core.services.applicationinformation;

/**
 * How this start of the app relates to earlier ones.
 */
public enum StartType {
    /** The first start after install. */
    FIRST,
    /** The first start after an upgrade. */
    UPGRADE,
    /** Any later start. */
    SUBSEQUENT
}
