package com.amazon.paladin.device.status.model;

/**
 * Whether a customer has a charity chosen, which Smile needs.
 */
public enum CustomerCharityStatus {
    CHARITY_SELECTED,
    NO_CHARITY_SELECTED,
    CHARITY_INVALID
}
