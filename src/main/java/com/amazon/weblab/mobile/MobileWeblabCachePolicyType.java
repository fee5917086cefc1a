package com.amazon.weblab.mobile;

/**
 * Enumeration to easily communicate cache policy type in runtime configuration.
 * Please note that this methodology of communicating policy configuration to
 * client instance is an implementation to ease user experience only and the way
 * you construct client instances/methods is open to your own preferences.
 */

public enum MobileWeblabCachePolicyType {
    /**
     * No policy should be enforced.
     */
    Disabled,
    /**
     * Policy should refresh treatment assignments from service after a number
     * of minutes elapsed from last synchronization.
     */
    Scheduled,
    /**
     * Policy should refresh treatment assignments from service after local
     * call to RecordTriggers (for respective weblab).
     */
    OnFirst,
    /**
     * Composition of {@link MobileWeblabCachePolicyType#Scheduled} and
     * {@link MobileWeblabCachePolicyType#OnFirst}
     */
    Combined,
    /**
     * Policy will automatically update weblabs for current user
     */
    Auto
}
