package com.amazon.appunique.appwidget.metrics;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

/**
 * Calls that may come from any process. reportException is declared in both interfaces so that one
 * method serves both.
 */
public interface Metrics$SubProcess {
    public void reportException(final Metrics$ErrorContext errorContext, final Throwable t);

    public void reportForceUpdate();

    public void reportUpdate();

    public void reportCtaClick();

    public void reportMissionLink(DiscoverWidgetData data);

    public void reportProductLink(DiscoverWidgetData data);

    public void reportProductRecommended(DiscoverWidgetData data);

    public void reportRefreshClick();

    public void reportOnDeleted();

    public void reportOnEnabled();

    public void reportOnDisabled();

    public void reportOnUpdate();
}
