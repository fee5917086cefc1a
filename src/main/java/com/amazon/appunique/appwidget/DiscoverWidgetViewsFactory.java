/*
 * Feeds widget cards to a collection view. The item list comes in through the constructor and is
 * replaced from the sub-process cache on each data-set change, and each position is rendered as a
 * mission or product card by DiscoverRemoteViewsRenderer.
 */
package com.amazon.appunique.appwidget;

import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

import java.util.ArrayList;
import java.util.List;

class DiscoverWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = DiscoverWidgetViewsFactory.class.getSimpleName();

    private final Context context;
    private final int[] widgetIds;
    private DiscoverWidgetTranslations translations;
    private final List<DiscoverWidgetData> products;
    /**
     * Shared by all factory instances, and reset to zero when the last card is requested.
     */
    private static int displayedChild = 0;

    public DiscoverWidgetViewsFactory(final Context context, final int[] ids, final List<DiscoverWidgetData> products) {
        this.context = context;
        this.widgetIds = ids;
        // A null list becomes an empty ArrayList so onDataSetChanged can clear and refill it in
        // place.
        this.products = (products == null) ? new ArrayList<>() : products;
        this.translations = new DiscoverWidgetTranslations(context);
        Log.v(TAG, "Started ViewsFactory with: " + products);
    }

    @Override
    public void onDataSetChanged() {
        // Rebuilt on each change so the translations snapshot file is reread after the main
        // process rewrites it.
        translations = new DiscoverWidgetTranslations(context);
        products.clear();
        products.addAll(DiscoverWidgetCache.getSub(context).getCacheData());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public RemoteViews getViewAt(final int index) {
        // For example, with 5 products the request for index 4 is the last one and resets
        // displayedChild.
        if (index + 1 == getCount()) {
            displayedChild = 0;
        }

        final DiscoverWidgetData product = products.get(index);
        Log.i(DiscoverWidgetCardsProvider.TAG, "Product: " + product);
        // Cards of type RecommendedMissions use the mission layout and are not counted as
        // recommendations; every other card is counted each time it is rendered.
        final boolean isMission = "RecommendedMissions".equals(product.getCardType());
        if (!isMission) {
            DiscoverWidgetMetrics.getSubInstance(context).reportProductRecommended(product);
        }
        return isMission ?
                DiscoverRemoteViewsRenderer.makeMissionCard(translations, context, widgetIds, product) :
                DiscoverRemoteViewsRenderer.makeProductCard(translations, context, widgetIds, product);
    }

    @Override
    public RemoteViews getLoadingView() {
        return DiscoverRemoteViewsRenderer.makeLoadingBlankProductCard(translations, context);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every distinct layout returned by getViewAt and getLoadingView.
        return 3;
    }

    @Override
    public long getItemId(final int index) {
        // The position serves as the item id, which hasStableIds reports as stable.
        return index;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
