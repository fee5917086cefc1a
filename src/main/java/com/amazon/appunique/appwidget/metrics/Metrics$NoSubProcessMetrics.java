package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

/**
 * Base for main-process engines. Every sub-process call throws UnsupportedOperationException, and
 * DiscoverWidgetMetrics forwards these calls unchanged.
 */
public abstract class Metrics$NoSubProcessMetrics extends DiscoverWidgetMetricsEngine {
    public Metrics$NoSubProcessMetrics(Context context) {
        super(context);
    }

    /**
     * Shared by all overrides so that the exception type and message stay the same.
     */
    private void unsupported() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void reportForceUpdate() {
        unsupported();
    }

    @Override
    public void reportUpdate() {
        unsupported();
    }

    @Override
    public void reportCtaClick() {
        unsupported();
    }

    @Override
    public void reportMissionLink(DiscoverWidgetData data) {
        unsupported();
    }

    @Override
    public void reportProductLink(DiscoverWidgetData data) {
        unsupported();
    }

    @Override
    public void reportProductRecommended(DiscoverWidgetData data) {
        unsupported();
    }

    @Override
    public void reportRefreshClick() {
        unsupported();
    }

    @Override
    public void reportOnDeleted() {
        unsupported();
    }

    @Override
    public void reportOnEnabled() {
        unsupported();
    }

    @Override
    public void reportOnDisabled() {
        unsupported();
    }

    @Override
    public void reportOnUpdate() {
        unsupported();
    }
}
