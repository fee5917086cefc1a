package com.amazon.mShop.alexa.metrics.minerva;

/**
 * The type of a value that a metric schema declares.
 */
public enum MetricDataType {
    LONG,
    STRING
}
