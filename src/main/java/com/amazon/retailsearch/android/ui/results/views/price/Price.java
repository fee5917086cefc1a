package com.amazon.retailsearch.android.ui.results.views.price;

public class Price {
}
