/*
 * Declares no fields or methods, so there is nothing to inject into it.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred;

public class BusinessPreferredProductsRecyclerViewAdapter {
}
