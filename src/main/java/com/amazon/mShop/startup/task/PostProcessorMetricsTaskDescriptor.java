/*
 * Runs "taskSystemMetrics", which posts a single count metric naming the device CPU architecture
 * and then reports success. Its first name list is "app_gateway_activity".
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.net.CountMetricObserver;

class PostProcessorMetricsTaskDescriptor extends StartupTaskDescriptor {
    public PostProcessorMetricsTaskDescriptor(final StartupTaskService.Priority priority) {
        super("taskSystemMetrics", new StartupTask() {
            @Override
            public void apply(final TaskStateResolver taskStateResolver,
                              final ContextHolder contextHolder) {
                // Success follows the metric call, so an exception from logging would leave
                // success unreported.
                postCpuArchitectureMetrics();
                taskStateResolver.success();
            }
        }, priority, new String[]{"app_gateway_activity"}, null);
    }

    private static void postCpuArchitectureMetrics(){
        // os.arch is a standard JVM system property. If it were unset, the concatenation below
        // would yield "AndroidCPUArch.null".
        final String architecture = System.getProperty("os.arch");
        // Example: an architecture of "aarch64" produces the metric name "AndroidCPUArch.aarch64"
        // with a count of 1 under SYSTEM_METRICS.
        CountMetricObserver.logCountMetrics(CountMetricObserver.MetricType.SYSTEM_METRICS,
                "AndroidCPUArch." + architecture, 1);
    }
}
