/*
 * Decides whether the widget feature is on and applies that decision to the app. A weblab sync
 * listener calls setupWidgetTreatment after a successful sync. That call enables or disables the
 * widget's four manifest components and, when enabled, runs a background task that ensures a
 * persistent device id, refreshes the translations cache, drains queued metrics and redraws any
 * placed widgets.
 */
package com.amazon.appunique.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.metrics.Metrics;
import com.amazon.appunique.appwidget.metrics.QueuedMetricsProcessor;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class DiscoverWidgetUtils {
    /**
     * The lowercased manufacturer and brand are matched against this set; a match turns the widget
     * off regardless of the experiment.
     */
    public static final Set<String> EXCLUDE_BRANDS = ImmutableSet.of("xiaomi");

    /**
     * Stays empty until the background task in setupWidgetTreatment reads or creates the stored
     * id, so earlier readers see an empty string.
     */
    public static String UNIQUE_ID = "";

    public static boolean isDiscoverWidgetEnabled(final boolean withTrigger) {
        if (EXCLUDE_BRANDS.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT)) || EXCLUDE_BRANDS.contains(Build.BRAND.toLowerCase(Locale.ROOT))) {
            return false;
        }
        // Only the treatment "T1" enables the widget; the default "C" and any other treatment
        // disable it. The flag picks the trigger or non-trigger weblab call.
        if (withTrigger) {
            return "T1".equals(ShopKitProvider.getService(WeblabService.class).getTreatmentWithTrigger("APPUNIQUE_ANDROID_DISCOVER_WIDGET_ENABLE_656602", "C"));
        } else {
            return "T1".equals(ShopKitProvider.getService(WeblabService.class).getTreatmentWithoutTrigger("APPUNIQUE_ANDROID_DISCOVER_WIDGET_ENABLE_656602", "C"));
        }

    }

    /**
     * Created lazily on first enablement and then reused, so repeated setups run their tasks one
     * after another on a single thread.
     */
    private static ExecutorService executor;

    public static void setupWidgetTreatment(final Context context) {
        final List<ComponentName> widgets = Lists.newArrayList(
                new ComponentName(context, DiscoverWidgetProvider.class),
                new ComponentName(context, DiscoverActionsReceiver.class),
                new ComponentName(context, DiscoverWidgetBridgeReceiver.class),
                new ComponentName(context, DiscoverWidgetCardsProvider.class));

        final boolean enableWidget = isDiscoverWidgetEnabled(true);
        // DONT_KILL_APP lets the component state change without the system killing the running
        // app.
        widgets.forEach(componentName -> context.getPackageManager().setComponentEnabledSetting(
                componentName,
                enableWidget ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
        );
        if (enableWidget) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            final Metrics.MainProcess metrics = DiscoverWidgetMetrics.getMainInstance(context);
            executor.submit(() -> {
                final SharedPreferences preferences = context.getSharedPreferences("auwi_discovery_widget", Context.MODE_PRIVATE);
                UNIQUE_ID = preferences.getString("device_unique_id", "");
                // The id is generated only when none is stored and is then persisted, so it stays
                // the same across launches.
                if ("".equals(UNIQUE_ID)) {
                    UNIQUE_ID = UUID.randomUUID().toString();
                    preferences.edit().putString("device_unique_id", UNIQUE_ID).apply();
                }
                try {
                    // Translations are written before the redraw so the cache file is current for
                    // other processes. A failure is reported and the remaining steps still run.
                    DiscoverWidgetTranslations.writeTranslations(context, true);
                } catch (final Exception e) {
                    DiscoverWidgetMetrics.getMainInstance(context).reportException(Metrics.ErrorContext.WRITE_TRANSLATIONS, e);
                }
                // Queued metrics are flushed with the main-process reporter captured before the
                // task was submitted.
                QueuedMetricsProcessor.processQueuedMetrics(context, metrics.getMetricsReporter());
                final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                final int[] ids = manager.getAppWidgetIds(new ComponentName(context, DiscoverWidgetProvider.class));
                // Redraws only when widgets are actually placed; with none placed, nothing is
                // sent.
                if (ids != null && ids.length > 0) {
                    manager.updateAppWidget(ids, DiscoverRemoteViewsRenderer.makeBaseView(new DiscoverWidgetTranslations(context), context, ids));
                }
            });
        }
    }

    public static void waitForWeblabSync(final Context context) {
        waitForWeblabSync(context, success -> {});
    }

    /**
     * Registers a listener that runs setup on a successful sync and then removes itself; failed
     * syncs leave it registered. The callback receives the success flag for every result,
     * including when setup threw.
     */
    public static void waitForWeblabSync(final Context context, final Consumer<Boolean> syncCompleteCallback) {
        final RedstoneWeblabController.SyncUpdateListener weblabSyncListener = new RedstoneWeblabController.SyncUpdateListener() {
            @Override
            public void onSyncComplete(final RedstoneWeblabController.SyncUpdateResult syncUpdateResult) {
                if(syncUpdateResult.isSuccess()) {
                    try {
                        // If setup throws, the removal below is skipped and the listener stays
                        // registered.
                        setupWidgetTreatment(context);
                        RedstoneWeblabController.getInstance().delWeblabAllocationSyncupListener(this);
                        ShopKitProvider.getService(AppXLogMetrics.class).logRefMarker("auwi_lifecycle_sync_success");
                    } catch (final Exception e) {
                        DiscoverWidgetMetrics.getMainInstance(context).reportException(Metrics.ErrorContext.LIFECYCLE, e);
                    }
                } else if (syncUpdateResult.getException() != null) {
                    Log.e("DiscoverWidgetLifecycle", "weblab sync failed", syncUpdateResult.getException());
                    DiscoverWidgetMetrics.getMainInstance(context).reportException(Metrics.ErrorContext.LIFECYCLE, syncUpdateResult.getException());
                }
                syncCompleteCallback.accept(syncUpdateResult.isSuccess());
            }
        };
        RedstoneWeblabController.getInstance().addWeblabAllocationSyncupListener(weblabSyncListener);
    }
}
