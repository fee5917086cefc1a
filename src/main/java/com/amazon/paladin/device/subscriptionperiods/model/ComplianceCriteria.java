package com.amazon.paladin.device.subscriptionperiods.model;

/**
 * The features that a subscription period's customer must consent to, as the Smile API names them.
 */
public enum ComplianceCriteria {
    FEATURE_ALEXA,
    FEATURE_PRIME,
    PUSH_NOTIFICATIONS_YOUR_ACCOUNT,
    PUSH_NOTIFICATIONS_SHIPMENTS,
    PUSH_NOTIFICATIONS_RECOMMENDATIONS,
    PUSH_NOTIFICATIONS_DEALS,
    SYSTEM_NOTIFICATIONS
}
