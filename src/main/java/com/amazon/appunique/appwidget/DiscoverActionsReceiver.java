/*
 * Looks up every placed instance of DiscoverWidgetProvider on each broadcast and acts on the
 * intent's action. A data update redraws the base view and has the flipper reload its items, and
 * refresh moves the flipper to its next child. The call-to-action branch starts a nested intent,
 * and opening an item goes through the proxy activity to a mission or product URL. Each branch
 * except opening an item reports a metric before acting; openItem reports only when it has an item
 * to open.
 */
package com.amazon.appunique.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

/**
 * Handles what the widget's views send: new data (DATA_UPDATE), the refresh button (REFRESH), the
 * call to action (CTA) and a tap on a card (OPEN_ITEM).
 */
public class DiscoverActionsReceiver extends BroadcastReceiver {
    static final String ACTION_DATA_UPDATE = "com.amazon.mshop.widget.action.DATA_UPDATE";
    static final String ACTION_REFRESH = "com.amazon.mshop.widget.action.REFRESH";
    static final String ACTION_CTA = "com.amazon.mshop.widget.action.CTA";
    static final String ACTION_OPEN_ITEM = "com.amazon.mshop.widget.action.OPEN_ITEM";

    /**
     * The explicit component sends the broadcast only to this receiver. onReceive looks the widget
     * ids up itself rather than reading the ids extra.
     */
    public static Intent makeActionIntent(final Context context, final String action, final int[] appWidgetIds) {
        final Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, DiscoverActionsReceiver.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        return intent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The ids come from the manager, so every placed widget is updated, not only those named
        // in the intent.
        final int[] ids = manager.getAppWidgetIds(new ComponentName(context, DiscoverWidgetProvider.class));
        final String action = intent.getAction();
        if (ACTION_DATA_UPDATE.equals(action)) {
            DiscoverWidgetMetrics.getSubInstance(context).reportUpdate();
            // The whole view is replaced first, and then the flipper's collection is told to
            // re-read its data.
            manager.updateAppWidget(ids, DiscoverRemoteViewsRenderer.makeBaseView(new DiscoverWidgetTranslations(context), context, ids));
            manager.notifyAppWidgetViewDataChanged(ids, R.id.discover_widget_flipper);
        } else if (ACTION_REFRESH.equals(action)) {
            DiscoverWidgetMetrics.getSubInstance(context).reportRefreshClick();
            // A partial update applies only showNext and keeps the rest of the widget's current
            // view.
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.discover_widget_base);
            views.showNext(R.id.discover_widget_flipper);
            manager.partiallyUpdateAppWidget(ids, views);
        } else if (ACTION_CTA.equals(action)) {
            DiscoverWidgetMetrics.getSubInstance(context).reportCtaClick();
            // With no nested intent nothing is started, though the click was already reported.
            final Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (target != null) {
                context.startActivity(target);
            }
        } else if (ACTION_OPEN_ITEM.equals(action)) {
            openItem(context, intent);
        }
    }

    private void openItem(final Context context, final Intent intent) {
        // A missing bundle or item ends silently without a metric.
        final Bundle extras = intent.getBundleExtra("mshop.widget.extra.SAMSUNG_WORKAROUND");
        if (extras == null) {
            return;
        }
        // The bundle needs the app's class loader to unparcel DiscoverWidgetData.
        extras.setClassLoader(DiscoverWidgetData.class.getClassLoader());
        final DiscoverWidgetData data = extras.getParcelable("mshop.widget.extra.ITEM");
        if (data == null) {
            return;
        }
        final boolean isMission = intent.getBooleanExtra("mshop.widget.extra.MISSION", false);
        final String destination;
        // The mission URL is used only when the mission flag is set and the item has a mission
        // URL. For example, the flag set with a null mission URL falls back to the product
        // destination.
        if (isMission && data.getMissionUrl() != null) {
            DiscoverWidgetMetrics.getSubInstance(context).reportMissionLink(data);
            destination = data.getMissionUrl();
        } else {
            DiscoverWidgetMetrics.getSubInstance(context).reportProductLink(data);
            destination = data.getDestination();
        }
        final Intent open = new Intent(context, DiscoverWidgetProxyNavActivity.class);
        open.setData(Uri.parse(destination));
        // Starting an activity from a receiver's context, which is not an activity, requires a new
        // task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
