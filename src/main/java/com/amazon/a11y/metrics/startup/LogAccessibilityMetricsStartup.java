/*
 * A startup task that, when run, has the injected metrics logger record app-start accessibility
 * metrics and then marks itself successful on the given resolver.
 */
package com.amazon.a11y.metrics.startup;

import com.amazon.a11y.metrics.api.A11yMetricsLogger;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;

import javax.inject.Inject;

/**
 * Logs a startup Accessibility metrics.
 */
public class LogAccessibilityMetricsStartup implements StartupTask {
    /**
     * Task ID, built from the service prefix and this class name.
     */
    public static final String ID = "A11yMetricsService-" + LogAccessibilityMetricsStartup.class.getSimpleName();
    /**
     * Set once by the injected constructor and used on each apply call.
     */
    private A11yMetricsLogger mA11yMetricsLoggerImpl;

    @Inject
    public LogAccessibilityMetricsStartup(final A11yMetricsLogger mA11yMetricsLogger) {
        mA11yMetricsLoggerImpl = mA11yMetricsLogger;
    }

    @Override
    public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
        mA11yMetricsLoggerImpl.logAccessibilityMetricsAppStart();
        // Success is reported only after the logging call returns, so an exception from the logger
        // means success is never signalled.
        taskStateResolver.success();
    }
}
