package com.amazon.weblab.mobile.model;

/**
 * Outcome of a trigger request; every value other than SUCCESSFUL means the assignment was not
 * triggered.
 */
public enum MobileWeblabTriggerResult
{
    /** The treatment assignment was triggered successfully. **/
    SUCCESSFUL,
    /** The treatment assignment was overridden and therefore NOT triggered. **/
    OVERRIDDEN,
    /** The treatment assignment was locked on this device and therefore NOT triggered. **/
    OVERRIDDEN_LOCALLY,
    /** This treatment's policy does not permit triggering. **/
    TRIGGER_BLOCKED,
    /** The local and remote treatment assignments differed, therefore, NOT triggering. **/
    REJECTED_FOR_ALLOCATION_MISMATCH
}
