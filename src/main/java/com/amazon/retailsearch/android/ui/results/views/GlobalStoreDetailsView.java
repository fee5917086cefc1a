/*
 * Declares no fields or methods, so nothing is injected into it.
 */
package com.amazon.retailsearch.android.ui.results.views;

public class GlobalStoreDetailsView {
}
