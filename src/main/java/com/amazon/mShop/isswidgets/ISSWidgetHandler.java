/*
 * Pairs one widget view with its container. The constructor attaches the container only when the
 * widget reports it is needed. enableWidget forwards to the widget and caches the visibility
 * result it returns, which isWidgetEnabled then reports.
 */
package com.amazon.mShop.isswidgets;

import com.amazon.mShop.isswidgetinterface.ISSWidgetView;
import com.amazon.mShop.isswidgetinterface.ISSWidgetsContainerInterface;

public class ISSWidgetHandler {
    private boolean widgetEnabled;
    private ISSWidgetView widget;
    private ISSWidgetsContainerInterface container;

    public ISSWidgetHandler(ISSWidgetView widget, ISSWidgetsContainerInterface containerViewGroup) {
        this.widget = widget;
        container = containerViewGroup;

        init();
    }

    private void init() {
        if (null != widget && widget.isWidgetNeeded()) {
            widget.setISSWidgetContainer(container);
        }
    }

    public boolean isWidgetEnabled() {
        return widgetEnabled;
    }

    public boolean enableWidget(boolean enable) {
        if (null != widget) {
            widgetEnabled = widget.enableWidget(enable);
            return widgetEnabled;
        }

        // With no widget, the cached flag is left unchanged, so it stays false.
        return false;
    }
}
