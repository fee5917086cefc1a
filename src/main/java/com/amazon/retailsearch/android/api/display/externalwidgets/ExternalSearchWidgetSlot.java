package com.amazon.retailsearch.android.api.display.externalwidgets;

/**
 * Where on a results page an external widget goes.
 */
public enum ExternalSearchWidgetSlot {
    NAV_BAR_ABOVE_RIB
}
