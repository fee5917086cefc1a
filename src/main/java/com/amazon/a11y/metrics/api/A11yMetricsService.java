package com.amazon.a11y.metrics.api;

/**
 * The accessibility metrics service that the module provides through ShopKit.
 */
public interface A11yMetricsService {
}
