/*
 * Handles the home-screen widget's lifecycle broadcasts. On each update it pushes a base layout
 * built from the translations straight away, then starts a data fetch through the bridge receiver,
 * so a widget shows its frame before any cards arrive. Delete, enable and disable events go to the
 * platform handler first and are then counted in the sub-process metrics.
 */
package com.amazon.appunique.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;

public class DiscoverWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(final Context ctx, final AppWidgetManager mgr, final int[] ids) {
        mgr.updateAppWidget(ids, DiscoverRemoteViewsRenderer.makeBaseView(new DiscoverWidgetTranslations(ctx), ctx, ids));
        DiscoverWidgetBridgeReceiver.startAction(ctx, "com.amazon.mshop.widget.action.FETCH_DATA", ids);
        DiscoverWidgetMetrics.getSubInstance(ctx).reportOnUpdate();
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        DiscoverWidgetMetrics.getSubInstance(context).reportOnDeleted();
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        DiscoverWidgetMetrics.getSubInstance(context).reportOnEnabled();
    }

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);
        DiscoverWidgetMetrics.getSubInstance(context).reportOnDisabled();
    }

    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A size or options change marks the flipper's collection data stale, so the cards factory
        // is asked to rebuild its items for the new layout.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.discover_widget_flipper);
    }
}
