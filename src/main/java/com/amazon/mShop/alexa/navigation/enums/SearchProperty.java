/*
 * Maps each search property to its string key; SEARCH_URL maps to "searchUrl".
 */
package com.amazon.mShop.alexa.navigation.enums;

/**
 * Property names used for search.
 */
public enum SearchProperty {
    SEARCH_URL("searchUrl");

    public final String propertyName;

    SearchProperty(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return propertyName;
    }
}
