/*
 * Keeps at most one external widget, tracked in shownWidget, in the container. show scans the
 * candidates in the order they were added and asks each about the shared state. A swap pairs
 * onRemovedFromSlot on the old widget with onAddedToSlot on the new one. A missing container skips
 * the view work but still runs those callbacks.
 */
package com.amazon.retailsearch.android.ui.externalwidgets;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts into a search page's widget container the first candidate widget that wants to be shown in
 * the current state, and takes it out again when the state changes.
 */
public class SearchExternalWidgetController {

    private final ExternalWidgetState state;
    private final List<ExternalSearchWidget> candidates = new ArrayList<ExternalSearchWidget>();
    private ViewGroup widgetContainer;
    private ExternalSearchWidget shownWidget;

    public SearchExternalWidgetController(final ExternalWidgetState state) {
        this.state = state;
    }

    public void setWidgetContainer(final ViewGroup widgetContainer) {
        this.widgetContainer = widgetContainer;
    }

    public void addCandidateWidget(final ExternalSearchWidget widget) {
        // Duplicates by equals are ignored, so a widget added twice is asked only once, at its
        // first position.
        if (widget != null && !candidates.contains(widget)) {
            candidates.add(widget);
        }
    }

    /**
     * Shows the first candidate that wants the current state; hides the container if none does.
     */
    public void show() {
        ExternalSearchWidget wanted = null;
        for (ExternalSearchWidget widget : candidates) {
            if (widget.shouldDisplay(state)) {
                wanted = widget;
                break;
            }
        }
        if (wanted == null) {
            hide();
            return;
        }
        // Showing the widget already in the slot adds no view and repeats no onAddedToSlot, so
        // show can run on every state change.
        if (wanted != shownWidget) {
            removeShown();
            if (widgetContainer != null) {
                widgetContainer.addView(wanted.getView());
            }
            shownWidget = wanted;
            wanted.onAddedToSlot();
        }
        if (widgetContainer != null) {
            widgetContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        removeShown();
        if (widgetContainer != null) {
            widgetContainer.setVisibility(View.GONE);
        }
    }

    public ExternalSearchWidget getShownWidget() {
        return shownWidget;
    }

    private void removeShown() {
        if (shownWidget != null) {
            if (widgetContainer != null) {
                // Removes every child of the container, not only the shown widget's view.
                widgetContainer.removeAllViews();
            }
            shownWidget.onRemovedFromSlot();
            shownWidget = null;
        }
    }
}
