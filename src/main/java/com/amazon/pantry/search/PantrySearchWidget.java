/*
 * Plugs the pantry wayfinder bar into retail search results as an external widget. The widget
 * displays only when the search state's store equals "pantry", in any letter case. getView builds
 * a new PantryWayfinderWidgetView from the stored context on every call, and the slot add and
 * remove callbacks do nothing.
 */
package com.amazon.pantry.search;

import android.content.Context;
import android.view.View;

import com.amazon.pantry.ui.PantryWayfinderWidgetView;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetName;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetStateAccessor;

public class PantrySearchWidget implements ExternalSearchWidget {

    protected Context mContext;

    public PantrySearchWidget(Context context) {
        mContext = context;
    }
    
    @Override
    public View getView() {
        PantryWayfinderWidgetView pantryWidgetView = new PantryWayfinderWidgetView(mContext);        
        return pantryWidgetView;
    }

    @Override
    public boolean shouldDisplay(ExternalSearchWidgetStateAccessor stateAccessor) {
        return "pantry".equalsIgnoreCase(stateAccessor.getStore());
    }

    @Override
    public ExternalSearchWidgetName getWidgetName() {
        return ExternalSearchWidgetName.PANTRY_NAV_BAR;
    }

    @Override
    public void onAddedToSlot() {}

    @Override
    public void onRemovedFromSlot() {}
}
