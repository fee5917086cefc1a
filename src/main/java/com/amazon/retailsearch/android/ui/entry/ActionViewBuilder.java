package com.amazon.retailsearch.android.ui.entry;

public class ActionViewBuilder {
}
