/*
 * Defines five fixed constants for telling grid kinds apart.
 */
package com.amazon.windowshop.grid.model;

public enum GridType {
    SEARCH,
    POPUP_SEARCH,
    POPUP_BROWSE,
    RECOMMENDATIONS,
    BROWSE_LEGACY
}
