/*
 * Common base for engines serving both process interfaces; keeps the constructor's context for
 * subclasses.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

public abstract class DiscoverWidgetMetricsEngine implements Metrics.MainProcess, Metrics.SubProcess {
    final Context context;

    public DiscoverWidgetMetricsEngine(Context context) {
        this.context = context;
    }
}
