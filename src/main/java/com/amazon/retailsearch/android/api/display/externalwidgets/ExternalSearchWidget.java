package com.amazon.retailsearch.android.api.display.externalwidgets;

import android.view.View;

/**
 * A widget from another feature (a store's bar, say) that search pages show in one of their slots
 * when its rule says so.
 */
public interface ExternalSearchWidget {

    View getView();

    /**
     * @return whether the widget is to be shown in the search state that the accessor describes
     */
    boolean shouldDisplay(ExternalSearchWidgetStateAccessor stateAccessor);

    ExternalSearchWidgetName getWidgetName();

    void onAddedToSlot();

    void onRemovedFromSlot();
}
