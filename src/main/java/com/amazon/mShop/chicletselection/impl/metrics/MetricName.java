package com.amazon.mShop.chicletselection.impl.metrics;

/**
 * The counters of a chiclet selection widget.
 */
enum MetricName {
    Impression,
    Error,
    ChicletSelected
}
