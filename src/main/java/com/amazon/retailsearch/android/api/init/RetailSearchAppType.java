package com.amazon.retailsearch.android.api.init;

/**
 * The kind of app that hosts the search library.
 */
public enum RetailSearchAppType {
    MSHOP,
    MSHOP_LITE
}
