package com.amazon.a11y.metrics.impl;

import com.amazon.a11y.metrics.api.A11yMetricsService;

/**
 * The accessibility metrics service of {@link A11yMetricsServiceModule}; the metrics themselves
 * are logged by the module's start-up task.
 */
public class A11yMetricsImpl implements A11yMetricsService {
}
