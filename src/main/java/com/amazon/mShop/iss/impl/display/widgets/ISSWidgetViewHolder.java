package com.amazon.mShop.iss.impl.display.widgets;

import android.view.View;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The singleton that manages the collection of view/widget pairs that ISS uses
 * to cache widgets.
 */
public class ISSWidgetViewHolder {
    /**
     * Created on the first getInstance call and reused after that, since every caller gets this
     * same field.
     */
    public static ISSWidgetViewHolder instance;

    /**
     * Keyed by the model itself, so lookups rely on ISSWidgetModel equals and hashCode; putting an
     * equal model replaces the earlier entry.
     */
    private Map<ISSWidgetModel, CachedView> cachedViews;

    private ISSWidgetViewHolder() {
        cachedViews = new HashMap<>();
    }

    public static ISSWidgetViewHolder getInstance() {
        if (instance == null) {
            instance = new ISSWidgetViewHolder();
        }
        return instance;
    }

    /**
     * Gets the {@link View} and {@link ISSWidget} previously stored for the given {@link ISSWidgetModel}.
     * @param widgetModel The widget model with which the {@link ISSWidget} was cached.
     * @return The view and widget cached.
     */
    public CachedView getWidgetView(final ISSWidgetModel widgetModel) {
        if (widgetModel == null) {
            return null;
        }
        return cachedViews.get(widgetModel);
    }

    /**
     * Updates the view and widget stored for the supplied {@link ISSWidgetModel}.
     * @param foundView The view to store.
     * @param widgetModel The widget model to store the view with.
     * @param issWidget The widget that created this ui.
     */
    public void putWidgetView(View foundView, ISSWidgetModel widgetModel, ISSWidget issWidget) {
        // Incomplete entries are never stored, so any CachedView returned holds both a view and a
        // widget.
        if (foundView == null || widgetModel == null || issWidget == null) {
            return;
        }
        cachedViews.put(widgetModel, new CachedView(foundView, issWidget));
    }

    /**
     * Updates the collection of all views and widgets that are currently being requested.
     * @param activeWidgets A collection of the currently requested widgets.
     */
    public void updateActiveWidgets(final Set<ISSWidgetModel> activeWidgets) {
        // A null or empty set empties the whole cache; otherwise only entries whose model is still
        // requested survive.
        if (activeWidgets == null || activeWidgets.isEmpty()) {
            cachedViews.clear();
        } else {
            // Entries are removed through the iterator so the map can change during iteration
            // without a ConcurrentModificationException.
            Iterator<Map.Entry<ISSWidgetModel, CachedView>>  it = cachedViews.entrySet().iterator();
            while (it.hasNext()) {
                if (!activeWidgets.contains(it.next().getKey())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * A wrapper to store a View and an {@link ISSWidget}.
     */
    public class CachedView {
        private View view;
        private ISSWidget issWidget;

        public CachedView(View view, ISSWidget issWidget) {
            this.view = view;
            this.issWidget = issWidget;
        }

        public View getView() {
            return view;
        }

        public ISSWidget getISSWidget() {
            return issWidget;
        }
    }
}
