/*
 * Gives widget code a single metrics object per process, which forwards every call to one engine
 * chosen when it is built. In the main process that engine is a CompositeMetricsEngine over DCM
 * logging, plus Minerva unless the weblab treatment is "T1". In any other process it is a
 * QueuingMetricsEngine. Callers reach the shared instance through getMainInstance or
 * getSubInstance, which return the same object typed by the interface they need.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.ProcessInfo;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

public class DiscoverWidgetMetrics implements Metrics.MainProcess, Metrics.SubProcess {

    /**
     * Set once in the constructor; every report method below delegates to it without checks of its
     * own.
     */
    private final DiscoverWidgetMetricsEngine engine;

    /**
     * Read once when the class is initialized, so the engine choice is fixed for the life of the
     * process.
     */
    private static final boolean isMainProcess = ProcessInfo.INSTANCE.isMainProcess();

    private static DiscoverWidgetMetrics INSTANCE;

    public DiscoverWidgetMetrics(Context context) {
        // The instance is kept in a static field, so it holds the application context rather than
        // whatever shorter-lived context was passed.
        context = context.getApplicationContext();

        if (isMainProcess) {

            WeblabService weblabService = ShopKitProvider.getService(WeblabService.class);

            // raw list: each engine is main process, sub process and reporter at once
            ImmutableList reporters;
            // Only treatment "T1" drops the Minerva engine; any other result keeps both engines,
            // with DCM first so it logs before Minerva on each call.
            if ("T1".equals(weblabService.getTreatmentWithTrigger(
                    "APPUNIQUE_ANDROID_DISCOVER_WIDGET_MINERVA_DISABLE_751540",
                    "C"))) {
                reporters = ImmutableList.of(
                        new DCMMetricsEngine(context)
                );
            } else {
                reporters = ImmutableList.of(
                        new DCMMetricsEngine(context),
                        new MinervaMetricsEngine(context)
                );
            }

            // In the main process the sub-process methods throw UnsupportedOperationException,
            // since both engines extend Metrics.NoSubProcessMetrics.
            this.engine = new CompositeMetricsEngine<>(context, reporters);
        } else {
            this.engine = new QueuingMetricsEngine(context);
        }
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    private static DiscoverWidgetMetrics getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DiscoverWidgetMetrics(context);
        }
        return INSTANCE;
    }

    public static Metrics.MainProcess getMainInstance(Context context) {
        return getInstance(context);
    }

    /**
     * Same object as getMainInstance, so which of its methods work depends on the process this
     * runs in.
     */
    public static Metrics.SubProcess getSubInstance(Context context) {
        return getInstance(context);
    }

    @Override
    public void reportException(final Metrics.ErrorContext errorContext, final Throwable t) {
        engine.reportException(errorContext, t);
    }

    @Override
    public void reportForceUpdate() {
        engine.reportForceUpdate();
    }

    @Override
    public void reportUpdate() {
        engine.reportUpdate();
    }

    @Override
    public void reportCtaClick() {
        engine.reportCtaClick();
    }

    @Override
    public void reportMissionLink(DiscoverWidgetData data) {
        engine.reportMissionLink(data);
    }

    @Override
    public void reportProductLink(DiscoverWidgetData data) {
        engine.reportProductLink(data);
    }

    @Override
    public void reportRefreshClick() {
        engine.reportRefreshClick();
    }

    @Override
    public void reportDataFetch() {
        engine.reportDataFetch();
    }

    @Override
    public void reportOnDeleted() {
        engine.reportOnDeleted();
    }

    @Override
    public void reportOnEnabled() {
        engine.reportOnEnabled();
    }

    @Override
    public void reportOnDisabled() {
        engine.reportOnDisabled();
    }

    @Override
    public void reportProductRecommended(DiscoverWidgetData data) {
        engine.reportProductRecommended(data);
    }

    @Override
    public void reportOnUpdate() {
        engine.reportOnUpdate();
    }

    @Override
    public void reportDataFetchThrottled(long remainingWindowTime) {
        engine.reportDataFetchThrottled(remainingWindowTime);
    }

    @Override
    public void reportMissingImage(ProductV2 product) {
        engine.reportMissingImage(product);
    }

    @Override
    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale) {
        engine.reportMarketplaceSwitch(marketplace, locale);
    }

    @Override
    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter() {
        // In the main process this is the composite itself, so queued events handed to it reach
        // every engine.
        return engine.getMetricsReporter();
    }
}
