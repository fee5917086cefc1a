/*
 * Keeps a resource provider in a package-private field for its members injector to fill.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.ansel.fetch.ResourceProvider;

import javax.inject.Inject;

public class StyledTextView {
    @Inject
    ResourceProvider resourceProvider;
}
