package com.amazon.appunique.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViewsService;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * The service that supplies the factory producing the views for the widget cards
 */
public class DiscoverWidgetCardsProvider extends RemoteViewsService {

    static final String TAG = DiscoverWidgetCardsProvider.class.getSimpleName();

    /**
     * @param context      The context
     * @param appWidgetIds The app widget ids
     * @param widgetData   The widget data to show
     * @return An intent to launch the RemoteViewsService
     */
    public static Intent makeProviderIntent(final Context context, final int[] appWidgetIds,
                                            final List<DiscoverWidgetData> widgetData) {
        // The list travels inside a nested Bundle. onGetViewFactory must read the same two keys.
        final Intent intent = new Intent(context, DiscoverWidgetCardsProvider.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        final Bundle bundle = new Bundle();
        // The data is copied into an ArrayList because putParcelableArrayList requires one.
        bundle.putParcelableArrayList("mshop.appwidget.discover.extra.DATA",
                Lists.newArrayList(widgetData));
        intent.putExtra("mshop.widget.extra.SAMSUNG_WORKAROUND", bundle);
        return intent;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        final Bundle bundle = intent.getBundleExtra(
                "mshop.widget.extra.SAMSUNG_WORKAROUND");
        // Without the app's class loader, the Bundle cannot unparcel DiscoverWidgetData.
        bundle.setClassLoader(DiscoverWidgetData.class.getClassLoader());
        final ArrayList<DiscoverWidgetData> list = bundle.getParcelableArrayList(
                "mshop.appwidget.discover.extra.DATA");
        return new DiscoverWidgetViewsFactory(this,
                intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS), list);
    }
}
