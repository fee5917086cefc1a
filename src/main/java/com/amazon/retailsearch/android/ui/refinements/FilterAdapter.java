package com.amazon.retailsearch.android.ui.refinements;

public class FilterAdapter {
}
