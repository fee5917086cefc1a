/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * Counter, timer, discrete value or click-stream key.
 */
public enum DataPointType {
    CT, TI, DV, CK;

    /** The type whose ordinal is given (the form a type takes in JavaScript). */
    public static DataPointType fromInt(final int ordinal) {
        return values()[ordinal];
    }
}
