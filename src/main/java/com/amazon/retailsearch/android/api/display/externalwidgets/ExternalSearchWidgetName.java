package com.amazon.retailsearch.android.api.display.externalwidgets;

/**
 * The external widgets that search knows.
 */
public enum ExternalSearchWidgetName {
    PANTRY_NAV_BAR,
    FRESH_NAV_BAR
}
